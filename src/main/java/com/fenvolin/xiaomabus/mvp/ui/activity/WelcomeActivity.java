/*
 * Shows the splash screen, with an optional ad and a skip countdown, before opening
 * NewUIMainActivity. initViews asks the SplashPresenter made by createPresenter to load an ad.
 * showAd then draws the ad, wires the skip label and the image, and starts the presenter's
 * countdown. updateCountDown renders each tick, and skip leaves for the main screen; both exits
 * finish this activity.
 */
package com.fenvolin.xiaomabus.mvp.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.fenvolin.xiaomabus.NewUIMainActivity;
import com.fenvolin.xiaomabus.R;
import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpActivity;
import com.fenvolin.xiaomabus.commonres.util.ImageLoaderUtils;
import com.fenvolin.xiaomabus.commonres.web.ui.H5WebActivity;
import com.fenvolin.xiaomabus.commonres.entity.CommonMsgBean;
import com.fenvolin.xiaomabus.mvp.presenter.SplashPresenter;
import com.fenvolin.xiaomabus.mvp.contract.SplashView;

public class WelcomeActivity extends MvpActivity implements SplashView {

    @BindView(R.id.iv_ad_img)
    ImageView iv_ad_img;
    @BindView(R.id.countDown)
    TextView countDown;

    /**
     * The casts to SplashPresenter in showAd and initViews depend on this returning
     * newPresenter().
     */
    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initViews4();
        initListeners();
    }

    private void initListeners() {


    }

    private void initViews4() {

    }

    @Override
    public void showAd(CommonMsgBean msg) {
        // The ad image loads over bg_splash as its placeholder. The countdown label is made
        // visible only here, once an ad is being shown.
        ImageLoaderUtils.load(this, msg.getBannerImageUrl(), iv_ad_img, ContextCompat.getDrawable(this, R.drawable.bg_splash));
        countDown.setVisibility(View.VISIBLE);

        countDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip();
            }
        });
        ((SplashPresenter) getPresenter()).startCountDown();

        iv_ad_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap on the image does nothing without a detail URL. Otherwise the main screen
                // starts first and the web page opens on top of it, so closing the page lands on
                // the main screen and not on the splash.
                if (!TextUtils.isEmpty(msg.getDetailUrl())) {
                    NewUIMainActivity.start(WelcomeActivity.this);
                    String url = msg.getDetailUrl();
                    H5WebActivity.start(WelcomeActivity.this, msg.getTitle(), url);
                    finish();
                }
            }
        });

    }

    @Override
    public void updateCountDown(Long second) {
        // For a second value of 3 the label reads "跳过 3S".
        countDown.setText("跳过 " + second + "S");
    }

    @Override
    public void skip() {
        // Once finish has been called, this guard keeps a tap on the label and the end of the
        // countdown from both opening the main screen.
        if (isFinishing()) {
            return;
        }
        NewUIMainActivity.start(this);
        finish();
    }


    @Override
    protected void initViews() {
        ((SplashPresenter) getPresenter()).loadAd();

    }


    public SplashPresenter newPresenter() {
        return new SplashPresenter(this);
    }


    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .addTag(WelcomeActivity.class.getSimpleName())
                .init();

    }
}
