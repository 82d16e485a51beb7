/* Stand-in for mPaaS MAS's MPLogger (not served by Maven Central): forwards to android.util.Log. */
package com.mpaas.mas.adapter.api;

import android.util.Log;

public class MPLogger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
