/*
 * Wraps one shared Gson instance; fromJson logs any exception together with the input and returns
 * null instead of throwing, so callers must check for null.
 */
package com.jalrodex.TQR.ridingcodelib.util;

import android.util.Log;

import java.lang.reflect.Type;

public class JsonUtil {

    private static com.google.gson.Gson GSON = new com.google.gson.Gson();

    public static <T> T fromJson(String json, Type type) {
        T object = null;
        try {
            object = GSON.fromJson(json, type);
        } catch (Exception e) {
            Log.i("JsonUtil", "解析json数据时出现异常\n" + "json = " + json, e);
        }
        return object;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
