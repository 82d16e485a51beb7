/*
 * Shows a fixed web page inside a fragment whose title reads "bus travel". initView sets the title
 * first, then configures and loads the WebView. The presenter is a SimplePresenter built from the
 * fragment's context, and initData does nothing. Instances come from the static factories, which
 * attach arguments only when they are given.
 */
package com.fenvolin.xiaomabus.module_common.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpFragment;
import com.fenvolin.xiaomabus.module_common.R;
import com.fenvolin.xiaomabus.module_common.R2;
import com.fenvolin.xiaomabus.module_common.mvp.presenter.SimplePresenter;
import com.fenvolin.xiaomabus.module_common.mvp.view.CouponView;

public class TripFragment extends MvpFragment implements CouponView {

    @BindView(R2.id.webview)
    WebView webview;
    @BindView(R2.id.title)
    TextView title;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_h5_web_layout;
    }

    @Override
    protected void initView(View view) {
        initTitleBar();
        initWebView();
    }

    private void initTitleBar(){
        title.setText("公交旅游");
    }

    @Override
    protected void initData() {

    }

    private void initWebView() {
        // The page gets JavaScript, DOM storage and database storage, while saving form data and
        // passwords is off and zoom is disabled.
        webview.requestFocus();
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSaveFormData(false);
        webview.getSettings().setSavePassword(false);
        webview.getSettings().setSupportZoom(false);
        webview.getSettings().setUseWideViewPort(true);
        //加载网址全部在webview自动适应屏幕
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);
        webview.setVerticalScrollBarEnabled(false);
        String url = "https://h.busapp.example/9A174E6CF9AAD017/sjzTrip/index.html";
        // The chrome client ignores progress updates, so no loading indicator is driven from here.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        });
        webview.loadUrl(url);
    }

    public SimplePresenter newPresenter() {
        return new SimplePresenter(getContext());
    }

    public static TripFragment newInstance() {
        return newInstanceWithArgs(null);
    }

    public static TripFragment newInstanceWithArgs(Bundle arguments) {
        TripFragment fragment = new TripFragment();
        // A null bundle leaves the fragment's arguments unset; newInstance always takes this path.
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        return fragment;
    }
}
