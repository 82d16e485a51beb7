/* Stand-in for mPaaS Nebula's H5Event (not served by Maven Central): one JSAPI call from a page, as the container stand-in hands it to a plugin. */
package com.alipay.mobile.h5container.api;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

public class H5Event {

    public enum Error {
        NONE, NOT_FOUND, INVALID_PARAM, UNKNOWN_ERROR
    }

    private final String action;
    private final JSONObject param;
    private final Activity activity;
    private final H5Page page;

    public H5Event(String action, JSONObject param, Activity activity, H5Page page) {
        this.action = action;
        this.param = param != null ? param : new JSONObject();
        this.activity = activity;
        this.page = page;
    }

    public String getAction() {
        return action;
    }

    public JSONObject getParam() {
        return param;
    }

    public Activity getActivity() {
        return activity;
    }

    public H5Page getH5page() {
        return page;
    }
}
