/*
 * Lazily creates one shared CouponApi from RetrofitProvider using double-checked locking.
 */
package com.fenvolin.xiaomabus.api;

import com.fenvolin.xiaomabus.commonres.net.RetrofitProvider;

public class CouponApiHolder {

    /**
     * volatile lets threads that skip the lock see a fully created instance.
     */
    private static volatile CouponApi service;

    public static CouponApi getApi(){
        if (service == null){
            synchronized (CouponApiHolder.class){
                if (service == null){
                    service = RetrofitProvider.getInstance().getRetrofit().create(CouponApi.class);
                }
            }
        }
        return service;
    }
}
