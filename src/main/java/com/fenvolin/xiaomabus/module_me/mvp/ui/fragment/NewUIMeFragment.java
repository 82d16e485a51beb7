package com.fenvolin.xiaomabus.module_me.mvp.ui.fragment;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpFragment;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.account.SettingsPreferences;
import com.fenvolin.xiaomabus.commonres.helper.AppConfig;
import com.fenvolin.xiaomabus.commonres.http.RequestParams;
import com.fenvolin.xiaomabus.commonres.util.ImageLoaderUtils;
import com.fenvolin.xiaomabus.commonres.util.SpHelper;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.commonres.web.ui.H5WebActivity;
import com.fenvolin.xiaomabus.module_common.mvp.ui.activity.CardPackageActivity;
import com.fenvolin.xiaomabus.module_common.mvp.ui.activity.CommonAddressActivity;
import com.fenvolin.xiaomabus.module_common.mvp.ui.activity.RidingRecordActivity;
import com.fenvolin.xiaomabus.module_common.utils.MiniAppLauncher;
import com.fenvolin.xiaomabus.module_me.R;
import com.fenvolin.xiaomabus.module_me.R2;
import com.fenvolin.xiaomabus.module_me.api.ApiClient2;
import com.fenvolin.xiaomabus.module_me.mvp.presenter.ProgramCountPresenter;
import com.fenvolin.xiaomabus.module_me.mvp.contract.UnreadCountView;
import com.fenvolin.xiaomabus.module_me.mvp.ui.activity.AboutActivity;
import com.fenvolin.xiaomabus.module_me.mvp.ui.activity.LoginActivity;
import com.fenvolin.xiaomabus.module_me.mvp.ui.activity.MessageActivity;
import com.fenvolin.xiaomabus.module_me.mvp.ui.activity.SettingsActivity;
import com.fenvolin.xiaomabus.module_me.mvp.ui.activity.UserInfoActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NewUIMeFragment extends MvpFragment implements UnreadCountView {

    @BindView(R2.id.riv_picture)
    RoundedImageView riv_picture;
    @BindView(R2.id.tv_edit_user)
    TextView tv_edit_user;
    @BindView(R2.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R2.id.ll_me_card_package)
    LinearLayout ll_me_card_package;
    @BindView(R2.id.ll_message)
    LinearLayout ll_message;
    @BindView(R2.id.tv_message_count)
    TextView tv_message_count;
    @BindView(R2.id.rl_riding_record)
    RelativeLayout rl_riding_record;
    @BindView(R2.id.rl_buy_record)
    RelativeLayout rl_buy_record;
    @BindView(R2.id.rl_common_address)
    RelativeLayout rl_common_address;
    @BindView(R2.id.rl_help)
    RelativeLayout rl_help;
    @BindView(R2.id.rl_setting)
    RelativeLayout rl_setting;
    @BindView(R2.id.rl_about)
    RelativeLayout rl_about;
    private BroadcastReceiver receiver;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me_new_ui;
    }

    @Override
    protected void initView(View view) {
        setupImmersionBar();

        setClickListeners();

        // Upload the push token once a login broadcast arrives
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (TextUtils.equals(intent.getAction(), "user_login")) {

                    uploadPushToken();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("user_login");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
    }


    private void setClickListeners() {
        tv_edit_user.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginPreferences.getInstance().isLoggedIn()) {
                    UserInfoActivity.start(getActivity());
                } else {
                    LoginActivity.start(getActivity());
                }
            }
        });
        riv_picture.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginPreferences.getInstance().isLoggedIn()) {
                    UserInfoActivity.start(getActivity());
                } else {
                    LoginActivity.start(getActivity());
                }
            }
        });

        ll_me_card_package.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCardPackage();
            }
        });
        ll_message.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsPreferences.getInstance().setUnreadDate(new Date().getTime());
                MessageActivity.launch(getContext());
                initData();
            }
        });
        rl_riding_record.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginPreferences.getInstance().isLoggedIn()) {
                    openRidingRecord();
                } else {
                    LoginActivity.start(getActivity());
                }
            }
        });
        rl_buy_record.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginPreferences.getInstance().isLoggedIn()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(getActivity(), READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            openMiniProgram();
                        } else {
                            requestPermissions(new String[]{
                                    READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, requestCode);
                        }
                    } else {
                        openMiniProgram();
                    }

                } else {
                    LoginActivity.start(getActivity());
                }
            }
        });
        rl_common_address.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCommonAddress();
            }
        });
        rl_help.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5WebActivity.start(
                        getContext(),
                        "帮助与反馈",
                        AppConfig.customerServiceUrl
                );

            }
        });
        rl_setting.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsActivity.launch(getActivity());
            }
        });
        rl_about.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.start(getActivity());
            }
        });
    }

    private void updateUserInfo() {
        if (LoginPreferences.getInstance().isLoggedIn()) {
            ImageLoaderUtils.loadImageWithPlaceholder(getContext(), LoginPreferences.getInstance().getAvatar(), riv_picture, ContextCompat.getDrawable(getContext(), R.drawable.ic_launcher));
            String nickName = LoginPreferences.getInstance().getNickName();
            String loginName = LoginPreferences.getInstance().getLoginName();
            tv_nickname.setText(!TextUtils.isEmpty(nickName) ? nickName : loginName);
        } else {

            tv_nickname.setText("未登录");
            riv_picture.setImageResource(R.drawable.ic_launcher);
        }
    }

    @Override
    public void showUnreadCount(int newCount) {
        tv_message_count.setText("" + newCount);
        if (newCount == 0) {
            tv_message_count.setVisibility(View.GONE);
        } else if (newCount > 99) {
            tv_message_count.setVisibility(View.VISIBLE);
            tv_message_count.setText("99+");
        } else {
            tv_message_count.setVisibility(View.VISIBLE);
            tv_message_count.setText("" + newCount);
        }
    }

    @Override
    protected void initData() {
        Long unreadDate = SettingsPreferences.getInstance().getUnreadDate();
        ((ProgramCountPresenter) getPresenter()).submitCount(AppConfig.cityCode, unreadDate);
    }

    private void openCardPackage() {
        CardPackageActivity.launch(getActivity());
    }

    private void openRidingRecord() {
        if (!LoginPreferences.getInstance().isLoggedIn()) {
            ToastUtils.showToast("请先登录");
            return;
        }
        RidingRecordActivity.start(getActivity());
    }

    private void openCommonAddress() {
        CommonAddressActivity.launch(getActivity());
    }


    public static NewUIMeFragment getDelegate() {
        return newInstance((Bundle) null);
    }


    public static NewUIMeFragment newInstance(Bundle bundle) {
        NewUIMeFragment mFragment = new NewUIMeFragment();
        if (bundle != null) {
            mFragment.setArguments(bundle);
        }
        return mFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setupImmersionBar();
            initData();
        }
    }

    protected void setupImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .addTag("NewUIMeFragment")
                .init();
    }

    @Override
    public ProgramCountPresenter createPresenter() {
        return new ProgramCountPresenter(getContext());
    }

    private final int requestCode = 1000;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == this.requestCode) {
            boolean flag = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                openMiniProgram();
            } else {
                ToastUtils.showToast(com.fenvolin.xiaomabus.commonres.R.string.storage_permission_reject);
            }
        }
    }

    private void openMiniProgram() {
        Bundle bundle = new Bundle();
        String appId = "YOUR_MINI_APP_ID";
        bundle.putString(MiniAppLauncher.APP_ID_KEY, appId);
        bundle.putString(MiniAppLauncher.PAGE_KEY, "pages/orderList/orderList");

        MiniAppLauncher.startMiniApp(appId, bundle);
    }

    private void uploadPushToken() {
        HashMap<String, Object> params = RequestParams.getCommonParams();
        String pushToken = (String) params.get("pushToken");
        params.put("pushToken", TextUtils.isEmpty(pushToken) ? SpHelper.getInstance().getString("user_push_token") : pushToken);
        String data = new Gson().toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        ApiClient2.getApi().uploadPushToken(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<RequestResult<Boolean>>() {

                    @Override
                    public void onNext(RequestResult<Boolean> booleanRequestResult) {
                        handleResult(booleanRequestResult);

                    }

                    public void handleResult(RequestResult<Boolean> booleanRequestResult) {
                        Log.e("MainActivity", "上传token结果为" + booleanRequestResult.toString());

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("MainActivity", "上传token失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }
}
