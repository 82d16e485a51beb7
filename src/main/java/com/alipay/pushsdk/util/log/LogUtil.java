/*
 * Thin wrappers over android.util.Log. Tags from makeLogTag get an AliPush prefix, so
 * makeLogTag("X") gives "AliPush.X". The methods without a tag log under AliPush itself.
 */
package com.alipay.pushsdk.util.log;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "AliPush";

    public static String makeLogTag(String name) {
        return TAG + "." + name;
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, Throwable t) {
        // The throwable's toString becomes the message, and its stack trace is logged with it.
        Log.e(tag, String.valueOf(t), t);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void printErr(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
