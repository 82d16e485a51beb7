/*
 * Runs the phone-number login screen, which requests an SMS verification code and then hands over
 * to VerifyCodeActivity. A tap on the get-code button first requires the protocol checkbox and a
 * valid phone number. It then either asks the SmsCodePresenter to send a code or reopens the
 * verify page with the code it already holds. The presenter reports back through
 * showVerifyCodePage, which records that a code was sent and opens VerifyCodeActivity with request
 * code 10; a result of 100 from that page closes this screen. A keyboard listener uses the
 * button's screen position, captured on the first window focus, to hide the header labels when the
 * keyboard would cover the button.
 */
package com.fenvolin.xiaomabus.module_me.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpActivity;
import com.fenvolin.xiaomabus.commonres.util.KeyboardHelper;
import com.fenvolin.xiaomabus.commonres.util.KeyboardUtils;
import com.fenvolin.xiaomabus.commonres.util.SpHelper;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.commonres.util.PhoneUtils;
import com.fenvolin.xiaomabus.commonres.web.ui.H5WebActivity;
import com.fenvolin.xiaomabus.module_me.R;
import com.fenvolin.xiaomabus.module_me.mvp.presenter.SmsCodePresenter;
import com.fenvolin.xiaomabus.module_me.mvp.contract.LoginView;

import org.simple.eventbus.EventBus;

public class LoginActivity extends MvpActivity implements LoginView {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.cb_check)
    CheckBox cbProtocol;
    @BindView(R.id.tv_protocol_tip)
    TextView tvProtocolTip;
    @BindView(R.id.tv_welcome_label)
    TextView tvWelcomeLabel;
    @BindView(R.id.tv_login_label)
    TextView tvLoginLabel;
    @BindView(R.id.btn_get_verify_code)
    Button btnGetVerifyCode;


    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }


    public static void start(Context context) {
        Intent starter = new Intent(context, LoginActivity.class);
        context.startActivity(starter);
    }


    /**
     * Phone number that the last code was requested for; needVerifyCode compares the current input
     * against it.
     */
    private String lastPhone;
    /**
     * Code last delivered through showVerifyCodePage, reused when the page is reopened without a
     * new request.
     */
    private String verifyCode;
    /**
     * Set as a side effect of needVerifyCode and read right after it in the click handler.
     */
    private boolean phoneChanged = false;
    /**
     * Screen coordinates of the get-code button; zero in both slots means they have not been
     * captured yet.
     */
    private int[] location = new int[2]; // 控件位置
    private KeyboardHelper keyboardHelper; // 键盘工具类
    /**
     * Becomes true only in showVerifyCodePage; until then every valid tap requests a new code.
     */
    private boolean codeSent = false;

    public SmsCodePresenter newPresenter() {
        return new SmsCodePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // %1s formats the app name as a plain string after the welcome prefix.
        tvWelcomeLabel.setText(String.format("欢迎使用%1s", getString(R.string.jalrodex_app_name)));
        tvProtocolTip.setText(buildProtocolText());
        // LinkMovementMethod lets the ClickableSpan in the protocol text receive taps, and the
        // transparent highlight hides the press colour.
        tvProtocolTip.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocolTip.setHighlightColor(Color.TRANSPARENT);


        btnGetVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure: protocol agreement, then
                // phone validity, then whether a code was already sent.
                if (!isProtocolChecked()) {
                    ToastUtils.showToast("请先阅读并勾选同意用户协议");
                } else if (!PhoneUtils.isValidPhone(etPhone.getText().toString())) {
                    ToastUtils.showToast("无效手机号");
                } else if (!codeSent) {
                    requestVerifyCode();
                } else if (needVerifyCode()) {
                    if (phoneChanged) //如果原来获取过验证码，手机号改变了，发送新的验证码
                        SpHelper.getInstance().putLong("current_time", 0L);
                    requestVerifyCode();
                } else
                    showVerifyCodePage(verifyCode);
            }
        });
    }

    /**
     * 窗口焦点到获取时获取控件坐标
     *
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 获取控件位置
        if (location[0] == 0 && location[1] == 0) {
            // Captures only while both coordinates are still zero, so later focus changes keep the
            // first position.
            captureLocation();
        }

    }

    /**
     * 获取控件坐标
     */
    private void captureLocation() {
        btnGetVerifyCode.getLocationOnScreen(location);
    }

    /**
     * 获取屏幕高度
     *
     * @return
     */
    private int getScreenHeight() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * 设置键盘监听
     */
    private void setupKeyboardListener() {
        keyboardHelper = new KeyboardHelper(this);
        keyboardHelper.enable();
        keyboardHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            // The button counts as covered when the space between its top and the screen bottom is
            // less than the keyboard height. On a 1920-pixel screen with the button at y 1500, a
            // 600-pixel keyboard leaves 420 < 600, so the labels hide and the phone field gets a
            // 140 dp top margin.
            @Override
            public void onKeyboardShown(int h) {
                // 调整控件位置
                boolean obscured = (getScreenHeight() - location[1]) < h;
                if (obscured) {
                    // 隐藏文字
                    tvLoginLabel.setVisibility(View.GONE);
                    tvWelcomeLabel.setVisibility(View.GONE);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) etPhone.getLayoutParams();
                    lp.topMargin = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(140.0F);
                    etPhone.setLayoutParams(lp);
                }
            }

            // Uses the same test to undo the change: the labels become visible again and the top
            // margin goes back to 0.
            @Override
            public void onKeyboardHidden(int h) {
                // 调整控件位置
                boolean obscured = (getScreenHeight() - location[1]) < h;
                if (obscured) {
                    tvLoginLabel.setVisibility(View.VISIBLE);
                    tvWelcomeLabel.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) etPhone.getLayoutParams();
                    lp.topMargin = 0;
                    etPhone.setLayoutParams(lp);
                }
            }
        });
    }

    private void requestVerifyCode() {
        // Remembers the number before sending, so the verify page receives the number the code
        // went to even if the field is edited later.
        lastPhone = etPhone.getText().toString();
        String imei = "";
        ((SmsCodePresenter) getPresenter()).sendCode(etPhone.getText().toString(), imei);
    }

    private boolean needVerifyCode() {
        // A missing key reads as -1, so, like 0, it counts as needing a new code.
        long currentTime = SpHelper.getInstance().getLong("current_time", -1L);
        phoneChanged = !etPhone.getText().toString().equals(lastPhone);
        return phoneChanged || currentTime <= 0;
    }

    private boolean isProtocolChecked() {
        return cbProtocol != null && cbProtocol.isChecked();
    }


    private String flag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Optional flag from the starting intent, forwarded unchanged to VerifyCodeActivity.
        flag = getIntent().getStringExtra("flag");
        // EventBus registration and the keyboard helper set up here are both undone in onDestroy.
        EventBus.getDefault().register(this);
        setupKeyboardListener();


        ((SmsCodePresenter) getPresenter()).startCountdown();
    }

    private SpannableString buildProtocolText() {
        String protocol = getResources().getString(R.string.user_protocal_normal);
        // The span runs from the first 《 through the first 》 inclusive, hence the +1: if 《 sits at
        // 4 and 》 at 9, it covers 4 to 10. The resource must contain both marks in that order, or
        // setSpan rejects the range.
        int firstIndex = protocol.indexOf("《");
        int lastIndex = protocol.indexOf("》") + 1;
        SpannableString ss = new SpannableString(protocol);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link colour but drops the underline that the ClickableSpan would
                // otherwise draw.
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                openProtocol();
            }
        }, firstIndex, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.system_blue)), firstIndex, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    protected void initViews() {
    }

    @Override
    public void showVerifyCodePage(String code) {
        // Records the sent state before navigating, so a later tap can reuse verifyCode instead of
        // requesting again.
        codeSent = true;
        verifyCode = code;
        Intent intent = new Intent(this, VerifyCodeActivity.class);
        intent.putExtra("verify_code", code);
        intent.putExtra("phone", lastPhone);
        intent.putExtra("flag", flag);
        startActivityForResult(intent, 10);
    }

    public void openProtocol() {
        H5WebActivity.start(this, "用户协议", "https://h.transit-app.example/9A174E6CF9AAD017/protocol.html");
    }

    @Override
    public void hideKeyboard() {
        KeyboardUtils.hideSoftInput(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        keyboardHelper.disable();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 from the verify page under request 10 ends the login flow by closing
        // this screen.
        if (requestCode == 10 && resultCode == 100) {
            finish();
        }
    }

     @Override
     protected void initImmersionBar() {
         // Lays content under the status bar with dark status-bar icons, tagged with this screen's
         // name.
         ImmersionBar.with(this)
                 .fitsSystemWindows(false)
                 .statusBarDarkFont(true)
                 .addTag("LoginActivity")
                 .init();
     }
}
