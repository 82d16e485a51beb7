/* Stand-in for the Alipay Inside SDK's IAccountOAuthService (not served by Maven Central): where the SDK asks the app for its merchant login. */
package com.alipay.android.phone.inside.api.accountopenauth;

import android.os.Bundle;

public interface IAccountOAuthService {
    void getMCAuthLoginInfo(String needRefreshToken, Bundle bundle, IAccountOAuthCallback callback);
}
