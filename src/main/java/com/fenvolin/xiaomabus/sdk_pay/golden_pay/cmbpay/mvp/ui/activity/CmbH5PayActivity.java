/*
 * Shows an H5 payment page in a WebView and goes back to the main screen when the page navigates
 * to a fixed success URL. A caller starts it through start, which stores the page URL and a
 * request payload as extras. initData configures the WebView, shows a loading dialog and installs
 * the clients, and initViews then POSTs the payload to the URL. The dialog closes when page
 * progress reaches 100 or when the activity is destroyed.
 */
package com.fenvolin.xiaomabus.sdk_pay.golden_pay.cmbpay.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpActivity;
import com.fenvolin.xiaomabus.commonres.dialog.LoadingDialog;
import com.fenvolin.xiaomabus.commonres.helper.ActivityNavigator;
import com.fenvolin.xiaomabus.sdk_pay.R;
import com.fenvolin.xiaomabus.sdk_pay.golden_pay.cmbpay.mvp.presenter.CmbPayPresenter;
import com.fenvolin.xiaomabus.sdk_pay.golden_pay.cmbpay.mvp.view.CmbPayView;

public class CmbH5PayActivity extends MvpActivity<CmbPayPresenter> implements CmbPayView {

    private WebView webView;
    private LoadingDialog loadingDialog;

    /**
     * These extra keys must match the ones read in initViews, and if either value is empty the
     * WebView is never given a page.
     */
    public static void start(Context context, String cmbH5url,String pageInfo) {
        Intent intent = new Intent(context, CmbH5PayActivity.class);
        intent.putExtra("cmbH5url", cmbH5url);
        intent.putExtra("pageInfo", pageInfo);

        context.startActivity(intent);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cmb_h5_pay_layout;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initData(Bundle savedInstanceState) {

        // webView is assigned here and used by initViews, so initData has to run before initViews.
        webView = (WebView) findViewById(R.id.webview);

        webView.requestFocus();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        //开启 DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(true);
        //开启 database storage API 功能
        webView.getSettings().setDatabaseEnabled(true);

        loadingDialog = LoadingDialog.showLoading(this);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100, so 99 keeps the dialog up and 100 closes it.
                if (newProgress >= 100) {
                    loadingDialog.dismissDialog();
                }
            }
        });

        // Newer platforms call the request overload and older ones call the string overload, so
        // both check the same URLs in the same way.
        webView.setWebViewClient(new WebViewClient() {
            @RequiresApi(api = 21)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // The match is exact: the success URL itself is caught, but the same URL with a
                // query such as ?x=1 is not and loads normally. Returning true keeps the WebView
                // from loading it.
                if (TextUtils.equals(url, "http://golden:8888/recharge")) {
                    Log.e("CmbH5PayActivity", "金码招行一网通充值成功返回商户app");
                    onRechargeSuccess();
                    return true;
                }
                // This URL is only logged and still goes to the default handling below.
                if (TextUtils.equals(url, "http://openpaywithoutpass:8888/paywithoutpass")) {

                    Log.e("CmbH5PayActivity", "免密支付");

                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (TextUtils.equals(url, "http://golden:8888/recharge")) {
                    Log.e("CmbH5PayActivity", "金码招行一网通充值成功返回商户app");
                    onRechargeSuccess();
                    return true;
                }
                if (TextUtils.equals(url, "http://openpaywithoutpass:8888/paywithoutpass")) {

                    Log.e("CmbH5PayActivity", "免密支付");

                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(false);
    }

    private void onRechargeSuccess() {
        ActivityNavigator.startMainActivity(this);
    }

    @Override
    protected void initViews() {
        String url = getIntent().getStringExtra("cmbH5url");
        String pageInfo = getIntent().getStringExtra("pageInfo");
        // The body is form-style text, so pageInfo {"a":1} gives jsonRequestData={"a":1}, sent as
        // the string's bytes in the platform default charset.
        if (!TextUtils.isEmpty(url)&&!TextUtils.isEmpty(pageInfo)) {
            String postData = "jsonRequestData=" + pageInfo;
            webView.postUrl(url, postData.getBytes());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check covers a destroy that happens after progress has already closed the dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissDialog();
        }
    }

    @Override
    public CmbPayPresenter createPresenter() {
        return new CmbPayPresenter(this);
    }
}
