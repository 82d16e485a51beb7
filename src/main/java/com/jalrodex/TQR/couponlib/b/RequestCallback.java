/*
 * Declares the three outcomes a request can report: success with a result, failure, or error.
 */
package com.jalrodex.TQR.couponlib.b;

/**
 * 请求回调中间类
 */
public interface RequestCallback {
    <T> void onSuccess(T result);

    void onFailed(String error);

    void onError(String error);
}
