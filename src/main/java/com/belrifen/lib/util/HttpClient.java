/*
 * Builds an OkHttp JSON POST from a base URL and a path and sends it asynchronously.
 */
package com.belrifen.lib.util;

import com.fenvolin.xiaomabus.commonres.net.RetrofitProvider;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * JSON posts to the gold-code gateway; the host goes through the busapp.server setting.
 */
public class HttpClient {

    public static final String BASE_URL = "https://gateway.belrifen.example/belrifen/";
    static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    /**
     * One client shared by every call, so connections and threads are pooled across requests.
     */
    static final OkHttpClient CLIENT = new OkHttpClient();

    public static void post(String path, String json, Callback callback) {
        post(BASE_URL, path, json, callback);
    }

    /**
     * Base and path are joined as they are, so a path "a/b" lands right after BASE_URL's trailing
     * slash. enqueue returns at once, and the callback runs off the calling thread.
     */
    static void post(String base, String path, String json, Callback callback) {
        Request request = new Request.Builder().url(RetrofitProvider.host(base + path))
                .post(RequestBody.create(JSON, json)).build();
        CLIENT.newCall(request).enqueue(callback);
    }
}
