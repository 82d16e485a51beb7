/*
 * Holds the process-wide coupon SDK state: the context, the app key read from the manifest, and a
 * CouponApi instance. It also configures the shared OkGo HTTP client. init must be called once,
 * with the Application, before any getter returns useful values; until then the getters return
 * null. The HTTP client gets 60-second timeouts, a cookie jar persisted through SPCookieStore, and
 * HTTPS checked against the platform's default trust manager.
 */
package com.jalrodex.TQR.couponlib.util;

import android.app.Application;
import android.content.Context;

import com.jalrodex.TQR.couponlib.api.CouponApi;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.https.HttpsUtils;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class CouponCode {

    private Context context;
    private String appKey;
    private CouponApi couponApi;
    /**
     * Static, so it is shared across all callers. init overwrites it on every call before deciding
     * whether to attach the logging interceptor.
     */
    private static boolean isLogEnabled = false;

    /**
     * The holder class is loaded only on the first call, so the instance is created lazily. Class
     * initialization guarantees that exactly one instance exists even when several threads race.
     */
    public static CouponCode getInstance() {
        return InstanceHolder.instance;
    }

    private CouponCode() {

    }

    private static class InstanceHolder {
        private static final CouponCode instance = new CouponCode();
    }

    public String getAppKey() {
        return appKey;
    }

    public Context getContext(){
        return context;
    }

    public CouponApi getCouponApi() {
        return couponApi;
    }

    /**
     * 该初始化需要在Application中执行
     */
    public void init(Context context) {

        // Assigned before anything else because the cookie store and the OkGo init below both read
        // this.context. The cast at the end requires this to be the Application object; passing an
        // Activity throws ClassCastException.
        this.context = context;
        this.appKey = AppUtils.getAppKeyFromManifest(context);
        couponApi = new CouponApi();
        /***************************************************** OKHTTP设置参数 start *****************************/

        isLogEnabled = false;


        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //log相关
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        // BODY level prints request and response bodies, but only takes effect when the
        // interceptor is added below.
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.setColorLevel(Level.INFO);
        //是否开启日志打印
        if (isLogEnabled) {
            builder.addInterceptor(loggingInterceptor);
        }

        //超时时间设置，默认60秒
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);

        //设置cookie
        builder.cookieJar(
                new CookieJarImpl(new SPCookieStore(this.context))
        );

        //设置https
        HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(defaultTrustManager());
        // The trust manager passed here is the one the socket factory was built from, so OkHttp
        // validates certificates with the system defaults.
        builder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);

        // Installs the configured client into the global OkGo singleton, so every later OkGo
        // request made through CouponApi or elsewhere uses these settings.
        OkGo.getInstance().init((Application) this.context)
                .setOkHttpClient(builder.build());
    }

    /**
     * Builds a factory for the platform's default algorithm and returns the first X509TrustManager
     * it yields.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted CA certificates.
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        // Reached only when the factory yields no X509 trust manager. Init failures are wrapped at
        // the catch above, so every failure surfaces as IllegalStateException.
        throw new IllegalStateException("No default X509TrustManager");
    }

}
