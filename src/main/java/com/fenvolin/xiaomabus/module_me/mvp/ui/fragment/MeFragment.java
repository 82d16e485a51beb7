/*
 * Builds the profile tab: a header with the user's avatar and nickname taken from the saved login
 * state, and tap handlers that open other screens. initView applies the status bar setup, fills
 * the header and wires the listeners. onResume fills the header again, so a login or profile
 * change made on another screen shows on return. onHiddenChanged reapplies the status bar setup
 * whenever the fragment is shown again. The presenter comes from createPresenter and is first used
 * in initData.
 */
package com.fenvolin.xiaomabus.module_me.mvp.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpFragment;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.util.ImageLoaderUtils;
import com.fenvolin.xiaomabus.module_me.R;
import com.fenvolin.xiaomabus.module_me.R2;
import com.fenvolin.xiaomabus.module_me.mvp.presenter.ProgramSubscribePresenter;
import com.fenvolin.xiaomabus.module_me.mvp.contract.MeBaseView;
import com.fenvolin.xiaomabus.module_me.mvp.ui.activity.AboutActivity;
import com.fenvolin.xiaomabus.module_me.mvp.ui.activity.LoginActivity;
import com.fenvolin.xiaomabus.module_me.mvp.ui.activity.MsgCenterActivity;
import com.fenvolin.xiaomabus.module_me.mvp.ui.activity.SettingsActivity;
import com.fenvolin.xiaomabus.module_me.mvp.ui.activity.UserInfoActivity;
import com.makeramen.roundedimageview.RoundedImageView;

public class MeFragment extends MvpFragment implements MeBaseView {


    /**
     * These fields are filled by MeFragment_ViewBinding's constructor and set back to null by its
     * unbind, so they hold views only between those two calls.
     */
    @BindView(R2.id.me_icon)
    RoundedImageView meIcon;
    @BindView(R2.id.user_name)
    TextView userName;
    @BindView(R2.id.my_wallet)
    TextView myWallet;
    @BindView(R2.id.msg_center)
    TextView msgCenter;
    @BindView(R2.id.unread_count)
    TextView unreadCount;
    @BindView(R2.id.city_name)
    TextView cityName;
    @BindView(R2.id.select_city)
    RelativeLayout selectCity;
    @BindView(R2.id.toSet)
    RelativeLayout toSet;
    @BindView(R2.id.me_about)
    RelativeLayout meAbout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView(View view) {

        // The status bar is configured before the header is filled, so the first layout already
        // uses the non-fitting window setting.
        getDelegate();
        refreshUserInfo();

        userName.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is read at tap time rather than at setup, so a user who logs in and
                // comes back goes to the user info screen instead of the login screen.
                if (LoginPreferences.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        myWallet.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reacts when nobody is logged in, by opening the login screen; with a user
                // logged in, the tap starts nothing.
                if (!LoginPreferences.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        msgCenter.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MsgCenterActivity.class);
                getActivity().startActivity(intent);
            }
        });

        toSet.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent);
            }
        });

        meAbout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Reads the login singleton on every call, so it can be repeated safely. When logged in, the
     * avatar is loaded into meIcon through the fragment and the nickname is shown. When logged
     * out, a fixed placeholder text and the launcher icon are shown instead.
     */
    private void refreshUserInfo() {
        if (LoginPreferences.getInstance().isLoggedIn()) {
            ImageLoaderUtils.loadImage(this, LoginPreferences.getInstance().getAvatar(), meIcon);
            userName.setText(LoginPreferences.getInstance().getNickName());
        } else {
            userName.setText("未登录");
            meIcon.setImageResource(R.drawable.ic_launcher);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers returning from the login, user info or settings screens, which initView alone
        // would miss because it runs only once per view.
        refreshUserInfo();
    }

    @Override
    protected void initData() {
        ((ProgramSubscribePresenter) getPresenter()).submitReminder("", Long.valueOf(0));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a fragment by hide/show does not call onResume, so the status bar setup is
        // reapplied here only when the fragment becomes visible.
        if (!hidden) {
            getDelegate();
        }
    }

    protected void getDelegate() {
        // fitsSystemWindows(false) lets the layout draw under the status bar. The tag labels this
        // bar configuration with the fragment's name.
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .addTag("MeFragment")
                .init();
    }

    @Override
    public ProgramSubscribePresenter createPresenter() {
        // Called by the MVP base class; the returned presenter is what getPresenter yields, and
        // initData casts it back to ProgramSubscribePresenter.
        return new ProgramSubscribePresenter(getContext());
    }
}
