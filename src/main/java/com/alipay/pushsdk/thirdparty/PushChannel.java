package com.alipay.pushsdk.thirdparty;

import android.content.Context;

/**
 * A vendor push channel that the push core starts on a phone of that vendor.
 */
public interface PushChannel {

    void initialize(Context context);
}
