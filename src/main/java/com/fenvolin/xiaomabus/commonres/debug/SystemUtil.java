/*
 * Returns the Android release string from Build.VERSION, or an empty string when it is null.
 */
package com.fenvolin.xiaomabus.commonres.debug;

import android.annotation.SuppressLint;
import android.os.Build;

@SuppressLint({"SimpleDateFormat", "DefaultLocale"})
public class SystemUtil {

    public static String getSystemVersion() {
        String version = Build.VERSION.RELEASE;
        return version == null ? "" : version;
    }
}
