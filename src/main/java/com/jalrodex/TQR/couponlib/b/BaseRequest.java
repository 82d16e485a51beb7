/*
 * Sends coupon calls through OkGo's shared OkHttp client and turns each outcome into a callback on
 * the main thread. Transport errors and Gson parse errors go to onError, a non-2xx reply goes to
 * onFailed with its raw body, and a parsed 2xx body goes to onSuccess. Requests are tagged with
 * this instance so cancelRequests can find them.
 */
package com.jalrodex.TQR.couponlib.b;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.fenvolin.xiaomabus.commonres.net.RetrofitProvider;
import com.google.gson.Gson;
import com.jalrodex.TQR.couponlib.util.CouponCode;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Coupon requests on the client CouponCode configured: paths under the TQR server named in the
 * manifest, JSON posts or query gets, the reply parsed into the given type and handed on on the
 * main thread.
 */
public abstract class BaseRequest {

    private static final Gson GSON = new Gson();
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected void doPost(String url, JSONObject param, Type clazz, RequestCallback callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), param.toString());
        send(new Request.Builder().url(url(url)).post(body).tag(this).build(), clazz, callback);
    }

    protected void doGet(String url, JSONObject param, Type clazz, RequestCallback callback) {
        HttpUrl.Builder builder = HttpUrl.get(url(url)).newBuilder();
        // Each key becomes one query parameter, and its value is taken through optString, so
        // numbers and booleans go in as their text.
        for (Iterator<String> keys = param.keys(); keys.hasNext(); ) {
            String key = keys.next();
            builder.addQueryParameter(key, param.optString(key));
        }
        send(new Request.Builder().url(builder.build()).tag(this).build(), clazz, callback);
    }

    protected void cancelRequests() {
        // Queued and running calls are both scanned, since a call may still wait for a slot or
        // already be in flight; a call matches by identity with the tag set in doPost and doGet.
        for (Call call : OkGo.getInstance().getOkHttpClient().dispatcher().queuedCalls()) {
            if (call.request().tag() == this) {
                call.cancel();
            }
        }
        for (Call call : OkGo.getInstance().getOkHttpClient().dispatcher().runningCalls()) {
            if (call.request().tag() == this) {
                call.cancel();
            }
        }
    }

    private static String url(String path) {
        // Stays empty if the package lookup throws, so the path alone becomes the URL; otherwise
        // one trailing slash is cut, so a base "b/" and a path "/p" join as "b/p".
        String base = "";
        try {
            base = String.valueOf(CouponCode.getInstance().getContext().getPackageManager()
                    .getApplicationInfo(CouponCode.getInstance().getContext().getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.get("com.jalrodex.TQR.ridingcodelib.ip"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return RetrofitProvider.host(base.replaceAll("/$", "") + path);
    }

    private void send(Request request, final Type clazz, final RequestCallback callback) {
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the OkHttp thread, since string() blocks and consumes
                // it; only the text and the success flag cross to the main thread.
                final String text = response.body() == null ? "" : response.body().string();
                final boolean ok = response.isSuccessful();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!ok) {
                            callback.onFailed(text);
                            return;
                        }
                        // Gson's syntax errors are runtime exceptions, so a malformed 2xx body
                        // ends in onError; an empty body parses to null and reaches onSuccess.
                        try {
                            callback.onSuccess(GSON.fromJson(text, clazz));
                        } catch (RuntimeException e) {
                            callback.onError(e.getMessage());
                        }
                    }
                });
            }
        });
    }
}
