package com.fenvolin.xiaomabus.module_me.api;

import com.fenvolin.xiaomabus.commonres.net.RetrofitProvider;

/**
 * Holds the MeApi proxy made from the shared Retrofit; getInstance, getService and getApi are the
 * same accessor under the names its callers use.
 */
public class ApiClient2 {

    private static volatile MeApi api;

    public static MeApi getInstance() {
        if (api == null) {
            synchronized (ApiClient2.class) {
                if (api == null) {
                    api = RetrofitProvider.getInstance().getRetrofit().create(MeApi.class);
                }
            }
        }
        return api;
    }

    public static MeApi getService() {
        return getInstance();
    }

    public static MeApi getApi() {
        return getInstance();
    }
}
