/*
 * Provides one shared object that sends JSON requests through the inherited doPost and doGet. Each
 * call wraps the caller's callback so that all three outcomes are passed on unchanged.
 */
package com.jalrodex.TQR.couponlib.b.a;

import com.jalrodex.TQR.couponlib.b.BaseRequest;
import com.jalrodex.TQR.couponlib.b.RequestCallback;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Json格式请求类
 */
public class JsonRequest extends BaseRequest {

    /**
     * Private, so the holder's INSTANCE stays the only object of this class.
     */
    private JsonRequest() {
    }

    public static JsonRequest getInstance() {
        return JsonRequest.SingletonHolder.INSTANCE;
    }

    /**
     * The url, param and target Type go to doPost as they are. This class never reads them.
     */
    public void post(String url, JSONObject param, Type clazz, final RequestCallback callback) {
        doPost(url, param, clazz, new RequestCallback() {
            @Override
            public <T> void onSuccess(final T result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(String error) {
                callback.onFailed(error);
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        });

    }

    /**
     * Forwards outcomes the same way as post, but sends the request through doGet.
     */
    public void get(String url, JSONObject param, Type clazz, final RequestCallback callback) {
        doGet(url, param, clazz, new RequestCallback() {
            @Override
            public <T> void onSuccess(final T result) {
                callback.onSuccess(result);

            }

            @Override
            public void onFailed(String error) {
                callback.onFailed(error);
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Calls the inherited cancelRequests on the one shared instance that every getInstance caller
     * uses.
     */
    public void cancelAll() {
        cancelRequests();
    }

    /**
     * The JVM loads this holder class, and builds INSTANCE, once, on the first getInstance call,
     * so no locking is needed.
     */
    private static class SingletonHolder {
        private static final JsonRequest INSTANCE = new JsonRequest();
    }

}
