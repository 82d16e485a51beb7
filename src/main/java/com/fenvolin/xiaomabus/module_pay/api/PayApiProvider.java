/*
 * Lazily builds one shared PayApi proxy from the app-wide Retrofit instance. Double-checked
 * locking on the volatile field means concurrent first callers create it only once.
 */
package com.fenvolin.xiaomabus.module_pay.api;

import com.fenvolin.xiaomabus.commonres.net.RetrofitProvider;

public class PayApiProvider {

    private static volatile PayApi instance;

    public static PayApi getApi() {
        if (instance == null) {
            synchronized (PayApi.class) {
                if (instance == null) {
                    instance = RetrofitProvider.getInstance().getRetrofit().create(PayApi.class);
                }
            }
        }
        return instance;
    }
}
