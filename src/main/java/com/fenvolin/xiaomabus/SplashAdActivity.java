/*
 * Shows the launch splash screen: on first run a non-cancelable user-agreement dialog, then
 * runtime permission requests, then a cached ad image with a five-second skip countdown that leads
 * to NewUIMainActivity. A boolean stored in SpHelper decides at start whether the dialog or the
 * permission check runs, and agreeing stores it and calls checkPermissions. The ad is shown either
 * directly from checkPermissions when storage is already granted or from
 * onRequestPermissionsResult. A denied storage permission skips the ad and goes straight to the
 * main screen. Location is fetched in the background whenever fine location is granted and saved
 * through LocationUtils, and it never decides whether the ad appears.
 */
package com.fenvolin.xiaomabus;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.fenvolin.xiaomabus.architecture.mvp.BaseActivity;
import com.fenvolin.xiaomabus.commonres.entity.CommonMsgBean;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.util.ImageLoaderUtils;
import com.fenvolin.xiaomabus.commonres.util.LocationUtils;
import com.fenvolin.xiaomabus.commonres.util.SpHelper;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.module_common.utils.SchemeRouter;
import com.fenvolin.xiaomabus.module_common.utils.MiniAppLauncher;
import com.fenvolin.xiaomabus.sdk_gaodemap.service.MapServiceImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SplashAdActivity extends BaseActivity {

    private String tag = SplashAdActivity.class.getSimpleName();

    private ImageView adImage;
    private TextView countDownText;

    /**
     * Holds at most one live countdown: showAd cancels any earlier one before creating a new one,
     * and onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;

    private Dialog agreementDialog;

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult, so results for other
     * requests are ignored.
     */
    private int permissionRequestCode = 200;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so full screen is applied
        // before super.onCreate and setContentView.
        setFullScreen();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        initViews();
    }

    protected void setFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void initViews() {
        adImage = (ImageView) findViewById(R.id.iv_ad);
        countDownText = (TextView) findViewById(R.id.tv_count_down);
        // Tapping the countdown skips the rest of the wait and opens the main screen at once.
        countDownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMain();
            }
        });
        // The flag is only written when the user taps agree, so a first launch, or a launch after
        // declining, shows the dialog again.
        if (SpHelper.getInstance().getBoolean("sp_key_has_agree_splash_agreement")){
            checkPermissions();
        }else {
            showUserAgreement();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The arrays arrive empty when the request is interrupted; then nothing here runs and no
        // countdown is started.
        if (requestCode == permissionRequestCode && permissions.length > 0) {
            boolean isGrantedAll = true;
            // Storage and phone-state denials clear isGrantedAll, while location only shows a
            // toast when denied or starts the lookup when granted. Example: storage granted and
            // location denied gives one toast and then showAd.
            for (int i = 0; i < permissions.length; i++) {
                if (TextUtils.equals(permissions[i], Manifest.permission.READ_PHONE_STATE)) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        isGrantedAll = false;
                        ToastUtils.showToast("用户拒绝了应用的获取电话状态权限");
                    }
                } else if (TextUtils.equals(permissions[i], Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        isGrantedAll = false;
                        ToastUtils.showToast("用户拒绝了应用的存储权限");
                    }
                } else if (TextUtils.equals(permissions[i], Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        isGrantedAll = false;
                        ToastUtils.showToast("用户拒绝了应用的存储权限");
                    }
                } else if (TextUtils.equals(permissions[i], Manifest.permission.ACCESS_FINE_LOCATION)) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        ToastUtils.showToast("用户拒绝了应用的定位权限");
                    }else {
                        requestLocation();
                    }
                }
            }
            if (isGrantedAll) {
                showAd();
            } else {
                goToMain();
                finish();
            }
        }
    }

    private void checkPermissions() {
        boolean isGrantedAll = true;
        // Runtime permissions exist from Android 6.0; older systems grant them at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 需要用户运行时授权
            List<String> permissions = new ArrayList<>();
            // Each missing storage permission is queued and marks the check incomplete, so the ad
            // waits for the user's answer in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                isGrantedAll = false;
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                isGrantedAll = false;
            }

            // Location is requested when missing but never blocks the ad; if it is already
            // granted, the lookup starts now.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }else {
                requestLocation();
            }

            // With nothing missing, no system dialog appears and no result callback follows.
            if (!permissions.isEmpty()) {
                String[] permissionsArray = new String[permissions.size()];
                for (int i = 0; i < permissions.size(); i++) {
                    permissionsArray[i] = permissions.get(i);
                }
                ActivityCompat.requestPermissions(this, permissionsArray, permissionRequestCode);
            }
            // Reached only when both storage permissions were already granted; a pending location
            // request then calls showAd a second time from the result callback.
            if (isGrantedAll) {
                showAd();
            }
        } else {
            // 系统版本低于6.0，无需运行时授权，直接定位并展示广告
            requestLocation();
            showAd();
        }
    }

    private void showAd() {
        // When nothing is cached under this key, no image is loaded and only the countdown runs
        // over the layout.
        final CommonMsgBean splashAd = (CommonMsgBean) SpHelper.getInstance().getObject("SPLASH_AD_KEY");
        if (splashAd != null) {
            ImageLoaderUtils.loadImage(this, splashAd.getBannerImageUrl(), adImage, R.drawable.bg_splash);
            // The image only becomes clickable when the ad has a non-empty description.
            if (!TextUtils.isEmpty(splashAd.getDescription())) {
                adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The main screen is started before SchemeRouter dispatches the ad target,
                        // and the router receives the login requirement as getIsNeedLogin() == 1;
                        // this activity then finishes.
                        Intent intent = new Intent(SplashAdActivity.this, NewUIMainActivity.class);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        SchemeRouter.dispatch(SplashAdActivity.this, splashAd.getIsNeedLogin() == 1, splashAd.getDetailUrl(), splashAd.getJumpTypeInt(), splashAd.getNeedVersion());
                        finish();
                    }
                });
            }
        }
        // The countdown is 5 s with 1 s ticks, and onFinish opens the main screen if the user has
        // not skipped. A second showAd (storage granted, location asked) replaces the first timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The cast applies to millisUntilFinished before dividing, and the +1 rounds up,
                // so 4999 ms shows 4 + 1 = 5 and 999 ms shows 1.
                String value = "跳过" + ((int) millisUntilFinished / 1000 + 1);
                countDownText.setText(value);
            }

            @Override
            public void onFinish() {
                goToMain();
            }
        };
        countDownTimer.start();
    }

    /**
     * This is the shared exit for the skip tap, the timer end and refused storage; finish removes
     * the splash from the back stack.
     */
    private void goToMain() {
        Intent intent = new Intent(SplashAdActivity.this, NewUIMainActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from starting the main screen after destruction, and
        // dismissing keeps the dialog window from staying attached to a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (agreementDialog != null && agreementDialog.isShowing()) {
            agreementDialog.dismiss();
        }
        super.onDestroy();
    }

    private void requestLocation() {
        // The lookup runs on an IO thread and delivers its result on the main thread.
        new MapServiceImpl().locate(getApplicationContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<AMapLocation>(getApplicationContext(), false) {
                    @Override
                    public void onNext(AMapLocation value) {
                        onLocation(value);
                    }

                    public void onLocation(AMapLocation aMapLocation) {
                        super.onNext(aMapLocation);
                        // Only latitude and longitude of the fix are saved.
                        LocationUtils.saveLocation(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    }
                });
    }

    private void showUserAgreement() {
        agreementDialog = new Dialog(this, R.style.RoundCornerDialogStyle);
        // Not cancelable, so the back key and outside taps cannot close it; the user must choose
        // agree or decline.
        agreementDialog.setCancelable(false);
        agreementDialog.show();
        agreementDialog.getWindow().setContentView(R.layout.dialog_splash_user_agreement);

        final String userProtocol = getString(R.string.user_protocol);
        String userPrivacyProtocol = getString(R.string.user_privacy_protocol);
        String totalProtocolText = getString(R.string.splash_user_agreement);
        TextView contentTextView = (TextView) agreementDialog.getWindow().findViewById(R.id.tv_content);
        // A transparent highlight keeps tapped links from showing a background, and
        // LinkMovementMethod is what lets the ClickableSpans receive taps.
        contentTextView.setHighlightColor(0);
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        contentTextView.setText(buildAgreementText(totalProtocolText, userProtocol, userPrivacyProtocol));

        agreementDialog.getWindow().findViewById(R.id.tv_un_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the splash without saving the flag, so the dialog returns on
                // the next launch.
                agreementDialog.dismiss();
                finish();
            }
        });
        agreementDialog.getWindow().findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before checkPermissions, so later launches go straight to the permission
                // check.
                SpHelper.getInstance().putBoolean("sp_key_has_agree_splash_agreement", true);
                agreementDialog.dismiss();
                checkPermissions();
            }
        });
    }

    private SpannableStringBuilder buildAgreementText(String totalProtocolText, final String userProtocol, String userPrivacyProtocol) {
        // Only the first occurrence of each phrase is styled, and both phrases must occur in the
        // full text, because indexOf returns -1 otherwise and a negative span start is rejected.
        int indexA = totalProtocolText.indexOf(userProtocol);
        int indexB = totalProtocolText.indexOf(userPrivacyProtocol);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(totalProtocolText);
        ForegroundColorSpan foregroundColorSpanA = new ForegroundColorSpan(Color.parseColor("#0097E0"));
        // The color span and the click span cover the same range so the colored words are exactly
        // the tappable ones; updateDrawState drops the default link underline.
        spannableStringBuilder.setSpan(foregroundColorSpanA, indexA, indexA+userProtocol.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan spanA = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                MiniAppLauncher.openUrl("https://h.busapp.example/protocol.html",false);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannableStringBuilder.setSpan(spanA, indexA, indexA+userProtocol.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The privacy phrase gets the same color and no-underline click span, opening its own
        // page.
        ForegroundColorSpan foregroundColorSpanB = new ForegroundColorSpan(Color.parseColor("#0097E0"));
        spannableStringBuilder.setSpan(foregroundColorSpanB, indexB, indexB+userPrivacyProtocol.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan spanB = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                MiniAppLauncher.openUrl("https://h.busapp.example/protocolOwner.html",false);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannableStringBuilder.setSpan(spanB, indexB, indexB+userPrivacyProtocol.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }
}
