/* Stand-in for mPaaS Nebula's InsideAppAuthManager (not served by Maven Central): holds the registered InsideAppAuthCallback. */
package com.alipay.mobile.nebulaappproxy.api.inside;

public class InsideAppAuthManager {
    private static final InsideAppAuthManager instance = new InsideAppAuthManager();
    private InsideAppAuthCallback callback;

    public static InsideAppAuthManager get() {
        return instance;
    }

    public void registerAuthCallback(InsideAppAuthCallback callback) {
        this.callback = callback;
    }

    public InsideAppAuthCallback getAuthCallback() {
        return callback;
    }
}
