/*
 * Verification-code login screen. It reads the phone number from the intent, asks LoginPresenter
 * to send a code, and logs in once the code view reports a complete entry. The resend countdown
 * shares a "current_time" value in SpHelper: it stores the time when a countdown starts and 0 when
 * it finishes, and each start reads that value back. On login success it stores the login info,
 * clears the DAO session, sends a local "user_login" broadcast, sets result code 100 and finishes.
 */
package com.fenvolin.xiaomabus.module_me.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.db.manager.DaoProvider;
import com.fenvolin.xiaomabus.commonres.entity.LoginInfo;
import com.fenvolin.xiaomabus.commonres.util.ColorUtils;
import com.fenvolin.xiaomabus.commonres.util.SpHelper;
import com.fenvolin.xiaomabus.commonres.widgets.CountDownTextView;
import com.fenvolin.xiaomabus.module_me.mvp.presenter.LoginPresenter;
import com.fenvolin.xiaomabus.module_me.mvp.contract.UserInfoView;
import com.jyn.vcview.VerificationCodeView;

public class VerifyCodeActivity extends com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpActivity implements UserInfoView {
    private String phone;
    private String verifyCode;
    private String flag;
    @BindView(com.fenvolin.xiaomabus.module_me.R2.id.tv_status)
    TextView tvStatus;
    @BindView(com.fenvolin.xiaomabus.module_me.R2.id.verify_input)
    VerificationCodeView verifyInput;
    @BindView(com.fenvolin.xiaomabus.module_me.R2.id.tv_send_again)
    CountDownTextView tvSendAgain;
    @BindView(com.fenvolin.xiaomabus.module_me.R2.id.iv_send_again)
    ImageView ivSendAgain;
    @Override
    public MvpPresenter newPresenter() {
        return createPresenter();
    }

    public LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }
    @Override
    protected int getLayoutId() {
        return com.fenvolin.xiaomabus.module_me.R.layout.activity_verify;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing extra leaves its field null, and phone is passed to every presenter call in
        // this class.
        verifyCode = getIntent().getStringExtra("verify_code");
        phone = getIntent().getStringExtra("phone");
        flag = getIntent().getStringExtra("flag");

        // 记录倒计时开始时间，重新进入页面时可继续倒计时
        tvSendAgain.setCountDownCallback(new CountDownTextView.CountDownCallback() {
            @Override
            public void onCountDownStart() {
                // A wall-clock timestamp in milliseconds is kept so that a later startCountDown
                // call can receive it.
                SpHelper.getInstance().putLong("current_time", System.currentTimeMillis());
            }

            @Override
            public void onCountDownFinish() {
                // Storing 0 after a finished countdown differs from the -1 default, which is
                // returned only when the key was never written.
                SpHelper.getInstance().putLong("current_time", 0L);
            }
        });

        // The callback is registered before this call, so a countdown started here can record its
        // time. On a first visit the key is absent and -1 is passed.
        tvSendAgain.startCountDown(SpHelper.getInstance().getLong("current_time", -1L));

        // login runs each time the view reports a completed code, using the phone from the intent.
        verifyInput.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String code) {
                ((LoginPresenter) getPresenter()).login(phone, code);
            }
        });

        ((LoginPresenter) getPresenter()).sendVerifyCode(phone, 0);

        tvSendAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendCode();
            }
        });
    }

    /**
     * The countdown restarts from the stored value, which is the previous start time, or 0 if that
     * countdown already finished.
     */
    private void resendCode() {
        ((LoginPresenter) getPresenter()).sendOperationCode(phone, "");
        tvSendAgain.startCountDown(SpHelper.getInstance().getLong("current_time", -1L));
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled before super.onDestroy so it does not keep running for a view
        // that is being destroyed.
        tvSendAgain.cancelCountDown();
        super.onDestroy();
    }

    @Override
    public void onLoginSuccess(LoginInfo loginInfo) {
        // Login info is saved before the broadcast, so receivers that read LoginPreferences see
        // the new login.
        LoginPreferences.getInstance().saveLoginInfo(loginInfo);
        DaoProvider.clearSession();
        Intent intent = new Intent("user_login");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // Result code 100 tells the calling activity that login succeeded, and any other exit
        // leaves the default result.
        setResult(100);
        finish();
        ColorUtils.resetStatusBar();
    }

    @Override
    public void onPhoneRegistered(Boolean registered) {
        // Only true changes the status text; false leaves the text from the layout.
        if (registered) {
            tvStatus.setText("手机号已注册，输入验证码登录");
        }
    }

    @Override
    protected void initImmersionBar() {
        // The status bar gets dark icons and content is not fitted to system windows.
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(true)
                .addTag("LoginActivity")
                .init();
    }

}
