package com.mpaas.nebula.adapter.alipay;

/**
 * Set by the application on AuthGlobal: its auth URL, and its own account info for an Alipay auth code.
 */
public interface AuthProvider {
    AuthConfig loadConfig();

    /** Called on a worker thread. */
    AuthInfo fetchAuthInfoSync(String authCode);

    AuthInfo getCachedAuthInfo();
}
