/* Stand-in for mPaaS Nebula's H5BridgeContext (not served by Maven Central): the way a plugin answers the page that called it. */
package com.alipay.mobile.h5container.api;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

public interface H5BridgeContext {
    boolean sendBridgeResult(JSONObject result);

    boolean sendError(int error, String message);

    void sendToWeb(String action, JSONObject param, H5CallBack callBack);

    Activity getActivity();
}
