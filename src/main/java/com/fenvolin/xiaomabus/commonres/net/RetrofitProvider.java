package com.fenvolin.xiaomabus.commonres.net;

import com.fenvolin.xiaomabus.architecture.d.BaseRetrofitApi;

/**
 * The app's one Retrofit. The Java system property "busapp.server" (e.g. "http://127.0.0.1:8080")
 * replaces the scheme, host and port of every backend URL passed through host(), keeping the path.
 */
public class RetrofitProvider extends BaseRetrofitApi {

    public static final String BASE_URL = "https://api.busapp.example/app/";

    private static RetrofitProvider instance;

    public static synchronized RetrofitProvider getInstance() {
        if (instance == null) {
            instance = new RetrofitProvider();
        }
        return instance;
    }

    @Override
    protected String getBaseUrl() {
        return host(BASE_URL);
    }

    public static String host(String url) {
        String server = System.getProperty("busapp.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int start = url.indexOf("://");
        int pathStart = url.indexOf('/', start < 0 ? 0 : start + 3);
        String path = pathStart < 0 ? "" : url.substring(pathStart);
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + path;
    }
}
