/* Stand-in for mPaaS Nebula's InsideAppAuthCallback (not served by Maven Central): the app's merchant login for mini apps. */
package com.alipay.mobile.nebulaappproxy.api.inside;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.accountopenauth.IAccountOAuthCallback;

public interface InsideAppAuthCallback {
    void getMCAuthLoginInfo(String needRefreshToken, Bundle bundle, IAccountOAuthCallback callback);

    void getMCAuthLoginInfo(String needRefreshToken, IAccountOAuthCallback callback);

    String getMcBindAlipayUid();
}
