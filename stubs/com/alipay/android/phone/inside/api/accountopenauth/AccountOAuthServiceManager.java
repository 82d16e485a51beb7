/* Stand-in for the Alipay Inside SDK's AccountOAuthServiceManager (not served by Maven Central): holds the app's merchant-login service; the host asks it through getOAuthService. */
package com.alipay.android.phone.inside.api.accountopenauth;

public class AccountOAuthServiceManager {
    private static final AccountOAuthServiceManager instance = new AccountOAuthServiceManager();
    private IAccountOAuthService service;

    public static AccountOAuthServiceManager getInstance() {
        return instance;
    }

    public void setOAuthService(IAccountOAuthService service) {
        this.service = service;
    }

    public IAccountOAuthService getOAuthService() {
        return service;
    }
}
