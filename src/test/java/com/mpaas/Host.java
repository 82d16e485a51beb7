package com.mpaas;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.mpaas.nebula.adapter.api.MPNebula;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * The hosts' part in the tests: the container opens a page, and the page (a Page here) calls JSAPIs
 * that the container hands to the plugins registered with it.
 */
public final class Host {

    /** Opens a URL as MiniAppLauncher.openUrl does and returns the container screen. */
    public static H5Activity openPage(String url, Bundle params) {
        MPNebula.startUrl(url, params);
        return started(H5Activity.class);
    }

    public static <T extends Activity> T started(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A page's answers and the events sent to it. */
    public static class Page implements H5BridgeContext {
        public final List<JSONObject> results = new CopyOnWriteArrayList<>();
        public final List<String> events = new CopyOnWriteArrayList<>();
        private final Activity activity;

        public Page(Activity activity) {
            this.activity = activity;
        }

        public JSONObject last() {
            return results.get(results.size() - 1);
        }

        @Override
        public boolean sendBridgeResult(JSONObject result) {
            results.add(result);
            return true;
        }

        @Override
        public boolean sendError(int error, String message) {
            return sendBridgeResult(JSON.parseObject("{\"error\":" + error + "}"));
        }

        @Override
        public void sendToWeb(String action, JSONObject param, H5CallBack callBack) {
            events.add(action + " " + param);
        }

        @Override
        public Activity getActivity() {
            return activity;
        }
    }
}
