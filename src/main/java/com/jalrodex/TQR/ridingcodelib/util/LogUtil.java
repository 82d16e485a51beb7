/*
 * Logs through android.util.Log and accepts any object as tag or message. toTag keeps a String,
 * takes the simple name of a Class or of the object's class, and maps null to "null"; toText uses
 * toString. Each call converts first and then checks DEBUG, which nothing in this class changes
 * from true, so every call is passed to Log.
 */
package com.jalrodex.TQR.ridingcodelib.util;

import android.util.Log;

/**
 * 日志输出工具类
 */
public class LogUtil {

    private static boolean DEBUG = true; // 是否打印日志

    private static String toTag(Object tag) {
        String result = null;
        if (null == tag) {
            result = "null";
        } else if (tag instanceof String) {
            result = (String) tag;
        } else if (tag instanceof Class<?>) {
            Class<?> classTag = (Class<?>) tag;
            // Passing a class literal such as LogUtil.class gives the tag "LogUtil".
            result = classTag.getSimpleName();
        } else {
            result = tag.getClass().getSimpleName();
        }
        return result;
    }

    private static String toText(Object msg) {
        String result = null;
        if (null == msg) {
            result = "null";
        } else {
            result = msg.toString();
        }
        return result;
    }

    public static void info(Object tag, Object msg) {
        String tagStr = toTag(tag);
        String msgStr = toText(msg);
        if (DEBUG) {
            Log.i(tagStr, msgStr);
        }
    }

    public static void debug(Object tag, Object msg) {
        String tagStr = toTag(tag);
        String msgStr = toText(msg);
        if (DEBUG) {
            Log.d(tagStr, msgStr);
        }
    }

    public static void error(Object tag, Throwable error) {
        String tagStr = toTag(tag);
        if (DEBUG) {
            Log.e(tagStr, error.toString());
        }
    }

}
