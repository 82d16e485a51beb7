/*
 * Converts dp to pixels and reads the screen width from a context's display metrics. When the
 * context is null, it uses the application stored by init, so init must run before that fallback
 * is needed.
 */
package com.fenvolin.xiaomabus.commonres.util;

import android.app.Application;
import android.content.Context;

/**
 * Screen measures. A null context (e.g. a detached fragment) falls back to the application given
 * to init.
 */
public class AppHelper {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    private static Context context(Context context) {
        return context != null ? context : application;
    }

    public static int dp2px(Context context, float dp) {
        float density = context(context).getResources().getDisplayMetrics().density;
        // Adds 0.5 away from zero before truncating, which rounds to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28, and -10 dp gives -28.
        return (int) (dp * density + (dp < 0 ? -0.5f : 0.5f));
    }

    public static int dpToPx(Context context, int dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context(context).getResources().getDisplayMetrics().widthPixels;
    }
}
