/*
 * Opens the main, login and QR-code screens of other modules by looking their classes up by name,
 * so this module needs no compile-time reference to them. If a class is not found, the stack trace
 * is printed and nothing opens.
 */
package com.fenvolin.xiaomabus.commonres.helper;

import android.content.Context;
import android.content.Intent;

/**
 * Starts activities of other modules by their class names.
 */
public class ActivityNavigator {

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so the caller's context must be able to start an
     * activity directly, such as an Activity.
     */
    public static void startMainActivity(Context context) {
        try {
            Intent intent = new Intent(context, Class.forName("com.fenvolin.xiaomabus.NewUIMainActivity"));
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void startLoginActivity(Context context) {
        try {
            Intent intent = new Intent(context, Class.forName("com.fenvolin.xiaomabus.module_me.mvp.ui.activity.LoginActivity"));
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void startQrCodeActivity(Context context) {
        try {
            Intent intent = new Intent(context, Class.forName("com.fenvolin.xiaomabus.module_pay.mvp.ui.activity.QrCodeActivity"));
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void startMainActivityAtIndex(Context context, int index) {
        try {
            Intent intent = new Intent(context, Class.forName("com.fenvolin.xiaomabus.NewUIMainActivity"));
            // Passes the position as an int extra under the key "index".
            intent.putExtra("index", index);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
