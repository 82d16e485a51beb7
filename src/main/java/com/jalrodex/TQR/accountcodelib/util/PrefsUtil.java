package com.jalrodex.TQR.accountcodelib.util;

import android.content.Context;

/**
 * The riding-code cache the account gateway resets.
 */
public class PrefsUtil extends com.jalrodex.TQR.ridingcodelib.util.PrefsUtil {

    public static void putString(String name, String value, Context context) {
        put(name, value, context);
    }
}
