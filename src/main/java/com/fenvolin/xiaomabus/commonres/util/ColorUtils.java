package com.fenvolin.xiaomabus.commonres.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.SparseIntArray;

/**
 * Resource lookups. Colours are cached by resource id until reset() (after logout or login).
 */
public class ColorUtils {

    private static final String CMB_PACKAGE = "cmb.pb";

    private static final SparseIntArray colors = new SparseIntArray();

    public static int getColor(Context context, int colorRes) {
        int index = colors.indexOfKey(colorRes);
        if (index >= 0) {
            return colors.valueAt(index);
        }
        int color = ContextCompat.getColor(context, colorRes);
        colors.put(colorRes, color);
        return color;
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
        colors.clear();
    }

    public static void resetStatusBar() {
        reset();
    }
}
