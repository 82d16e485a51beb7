/*
 * Sends JSON POST requests through one shared OkHttpClient, building each URL from a host held in
 * the manifest metadata and passed through RetrofitProvider.host. postJson relies on appContext,
 * which only isNetworkAvailable sets, so isNetworkAvailable has to be called first with a non-null
 * context.
 */
package com.jalrodex.TQR.ridingcodelib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenvolin.xiaomabus.commonres.net.RetrofitProvider;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpUtil {

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json;charset=utf-8");
    /**
     * One client is shared by all requests so they reuse its connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Stays null until isNetworkAvailable receives a non-null context.
     */
    private static Context appContext;

    public static void postJson(String serviceName, String entityJson, Callback callback) throws IOException {
        try {
            ApplicationInfo applicationInfo = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, entityJson);
            // The metadata value and serviceName are joined as text before RetrofitProvider.host
            // receives them.
            String url = RetrofitProvider.host(applicationInfo.metaData.get("com.jalrodex.TQR.ridingcodelib.ip")
                    + serviceName);
            Request request = new Request.Builder().url(url).post(requestBody).build();
            // Returns straight away; OkHttp delivers the response or failure later through the
            // callback.
            enqueue(request, callback);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void enqueue(Request request, Callback callback) {
        CLIENT.newCall(request).enqueue(callback);
    }

    /**
     * 检查网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {//判断是否有网络
        if (context != null) {
            // Stores the context for later postJson calls, even when the device then reports no
            // network.
            appContext = context;
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                return true;
            }
        }
        return false;
    }
}
