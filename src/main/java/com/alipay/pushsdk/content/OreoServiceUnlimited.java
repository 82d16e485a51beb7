package com.alipay.pushsdk.content;

import android.content.Context;
import android.content.Intent;

import com.alipay.pushsdk.util.log.LogUtil;

public final class OreoServiceUnlimited {

    /**
     * Starts the service; a start that Android O and later refuse in the background is logged, not
     * thrown to the receiver that asked.
     */
    public static void startService(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (IllegalStateException | SecurityException e) {
            LogUtil.printErr(e);
        }
    }
}
