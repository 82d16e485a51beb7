/* Stand-in for mPaaS Nebula's InsideAppAuthBridge (not served by Maven Central): the Inside SDK's merchant-login requests go to the
   callback registered with InsideAppAuthManager; with none, the answer is all nulls. */
package com.alipay.mobile.nebulaappproxy.api.inside;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.accountopenauth.IAccountOAuthCallback;
import com.alipay.android.phone.inside.api.accountopenauth.IAccountOAuthService;

public class InsideAppAuthBridge implements IAccountOAuthService {
    private static final InsideAppAuthBridge instance = new InsideAppAuthBridge();

    public static InsideAppAuthBridge get() {
        return instance;
    }

    @Override
    public void getMCAuthLoginInfo(String needRefreshToken, Bundle bundle, IAccountOAuthCallback callback) {
        InsideAppAuthCallback appCallback = InsideAppAuthManager.get().getAuthCallback();
        if (appCallback == null) {
            callback.onAuthResult(null, null, null, bundle);
        } else {
            appCallback.getMCAuthLoginInfo(needRefreshToken, bundle, callback);
        }
    }
}
