package com.belrifen.lib.util;

import okhttp3.Callback;

/**
 * JSON posts to the transport-card host, the gateway's second host.
 */
public class CardHttpClient {

    public static final String BASE_URL = "https://card.belrifen.example/belrifen/";

    public static void post(String path, String json, Callback callback) {
        HttpClient.post(BASE_URL, path, json, callback);
    }
}
