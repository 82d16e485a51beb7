/*
 * Reads this app's version name from the package manager and the device's ANDROID_ID from secure
 * settings. Both return empty strings instead of null, so callers such as RequestParams can put
 * them straight into a map.
 */
package com.fenvolin.xiaomabus.commonres.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.fenvolin.xiaomabus.architecture.app.App;

public class AppInfoUtil {

    public static String getVersionName() {
        // Uses the application from App, so it can be called where no context is at hand.
        return getVersionName(App.getApplication());
    }

    /**
     * The versionName of this app's manifest, or "" if the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for the basic package info only, which is enough to read versionName.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }
}
