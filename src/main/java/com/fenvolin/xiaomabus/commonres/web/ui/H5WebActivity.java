/*
 * Shows a web page in a WebView under a title bar. start packs the title and URL into the intent.
 * onCreate reads them back, wires the back button to onBackPressed and loads the URL, and
 * onDestroy releases the WebView. The bar shows the given title, or, when none is given, each page
 * title the WebView reports.
 */
package com.fenvolin.xiaomabus.commonres.web.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenvolin.xiaomabus.commonres.R;

/**
 * Plain web page screen: a title bar with a back button over a WebView. Links open inside it and
 * back steps through its history before closing the screen.
 */
public class H5WebActivity extends AppCompatActivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";

    private WebView webView;

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, H5WebActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        // A non-activity context such as the application has no task to start into, so NEW_TASK is
        // added; without it, startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commonres_activity_h5_web);
        final TextView titleView = (TextView) findViewById(R.id.h5_title);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        titleView.setText(title);
        findViewById(R.id.h5_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView = (WebView) findViewById(R.id.h5_web_view);
        // JavaScript and DOM storage are turned on so pages that rely on scripts and localStorage
        // work.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        // The chrome client is attached only when no title was passed, so a caller's title is
        // never replaced by the page's title.
        if (TextUtils.isEmpty(title)) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String pageTitle) {
                    titleView.setText(pageTitle);
                }
            });
        }
        String url = getIntent().getStringExtra(EXTRA_URL);
        // An empty or missing URL leaves the WebView blank instead of loading an empty address.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Both the system back key and the title bar button come here, so both walk back through
        // page history before the screen closes.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so its resources are released while the
        // activity is being torn down.
        webView.destroy();
        super.onDestroy();
    }
}
