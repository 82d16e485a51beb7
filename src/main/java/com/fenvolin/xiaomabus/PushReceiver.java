/*
 * Handles broadcasts from the JPush SDK and acts on three of the five actions it lists. A new
 * registration id is only logged. A connection change reads the current registration id and stores
 * it under "user_push_token", where NewUIMainActivity's token upload looks when its base
 * parameters lack a token. Opening a notification starts an activity, with isAppRunning choosing
 * the target. Received messages and notifications are ignored.
 */
package com.fenvolin.xiaomabus;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.alipay.mobile.quinox.utils.LogUtil;
import com.fenvolin.xiaomabus.commonres.util.SpHelper;

import java.util.List;

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        switch (action) {
            case JPushInterface.ACTION_REGISTRATION_ID:
                // Stays null if the intent has no extras, and a null id is logged as an empty
                // string.
                String regId = null;
                if (bundle != null) {
                    regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                }
                LogUtil.d("PushReceiver", "JPush regId = " + (regId == null ? "" : regId));
                break;
            case JPushInterface.ACTION_MESSAGE_RECEIVED:
                break;
            case JPushInterface.ACTION_NOTIFICATION_RECEIVED:
                break;
            case JPushInterface.ACTION_NOTIFICATION_OPENED:
                Intent jumpIntent;
                // If a process with this app's package name is running, MainActivity is opened.
                // Otherwise the package's launch intent is used. NEW_TASK is required because the
                // activity is started from a receiver context, not an activity.
                if (isAppRunning(context, context.getPackageName())) {
                    jumpIntent = new Intent(context, MainActivity.class);
                    jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    jumpIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                }
                context.startActivity(jumpIntent);
                break;
            case JPushInterface.ACTION_CONNECTION_CHANGE:
                // The id is read again from the SDK on each connection change and overwrites any
                // stored value.
                String jpuhToken = JPushInterface.getRegistrationID(context);
                LogUtil.d("PushReceiver", "JPushToken = " + jpuhToken);
                SpHelper.getInstance().putString("user_push_token", jpuhToken);
                break;
        }

    }

    /**
     * Scans the running processes and returns true at the first one whose process name equals
     * packageName. An app's main process is named after its package by default, so this tells
     * whether the app's main process is alive.
     */
    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        for (int i = 0; i < appProcesses.size(); i++) {
            String appProcessName = appProcesses.get(i).processName;

            if (appProcessName.equals(packageName)) {
                LogUtil.i("NotificationLaunch", String.format("the %s is running, isAppAlive return true", packageName));
                return true;
            }
        }
        LogUtil.i("NotificationLaunch", String.format("the %s is not running, isAppAlive return false", packageName));
        return false;
    }
}
