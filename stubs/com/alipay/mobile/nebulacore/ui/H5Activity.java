/* Stand-in for mPaaS Nebula's container screen (not served by Maven Central): a plain WebView screen. It opens the URL it is given (or a
   mini app by id at its page), and hands each JSAPI event of the page (window.AlipayJSBridgeNative.call(action, paramJson, callbackId))
   to the plugins registered with MPNebula for that action; answers go back to window.AlipayJSBridgeCallback(callbackId, json), events
   to window.AlipayJSBridgeEvent(action, json). Activity results go to H5ActivityResultManager. */
package com.alipay.mobile.nebulacore.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.activity.H5ActivityResultManager;
import com.alipay.mobile.nebula.util.H5Log;
import com.mpaas.nebula.adapter.api.MPNebula;

import java.util.LinkedHashMap;
import java.util.Map;

public class H5Activity extends BaseFragmentActivity {
    private final Map<String, H5SimplePlugin> plugins = new LinkedHashMap<>();
    private final Map<String, H5EventFilter> filters = new LinkedHashMap<>();
    private WebView webView;
    private MicroApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void call(final String action, final String param, final String callbackId) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendEvent(action, param == null ? null : JSON.parseObject(param), new PageBridge(callbackId));
                    }
                });
            }
        }, "AlipayJSBridgeNative");
        setContentView(webView);
        String appId = page.getParams().getString("appId");
        if (appId != null) {
            app = MicroApplicationContext.attach(appId, this);
            setTitle(appId);
        }
        String url = page.getParams().getString("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    private final H5Page page = new H5Page() {
        @Override
        public Bundle getParams() {
            Bundle extras = getIntent().getExtras();
            return extras != null ? extras : new Bundle();
        }
    };

    /** Hands an event of this page to the first registered plugin that takes it; NOT_FOUND when none does. */
    public boolean sendEvent(String action, JSONObject param, H5BridgeContext bridge) {
        H5Event event = new H5Event(action, param, this, page);
        for (String className : MPNebula.pluginsFor(action)) {
            H5SimplePlugin plugin = plugins.get(className);
            if (plugin == null) {
                try {
                    plugin = (H5SimplePlugin) Class.forName(className).newInstance();
                } catch (Exception e) {
                    H5Log.e("H5Activity", e);
                    continue;
                }
                H5EventFilter filter = new H5EventFilter();
                plugin.onPrepare(filter);
                plugins.put(className, plugin);
                filters.put(className, filter);
            }
            if (filters.get(className).hasAction(action) && plugin.handleEvent(event, bridge)) {
                return true;
            }
        }
        bridge.sendError(H5Event.Error.NOT_FOUND.ordinal(), "");
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        H5ActivityResultManager.getInstance().sendResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        for (H5SimplePlugin plugin : plugins.values()) {
            plugin.onRelease();
        }
        if (app != null) {
            MicroApplicationContext.detach(app);
        }
        super.onDestroy();
    }

    private void evaluate(final String script) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    private class PageBridge implements H5BridgeContext {
        private final String callbackId;

        PageBridge(String callbackId) {
            this.callbackId = callbackId;
        }

        @Override
        public boolean sendBridgeResult(JSONObject result) {
            evaluate("window.AlipayJSBridgeCallback && AlipayJSBridgeCallback(" + JSON.toJSONString(callbackId) + ", " + result + ")");
            return true;
        }

        @Override
        public boolean sendError(int error, String message) {
            JSONObject result = new JSONObject();
            result.put("error", error);
            result.put("errorMessage", message);
            return sendBridgeResult(result);
        }

        @Override
        public void sendToWeb(String action, JSONObject param, H5CallBack callBack) {
            evaluate("window.AlipayJSBridgeEvent && AlipayJSBridgeEvent(" + JSON.toJSONString(action) + ", " + param + ")");
        }

        @Override
        public Activity getActivity() {
            return H5Activity.this;
        }
    }
}
