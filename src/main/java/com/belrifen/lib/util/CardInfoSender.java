package com.belrifen.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Writes into the gold riding code's store (the card-issuing info, the code count, the keys), the
 * prefs file RidingCode reads.
 */
public class CardInfoSender {

    public static final String PREFS_NAME = "belriFenCodeCache";

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void send(String key, Object value, Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.commit();
    }
}
