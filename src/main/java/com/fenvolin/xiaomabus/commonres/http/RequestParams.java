/*
 * Builds the shared request-body map from the saved login state, a client type constant, the
 * device's Android id and the push registration id. Every other factory in this class delegates to
 * getBaseParams, so they all return the same five keys.
 */
package com.fenvolin.xiaomabus.commonres.http;

import com.fenvolin.xiaomabus.architecture.app.App;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.helper.CardConstants;
import com.fenvolin.xiaomabus.commonres.util.AppInfoUtil;

import java.util.HashMap;

import cn.jpush.android.api.JPushInterface;

/**
 * The fields every request body starts with. Each call returns a new map, so callers add their own
 * fields freely. The token and account id are empty strings when nobody is logged in.
 */
public class RequestParams {

    public static HashMap<String, Object> getBaseParams() {
        HashMap<String, Object> params = new HashMap<>();
        // Token and account id are read on each call, so a map built before login keeps the values
        // from that moment.
        params.put("loginToken", LoginPreferences.getInstance().getToken());
        params.put("loginAccountId", LoginPreferences.getInstance().getAccountId());
        params.put("clientType", CardConstants.clientType);
        // The Android id from AppInfoUtil, or an empty string when the system returns null.
        params.put("deviceId", AppInfoUtil.getDeviceId(App.getApplication()));
        // JPush registration id, looked up with the application context so no activity is needed.
        params.put("pushToken", JPushInterface.getRegistrationID(App.getApplication()));
        return params;
    }

    /**
     * This factory and each one below return a fresh base map and add no fields of their own; they
     * differ only in name.
     */
    public static HashMap<String, Object> create() {
        return getBaseParams();
    }

    public static HashMap<String, Object> createSigned() {
        return getBaseParams();
    }

    public static HashMap<String, Object> getCommonParams() {
        return getBaseParams();
    }

    public static HashMap<String, Object> createCommonParams() {
        return getBaseParams();
    }

    public static HashMap<String, Object> getParams() {
        return getBaseParams();
    }

    public static HashMap<String, Object> createParams() {
        return getBaseParams();
    }

    public static HashMap<String, Object> baseParams() {
        return getBaseParams();
    }

    public static HashMap<String, Object> userParams() {
        return getBaseParams();
    }
}
