/*
 * Builds a single CardApi from the shared Retrofit instance on first use and hands that same
 * object to every caller.
 */
package com.fenvolin.xiaomabus.module_common.api;

import com.fenvolin.xiaomabus.commonres.net.RetrofitProvider;

public class CardApiFactory {

    private static volatile CardApi instance;

    public static CardApi getInstance() {

        // Double-checked locking. The outer check skips the lock once the proxy exists, and the
        // inner check stops two threads that both saw null from creating two proxies; volatile
        // makes the finished instance visible to other threads.
        if (instance == null) {
            synchronized (CardApi.class) {
                if (instance == null) {
                    RetrofitProvider provider = RetrofitProvider.getInstance();
                    instance = provider.getRetrofit().create(CardApi.class);
                }
            }
        }

        return instance;
    }
}
