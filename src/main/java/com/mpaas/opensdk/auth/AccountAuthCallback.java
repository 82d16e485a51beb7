/*
 * Answers OAuth login-info requests from the inside layer. Unless a token refresh is demanded, it
 * replies at once from stored auth info. Otherwise it passes the callback to
 * AlipayOpenAuthService.requestAuth, which calls it back after the auth screen finishes.
 */
package com.mpaas.opensdk.auth;

import android.content.Context;
import android.os.Bundle;

import com.alipay.android.phone.inside.api.accountopenauth.IAccountOAuthCallback;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulaappproxy.api.inside.InsideAppAuthCallback;
import com.mpaas.nebula.adapter.alipay.AuthGlobal;
import com.mpaas.nebula.adapter.alipay.AuthInfo;

import java.util.UUID;

public class AccountAuthCallback implements InsideAppAuthCallback {
    private Context appContext;

    /**
     * Keeps the application context, because requestAuth starts the auth activity from it with
     * FLAG_ACTIVITY_NEW_TASK.
     */
    AccountAuthCallback(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    public void getMCAuthLoginInfo(String needRefreshToken, Bundle bundle, IAccountOAuthCallback iAccountOAuthCallback) {
        H5Log.d("AccountAuthServiceImpl", "needRefreshToken:" + needRefreshToken);

        // Only NO, in any letter case, allows the cached answer; null or any other value, or
        // stored info that fails AuthInfo.isValid, falls through to a fresh request.
        if ("NO".equalsIgnoreCase(needRefreshToken)) {//不需要刷新token
            AuthInfo authInfo = AuthGlobal.getInstance().loadAuthInfo();
            if (AuthInfo.isValid(authInfo)) {
                iAccountOAuthCallback.onAuthResult(authInfo.getMcUid(), authInfo.getAliUid(), authInfo.getAccessToken(), new Bundle());
                return;
            }
        }
        // A random UUID keys the callback, so requests that overlap each get their own entry in
        // the pending map.
        AlipayOpenAuthService.getInstance().requestAuth(appContext, UUID.randomUUID().toString(), iAccountOAuthCallback);
    }

    @Override
    public void getMCAuthLoginInfo(String needRefreshToken, IAccountOAuthCallback iAccountOAuthCallback) {
        // The two-argument form delegates with an empty Bundle.
        Bundle bundle = new Bundle();
        getMCAuthLoginInfo(needRefreshToken, bundle, iAccountOAuthCallback);
    }

    @Override
    public String getMcBindAlipayUid() {
        return null;
    }
}
