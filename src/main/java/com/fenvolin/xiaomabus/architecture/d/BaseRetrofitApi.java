/*
 * Base for API holders. Each instance builds one Retrofit during construction from the subclass's
 * getBaseUrl, with Gson conversion, RxJava 2 call adapters and an OkHttp client that logs full
 * request and response bodies. getRetrofit returns that instance.
 */
package com.fenvolin.xiaomabus.architecture.d;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public abstract class BaseRetrofitApi {

    private Retrofit retrofit;

    public BaseRetrofitApi() {
        createRetrofit();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Called from the base constructor, before subclass field initializers run, so the returned
     * URL must not depend on subclass instance fields.
     */
    protected abstract String getBaseUrl();

    private Retrofit createRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(createClient())
                    .build();
        }
        return retrofit;
    }

    private static OkHttpClient createClient() {
        return new OkHttpClient.Builder().addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)).build();
    }
}
