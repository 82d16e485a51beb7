/* Stand-in for the Alipay Inside SDK's IAccountOAuthCallback (not served by Maven Central): the answer to a merchant-login request. */
package com.alipay.android.phone.inside.api.accountopenauth;

import android.os.Bundle;

public interface IAccountOAuthCallback {
    void onAuthResult(String mcUid, String aliUid, String token, Bundle extra);
}
