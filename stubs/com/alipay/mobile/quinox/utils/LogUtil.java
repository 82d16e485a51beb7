/* Stand-in for mPaaS quinox's LogUtil (not served by Maven Central): forwards to android.util.Log. */
package com.alipay.mobile.quinox.utils;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
