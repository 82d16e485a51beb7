/*
 * Keeps one registration ID in a private preferences file. It reads as null until the first save.
 * apply updates memory at once and writes to disk later.
 */
package com.alipay.pushsdk.thirdparty.xiaomi.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last MiPush registration ID, kept across starts.
 */
public final class RegIdStore {
    private static final String KEY_REG_ID = "reg_id";

    public static String getRegId(Context context) {
        return prefs(context).getString(KEY_REG_ID, null);
    }

    public static void saveRegId(Context context, String regId) {
        prefs(context).edit().putString(KEY_REG_ID, regId).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("push_xiaomi", Context.MODE_PRIVATE);
    }
}
