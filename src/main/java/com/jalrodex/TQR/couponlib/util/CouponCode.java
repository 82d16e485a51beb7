package com.jalrodex.TQR.couponlib.util;

import android.app.Application;
import android.content.Context;

import com.jalrodex.TQR.couponlib.api.CouponApi;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class CouponCode {

    private Context context;
    private String appKey;
    private CouponApi couponApi;
    private static boolean isLogEnabled = false;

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

        this.context = context;
        this.appKey = AppUtils.getAppKeyFromManifest(context);
        couponApi = new CouponApi();
        /***************************************************** OKHTTP设置参数 start *****************************/

        isLogEnabled = false;


        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //log相关
        com.a.a.i.a_2 loggingInterceptor = new com.a.a.i.a_2("OkGo");
        loggingInterceptor.a(com.a.a.i.a_2.a_3.BODY);
        loggingInterceptor.a(Level.INFO);
        //是否开启日志打印
        if (isLogEnabled) {
            builder.a(loggingInterceptor);
        }

        //超时时间设置，默认60秒
        builder.b(60000L, TimeUnit.MILLISECONDS);
        builder.c(60000L, TimeUnit.MILLISECONDS);
        builder.a(60000L, TimeUnit.MILLISECONDS);

        //设置cookie
        builder.cookieJar(
                new com.a.a.e.a_2(new com.a.a.e.a.b_2(this.context))
        );

        //设置https
        com.a.a.h.a_2.a_3 sslParams = com.a.a.h.a_2.a();
        builder.sslSocketFactory(sslParams.a, sslParams.b);

        com.a.a.a_2.a().a((Application) this.context)
                .a(builder.build());
    }

}
