/*
 * Process-wide singleton that links the app's AuthProvider with an auth service loaded by
 * reflection. Config and auth-info lookups go to the provider and return null until
 * setAuthProvider is called. getAuthCode and logout go to the service, retrying the reflective
 * load each time in case it failed at construction.
 */
package com.mpaas.nebula.adapter.alipay;

import android.content.Context;

import com.alipay.mobile.nebula.util.H5Log;
import com.mpaas.opensdk.api.IAlipayOpenAuthService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AuthGlobal {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile AuthGlobal instance;
    private AuthProvider authProvider;

    private IAlipayOpenAuthService authService;

    public static AuthGlobal getInstance() {
        if (instance == null) {
            synchronized (AuthGlobal.class) {
                if (instance == null) {
                    instance = new AuthGlobal();
                }
            }
        }
        return instance;
    }

    private AuthGlobal() {
        initAuthService();
    }

    /**
     * User should call the method if the application needs auth
     */
    public void setAuthProvider(AuthProvider authProvider) {
        this.authProvider = authProvider;
    }

    public AuthConfig loadAuthConfig() {
        // Returns null when no provider has been set.
        return authProvider != null ? authProvider.loadConfig() : null;
    }

    public AuthInfo loadAuthInfo(String authCode) {
        // Asks the provider synchronously to turn the auth code into account info.
        return authProvider != null ? authProvider.fetchAuthInfoSync(authCode) : null;
    }

    public AuthInfo loadAuthInfo() {
        return authProvider != null ? authProvider.getCachedAuthInfo() : null;
    }

    /**
     * Resolves the service class by name and calls its static getInstance; on any listed failure
     * it logs and leaves authService null.
     */
    private void initAuthService() {
        if (authService == null) {
            try {
                Class clazz = Class.forName("com.mpaas.opensdk.auth.AlipayOpenAuthService");
                Method method = clazz.getMethod("getInstance");
                authService = (IAlipayOpenAuthService) method.invoke(null);
            } catch (NoSuchMethodException e) {
                H5Log.e("AuthGlobal", e);
            } catch (IllegalAccessException e) {
                H5Log.e("AuthGlobal", e);
            } catch (InvocationTargetException e) {
                H5Log.e("AuthGlobal", e);
            } catch (ClassNotFoundException e) {
                H5Log.e("AuthGlobal", e);
            }
        }
    }

    public AuthResult getAuthCode(Context context) {
        // Reloads first, so a service that could not be found earlier gets another attempt.
        initAuthService();
        return authService.getAuthCode(context);
    }

    public void logout(Context context) {
        // Logs out without unbinding the Alipay account.
        logout(context, false);
    }

    public void logout(Context context, boolean unbindAlipay) {
        initAuthService();
        authService.logout(context, unbindAlipay);
    }
}
