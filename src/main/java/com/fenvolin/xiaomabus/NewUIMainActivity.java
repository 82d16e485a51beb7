/*
 * Hosts the app's four bottom tabs, showing one of four fragments at a time inside tab_content,
 * and handles session expiry, version checks and exit. initData registers with the event bus and a
 * local broadcast receiver, asks for location and storage permissions, starts AlarmService, builds
 * the VersionChecker and uploads the push token when logged in. initViews shows tab 0 and asks the
 * presenter to check the version, and the answer comes back through showVersion. Clicks and
 * onNewIntent both change tabs by calling switchTab and then updateTabLines with the same index
 * from 0 to 3. The pay tab (2) checks login in switchTab, updateTabCheckState and updateTabLines,
 * so a logged-out user is sent to LoginActivity and the current tab stays on screen; onDestroy
 * undoes the registrations and releases the checker.
 */
package com.fenvolin.xiaomabus;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import butterknife.BindView;

import com.google.gson.Gson;
import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.architecture.event.EventBusHelper;
import com.fenvolin.xiaomabus.architecture.event.EventMessage;
import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpActivity;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.http.RequestParams;
import com.fenvolin.xiaomabus.commonres.util.SpHelper;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.module_common.mvp.ui.fragment.TripFragment;
import com.fenvolin.xiaomabus.module_home.mvp.ui.fragment.NewUIHomeFragment;
import com.fenvolin.xiaomabus.module_home.service.AlarmService;
import com.fenvolin.xiaomabus.module_me.api.ApiClient2;
import com.fenvolin.xiaomabus.module_me.helper.UserHelper;
import com.fenvolin.xiaomabus.module_me.helper.update.VersionChecker;
import com.fenvolin.xiaomabus.module_me.mvp.entity.CheckVersionBean;
import com.fenvolin.xiaomabus.module_me.mvp.ui.activity.LoginActivity;
import com.fenvolin.xiaomabus.module_me.mvp.ui.fragment.NewUIMeFragment;
import com.fenvolin.xiaomabus.module_pay.mvp.ui.fragment.QrCodeFragment;
import com.fenvolin.xiaomabus.mvp.presenter.VersionCheckPresenter;
import com.fenvolin.xiaomabus.mvp.contract.VersionCheckView;
import com.wildma.pictureselector.PermissionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.simple.eventbus.Subscriber;

public class NewUIMainActivity extends MvpActivity implements VersionCheckView {

    @BindView(R.id.btn_home_page)
    RadioButton btn_home_page;

    @BindView(R.id.btn_gjly_page)
    RadioButton btn_gjly_page;

    @BindView(R.id.btn_take_bus)
    RadioButton btn_take_bus;

    @BindView(R.id.btn_mine)
    RadioButton btn_mine;

    @BindView(R.id.tab_content)
    FrameLayout tab_content;
    @BindView(R.id.view_home_line)
    View view_home_line;
    @BindView(R.id.view_gjly_line)
    View view_gjly_line;
    @BindView(R.id.view_me_line)
    View view_me_line;
    @BindView(R.id.view_qr_line)
    View view_qr_line;
    /**
     * Cached tab fragments. Each is null until its tab is first shown, or until switchTab recovers
     * it by tag from the fragment manager after the activity is recreated.
     */
    private NewUIHomeFragment homeFragment;
    private TripFragment tripFragment;
    private QrCodeFragment qrCodeFragment;
    private NewUIMeFragment meFragment;
    /**
     * Request code handed to PermissionUtils with the permission request made in initData.
     */
    private final int requestCode = 20;
    /**
     * Time in milliseconds of the back press that opened the current two-second exit window. It
     * starts at 0, so the first press always shows only the toast.
     */
    private long lastBackPressTime = 0;
    /**
     * Created in initData and used by showVersion and onDestroy, so both rely on initData having
     * run.
     */
    private VersionChecker versionChecker;
    /**
     * Kept so that onDestroy can unregister the same instance that registerLoginReceiver
     * registered.
     */
    private BroadcastReceiver loginReceiver;

    @Override
    public MvpPresenter createPresenter() {
        // The presenter is a VersionCheckPresenter tied to this view, and initViews casts it back
        // to call checkVersion.
        return buildPresenter();
    }

    public static void start(Context context) {
        // No flags are set, so whether an existing instance is reused and receives onNewIntent
        // depends on the activity's launch mode.
        Intent intent = new Intent(context, NewUIMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The tab index arrives in the "index" extra. A missing extra gives -1, and any value
        // outside 0 to 3 (for example 5) leaves the current tab unchanged.
        int targetIndex = intent.getIntExtra("index", -1);
        if (targetIndex >= 0 && targetIndex <= 3) {
            switchTab(targetIndex);
            updateTabLines(targetIndex);
        }
    }

    public VersionCheckPresenter buildPresenter() {
        return new VersionCheckPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_new_ui;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 注册事件
        EventBusHelper.register(this);
        requestPermissions();
        setTabClickListeners();
        // 登录广播接收器
        registerLoginReceiver();
        startAlarmService();
        // 版本检查
        initVersionChecker();
        // 上传token
        if (LoginPreferences.getInstance().isLoggedIn()) {
            uploadPushToken();
        }
    }

    private void uploadPushToken() {
        // Starts from the shared base request parameters and fills in the push token only if they
        // lack one.
        HashMap<String, Object> params = RequestParams.getBaseParams();
        String pushToken = (String) params.get("pushToken");
        // Falls back to the token that PushReceiver stores under "user_push_token" when the base
        // parameters hold a null or empty token.
        pushToken = TextUtils.isEmpty(pushToken) ? SpHelper.getInstance().getString("user_push_token") : pushToken;
        params.put("pushToken", pushToken);
        Gson gson = new Gson();
        // The whole parameter map is sent as the JSON body, not only the token.
        String jsonParams = gson.toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams);

        // The request runs on the io scheduler and its result is delivered on the main thread.
        // Success and failure are only logged, and nothing else depends on them.
        ApiClient2.getService().uploadPushToken(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<RequestResult<Boolean>>() {
                    @Override
                    public void onNext(RequestResult<Boolean> requestResult) {
                        logResult(requestResult);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.e("MainActivity", "上传token失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void logResult(RequestResult<Boolean> requestResult) {
        Log.e("MainActivity", "上传token结果为" + requestResult.toString());
    }

    @Subscriber
    private void onMessageEvent(EventMessage message) {
        // Both codes end the session the same way: start this activity again, log the user out,
        // and show a dialog that can only be left by going to login. Any other code is ignored.
        if (message.getCode() == 999999999) {
            start(this);
            UserHelper.logout();
            showLoginDialog("用户未登录或已过期");
        } else if (message.getCode() == 999999998) {
            start(this);
            UserHelper.logout();
            showLoginDialog("账号在其他设备登录");
        }
    }

    private void startAlarmService() {
        Intent intent = new Intent(this, AlarmService.class);
        startService(intent);
    }

    /**
     * 设置底部导航栏的点击事件
     */
    private void setTabClickListeners() {
        // Each button passes a fixed index from 0 to 3, which must match the cases in switchTab,
        // updateTabCheckState and updateTabLines.
        btn_home_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(0);
                updateTabLines(0);
            }
        });
        btn_gjly_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(1);
                updateTabLines(1);
            }
        });
        btn_take_bus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(2);
                updateTabLines(2);
            }
        });
        btn_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(3);
                updateTabLines(3);
            }
        });
    }

    /**
     * 更新TAB 下面的直线显示状态
     *
     * @param tabIndex 0 - 首页 1 - 行程 2 - 支付 3 - 我的
     */
    private void updateTabLines(int tabIndex) {
        // A logged-out user tapping the pay tab keeps the old line, matching switchTab, which also
        // leaves the old fragment shown.
        if (!LoginPreferences.getInstance().isLoggedIn() && tabIndex == 2) {
            return;
        }
        // Exactly one line is visible, and INVISIBLE rather than GONE keeps each line's space in
        // the layout. For tabIndex 1, only view_gjly_line shows.
        view_home_line.setVisibility(tabIndex == 0 ? View.VISIBLE : View.INVISIBLE);
        view_gjly_line.setVisibility(tabIndex == 1 ? View.VISIBLE : View.INVISIBLE);
        view_qr_line.setVisibility(tabIndex == 2 ? View.VISIBLE : View.INVISIBLE);
        view_me_line.setVisibility(tabIndex == 3 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void initViews() {
        // Shows the home tab on first display; the lines under the tabs are not changed here.
        switchTab(0);
        ((VersionCheckPresenter) getPresenter()).checkVersion();
    }

    /**
     * 切换Fragment
     *
     * @param tabPosition 0 - 首页 1 - 行程 2 - 支付 3 - 我的
     */
    public void switchTab(int tabPosition) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (homeFragment == null) {
            // After recreation the fragment manager restores the fragments, but these fields start
            // null. Looking them up by tag avoids adding a second copy of a tab.
            homeFragment = (NewUIHomeFragment) fm.findFragmentByTag("home_page");
        }
        if (tripFragment == null) {
            tripFragment = (TripFragment) fm.findFragmentByTag("trip_page");
        }
        if (qrCodeFragment == null) {
            qrCodeFragment = (QrCodeFragment) fm.findFragmentByTag("pay_page");
        }
        if (meFragment == null) {
            meFragment = (NewUIMeFragment) fm.findFragmentByTag("me_page");
        }
        // Every existing fragment is hidden first, so only the chosen one is shown when the
        // transaction commits.
        hideFragments(transaction);
        updateTabCheckState(tabPosition);
        switch (tabPosition) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = NewUIHomeFragment.newInstance();
                    transaction.add(R.id.tab_content, homeFragment, "home_page");
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1:
                if (tripFragment == null) {
                    tripFragment = TripFragment.newInstance();
                    transaction.add(R.id.tab_content, tripFragment, "trip_page");
                } else {
                    transaction.show(tripFragment);
                }
                break;
            case 2:
                // When logged out this returns before the commit, so the queued hides are dropped
                // and the screen keeps its current fragment, while updateTabCheckState has already
                // opened LoginActivity.
                if (!LoginPreferences.getInstance().isLoggedIn()) {
                    return;
                }
                if (qrCodeFragment == null) {
                    qrCodeFragment = QrCodeFragment.newInstance();
                    transaction.add(R.id.tab_content, qrCodeFragment, "pay_page");
                } else {
                    transaction.show(qrCodeFragment);
                }
                break;
            case 3:
                if (meFragment == null) {
                    meFragment = NewUIMeFragment.getDelegate();
                    transaction.add(R.id.tab_content, meFragment, "me_page");
                } else {
                    transaction.show(meFragment);
                }
                break;
        }
        // commitAllowingStateLoss does not throw if it is called after the activity saved its
        // state; the change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 更新按钮选择状态
     *
     * @param tabPosition 0 - 首页 1 - 行程 2 - 支付 3 - 我的
     */
    private void updateTabCheckState(int tabPosition) {
        // Checks exactly one button for indexes 0 to 3; any other index changes nothing.
        switch (tabPosition) {
            case 0:
                btn_home_page.setChecked(true);
                btn_gjly_page.setChecked(false);
                btn_take_bus.setChecked(false);
                btn_mine.setChecked(false);
                break;
            case 1:
                btn_home_page.setChecked(false);
                btn_gjly_page.setChecked(true);
                btn_take_bus.setChecked(false);
                btn_mine.setChecked(false);
                break;
            case 2:
                // When logged out, this opens login and unchecks the pay button so it does not
                // look selected. The other buttons are left as they were.
                if (!LoginPreferences.getInstance().isLoggedIn()) {
                    LoginActivity.start(this);
                    btn_take_bus.setChecked(false);
                    break;
                }
                btn_home_page.setChecked(false);
                btn_gjly_page.setChecked(false);
                btn_take_bus.setChecked(true);
                btn_mine.setChecked(false);
                break;
            case 3:
                btn_home_page.setChecked(false);
                btn_gjly_page.setChecked(false);
                btn_take_bus.setChecked(false);
                btn_mine.setChecked(true);
                break;
        }
    }

    /**
     * 隐藏所有Fragment
     *
     * @param transaction FragmentTransaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (tripFragment != null) {
            transaction.hide(tripFragment);
        }
        if (qrCodeFragment != null) {
            transaction.hide(qrCodeFragment);
        }
        if (meFragment != null) {
            transaction.hide(meFragment);
        }
    }

    private void showLoginDialog(String msg) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoginActivity.start(NewUIMainActivity.this);
                    }
                })
                .create();
        dialog.show();

        // The button is fetched after show() because the dialog's buttons are set up when it is
        // shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLUE);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    private void logResourceName() {
        String resourceName = getResources().getResourceName(R.drawable.yw_1222_0c33);
    }

    private void registerLoginReceiver() {
        // A LocalBroadcastManager only delivers broadcasts sent within this process, so only
        // in-app senders of this action reach the receiver.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        loginReceiver = new AuthTokenInvalidReceiver();
        IntentFilter intentFilter = new IntentFilter("com.alipay.android.phone.inside.LOGIN_TOKEN_INVALID");
        manager.registerReceiver(loginReceiver, intentFilter);
        logResourceName();
    }

    /**
     * Reacts to the token-invalid action by logging only; it does not log out or show a dialog.
     */
    public static class AuthTokenInvalidReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("MainActivity", "com.alipay.android.phone.inside.LOGIN_TOKEN_INVALID:登陆令牌无效");
        }
    }

    private boolean requestPermissions() {
        // Location and storage permissions, checked or requested through PermissionUtils under
        // request code 20.
        String[] permissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        return PermissionUtils.checkPermission(this, requestCode, permissions);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to handleBackPress and super is not called, so the default back handling
        // never runs. Only finish() in handleBackPress closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void handleBackPress() {
        // Example: a first press at 10000 ms with the last at 0 gives 10000 > 2000, so the toast
        // shows and 10000 is stored. A second press at 11500 gives 1500 and finishes, while a
        // press at 12500 gives 2500 and shows the toast again.
        long currTime = System.currentTimeMillis();
        if ((currTime - lastBackPressTime) > 2000) {
            ToastUtils.showToast("再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    private void initVersionChecker() {
        versionChecker = new VersionChecker(this);
    }

    @Override
    public void showVersion(CheckVersionBean result) {
        versionChecker.show(result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with register in initData.
        EventBusHelper.unregister(this);
        // Uses the receiver kept in loginReceiver, so it matches the registration made in
        // registerLoginReceiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        versionChecker.release();
    }
}
