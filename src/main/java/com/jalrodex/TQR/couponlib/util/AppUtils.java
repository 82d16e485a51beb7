/*
 * Reads the app key from the manifest meta-data and formats the current time as a compact
 * timestamp string. Both helpers are static and keep no state.
 */
package com.jalrodex.TQR.couponlib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppUtils {

    public static String getCurrentTimeString() {
        // The pattern yields fourteen digits (year, month, day, hour, minute, second) in the
        // device's default time zone. A new formatter is created per call, so concurrent callers
        // share nothing.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    public static String getAppKeyFromManifest(Context context) {
        String appKey = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Object value = appInfo.metaData != null
                    ? appInfo.metaData.get("com.jalrodex.TQR.v2.appkey") : null;
            // Concatenating with an empty string turns any meta-data type into text, so a numeric
            // key comes back as its digits rather than failing a cast.
            appKey = value != null ? value + "" : null;
        } catch (PackageManager.NameNotFoundException e) {
            // 未找到包信息时返回 null
        }
        return appKey;
    }

}
