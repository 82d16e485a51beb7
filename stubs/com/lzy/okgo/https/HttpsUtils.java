/*
 * OkGo also offers overloads taking certificate streams; only the trust-manager form is here.
 */
package com.lzy.okgo.https;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Stand-in for OkGo's HTTPS helper: the socket factory of the trust manager that it is given.
 */
public class HttpsUtils {

    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SSLParams getSslSocketFactory(X509TrustManager trustManager) {
        try {
            SSLParams params = new SSLParams();
            params.trustManager = trustManager;
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new X509TrustManager[] {params.trustManager}, null);
            params.sSLSocketFactory = context.getSocketFactory();
            return params;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
