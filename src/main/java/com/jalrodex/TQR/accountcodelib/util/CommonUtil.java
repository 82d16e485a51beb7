/*
 * Returns the riding-code library's current timestamp, and tells whether any installed activity
 * can handle the alipays platform URI.
 */
package com.jalrodex.TQR.accountcodelib.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CommonUtil {

    public static String getCurrentTime() {
        return com.jalrodex.TQR.ridingcodelib.util.CommonUtil.currentTimestamp();
    }

    public static boolean canOpenAlipay(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
