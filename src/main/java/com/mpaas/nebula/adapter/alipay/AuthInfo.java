/*
 * Holds one user's Alipay uid, mc uid and access token, and checks whether all three are present.
 */
package com.mpaas.nebula.adapter.alipay;

import android.text.TextUtils;

public class AuthInfo {

    private final String aliUid;
    private final String mcUid;
    private final String accessToken;

    public AuthInfo(String aliUid, String mcUid, String accessToken) {
        this.aliUid = aliUid;
        this.mcUid = mcUid;
        this.accessToken = accessToken;
    }

    public String getAliUid() {
        return aliUid;
    }

    public String getMcUid() {
        return mcUid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public String toString() {
        return "aliUid = " + aliUid + " mc uid = " + mcUid + " token = " + accessToken;
    }

    /**
     * True only when the object is non-null and all three fields are non-empty; for example, an
     * empty mcUid makes it false.
     */
    public static boolean isValid(AuthInfo authInfo) {
        return authInfo != null && !TextUtils.isEmpty(authInfo.getAccessToken())
                && !TextUtils.isEmpty(authInfo.getAliUid()) && !TextUtils.isEmpty(authInfo.getMcUid());
    }
}
