/* Stand-in for the Alipay Inside SDK's AOAuthModel (not served by Maven Central): an auth-code request for a merchant auth URL. */
package com.alipay.android.phone.inside.api.model.accountopenauth;

import com.alipay.android.phone.inside.api.model.BaseModel;

public class AOAuthModel extends BaseModel {
    private String authUrl;

    public String getAuthUrl() {
        return authUrl;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }
}
