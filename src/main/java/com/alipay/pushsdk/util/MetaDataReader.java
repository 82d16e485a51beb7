/*
 * Reads a required string from the application's manifest meta-data. A missing value becomes the
 * same checked exception as a missing package, so callers handle both in one catch.
 */
package com.alipay.pushsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class MetaDataReader {

    /**
     * A string meta-data value of the application. A missing value throws NameNotFoundException.
     */
    public static String readString(Context context, String key) throws PackageManager.NameNotFoundException {
        Bundle metaData = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        // An entry of another type, such as an integer, also gives null here and so throws.
        String value = metaData == null ? null : metaData.getString(key);
        if (value == null) {
            throw new PackageManager.NameNotFoundException(key);
        }
        return value;
    }
}
