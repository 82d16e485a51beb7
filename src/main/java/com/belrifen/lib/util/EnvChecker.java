package com.belrifen.lib.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Which payment apps the device has: the CMB app (its pay pages then open in the app) and Alipay.
 */
public class EnvChecker {

    public static boolean isZsEnv(Context context) {
        return isInstalled(context, "cmb.pb");
    }

    public static boolean isAlipayInstalled(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
