package com.fenvolin.xiaomabus.sdk_pay.golden_pay.wxpay.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvolin.xiaomabus.architecture.event.EventMessage;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpActivity;
import com.fenvolin.xiaomabus.commonres.dialog.LoadingDialog;
import com.fenvolin.xiaomabus.sdk_pay.R;
import com.fenvolin.xiaomabus.sdk_pay.golden_pay.wxpay.mvp.presenter.WxPayPresenter;
import com.fenvolin.xiaomabus.sdk_pay.golden_pay.wxpay.mvp.view.WxPayView;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class WxH5PayActivity extends MvpActivity<WxPayPresenter> implements WxPayView {

    private WebView webView;
    private LoadingDialog loadingDialog;
    private Boolean couponPay;

    /**
     * rechargeValue doubles as the marketing id when initViews takes the coupon path.
     */
    public static void start(Context context, String rechargeValue, String isCouponPay, String orderNo) {
        Intent intent = new Intent(context, WxH5PayActivity.class);
        intent.putExtra("rechargeValue", rechargeValue);
        intent.putExtra("isCouponPay", isCouponPay);
        intent.putExtra("orderNo", orderNo);
        context.startActivity(intent);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wx_h5_pay_layout;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initData(Bundle savedInstanceState) {

        webView = (WebView) findViewById(R.id.webview);
        webView.requestFocus();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        //开启 DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(true);
        //开启 database storage API 功能
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(false);
        // The client is installed before any URL is loaded, so the first redirect to the pay
        // scheme is already caught.
        setupWebViewClient();

        // Here the dialog is dismissed only in onDestroy, which runs after closePage or the
        // pay-scheme redirect finishes the activity.
        loadingDialog = LoadingDialog.showLoading(this);

    }

    @Override
    public void showPayUrl(String data) {
        Map<String, String> extraHeader = new HashMap<>();
        // Headers passed to loadUrl apply only to this load, not to later navigations inside the
        // page.
        extraHeader.put("Referer", "http://www.merchant.example");
        webView.loadUrl(data, extraHeader);
    }

    @Override
    public void closePage() {
        finish();
    }

    private void setupWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            @RequiresApi(api = 21)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent ie = new Intent();
                    ie.setAction("android.intent.action.VIEW");
                    ie.setData(Uri.parse(url));
                    startActivity(ie);
                    // The page is closed before the event is posted, and returning true stops the
                    // WebView from trying to load the custom scheme itself.
                    finish();
                    EventBus.getDefault().post(new EventMessage(120007));
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url) && url.startsWith("weixin://wap/pay?")) {
                    Intent ie = new Intent();
                    ie.setAction("android.intent.action.VIEW");
                    ie.setData(Uri.parse(url));
                    startActivity(ie);
                    finish();
                    EventBus.getDefault().post(new EventMessage(120007));
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    protected void initViews() {
        String rechargeValue = getIntent().getStringExtra("rechargeValue");
        // Any non-empty isCouponPay takes the ticket path, including the text "false", but only
        // when orderNo is also present. Otherwise the top-up runs with rechargeValue as the
        // amount.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("isCouponPay"))
                && !TextUtils.isEmpty(getIntent().getStringExtra("orderNo"))) {
            couponPay = true;
            getPresenter().buyTicket(getIntent().getStringExtra("orderNo"), rechargeValue);
        } else {
            couponPay = false;
            getPresenter().recharge(rechargeValue);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissDialog();
        }
    }

    @Override
    public WxPayPresenter createPresenter() {
        return new WxPayPresenter(this);
    }
}
