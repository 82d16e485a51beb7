/* Stand-in for mPaaS Nebula's MPNebula (not served by Maven Central), the H5 container's entry: it keeps the plugins registered with it
   (its own mPaaS plugins first, as the real adapter's built-in list does), opens a URL in the plain WebView screen H5Activity, which
   hands the page's JSAPI events to those plugins. There is no offline-package server: updateApp answers "not updated". */
package com.mpaas.nebula.adapter.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebulacore.ui.H5Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MPNebula {
    private static final List<String[]> plugins = new ArrayList<>();

    static {
        registerH5Plugin("com.mpaas.nebula.plugin.MPChooseCityPlugin", "", "page", new String[]{"getCities", "setLocatedCity"});
        registerH5Plugin("com.mpaas.opensdk.plugin.GetAuthIdentityPlugin", "", "page", new String[]{"mp.getAuthIdentity"});
        registerH5Plugin("com.mpaas.opensdk.plugin.H5TradePayPlugin", "", "page", new String[]{"tradePay"});
    }

    public static synchronized void registerH5Plugin(String className, String bundleName, String scope, String[] actions) {
        String[] entry = Arrays.copyOf(actions, actions.length + 1);
        entry[actions.length] = className;
        plugins.add(entry);
    }

    /** The class names of the plugins registered for an action, in registration order. */
    public static synchronized List<String> pluginsFor(String action) {
        List<String> names = new ArrayList<>();
        for (String[] entry : plugins) {
            String className = entry[entry.length - 1];
            if (Arrays.asList(entry).subList(0, entry.length - 1).contains(action) && !names.contains(className)) {
                names.add(className);
            }
        }
        return names;
    }

    public static void startUrl(String url, Bundle params) {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        Intent intent = new Intent(context, H5Activity.class);
        if (params != null) {
            intent.putExtras(params);
        }
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void updateApp(Map<String, String> apps, MpaasNebulaUpdateCallback callback, boolean sync) {
        if (callback != null) {
            callback.onResult(false, false);
        }
    }
}
