package com.fenvolin.xiaomabus.commonres.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Resource lookups. reset() and resetStatusBar() are called after logout and login; no state is
 * kept here, so they have nothing to undo.
 */
public class ColorUtils {

    private static final String CMB_PACKAGE = "cmb.pb";

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    public static CharSequence getText(Context context, int stringRes) {
        return context.getText(stringRes);
    }

    /**
     * Whether the China Merchants Bank app is installed.
     */
    public static boolean isAppInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(CMB_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void reset() {
    }

    public static void resetStatusBar() {
    }
}
