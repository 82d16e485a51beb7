/*
 * Builds one shared HomeService from the app-wide Retrofit instance on first use, using
 * double-checked locking.
 */
package com.fenvolin.xiaomabus.module_home.api;

import com.fenvolin.xiaomabus.commonres.net.RetrofitProvider;

public class HomeServiceProvider {

    /**
     * The field is volatile so that a thread passing the unlocked null check sees a fully built
     * proxy.
     */
    private static volatile HomeService service;

    public static HomeService getService(){

        if (service == null) {
            synchronized (HomeService.class) {
                if (service == null) {
                    service = RetrofitProvider.getInstance().getRetrofit()
                            .create(HomeService.class);
                }
            }
        }
        return service;
    }
}
