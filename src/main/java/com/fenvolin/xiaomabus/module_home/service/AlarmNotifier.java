/*
 * Posts an arrival notification for a RemindBean, then vibrates and plays the alarm through
 * AlarmEffects. On Android O and later a channel is registered first, since the builder there
 * needs its ID. Tapping the notification opens the main activity with the bean attached.
 */
package com.fenvolin.xiaomabus.module_home.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.fenvolin.xiaomabus.commonres.account.SettingsPreferences;
import com.fenvolin.xiaomabus.module_home.R;

public class AlarmNotifier {

    /**
     * Static, and replaced on every show call, so each notification is built from a fresh builder.
     */
    private static NotificationCompat.Builder builder;
    private static NotificationManager notificationManager;

    public static void show(final Context context, RemindBean remindBean) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("到站提醒", "wangming",
                    NotificationManager.IMPORTANCE_MIN);
            notificationManager.createNotificationChannel(notificationChannel);

            builder = new NotificationCompat.Builder(context, "到站提醒");
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setDefaults(Notification.DEFAULT_LIGHTS)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setPriority(Notification.PRIORITY_MIN)
                .setSmallIcon(R.drawable.ic_launcher);
        final Intent intent = new Intent();
        intent.setClassName(context, "com.fenvolin.xiaomabus.NewUIMainActivity");

        intent.putExtra("RemindBean", remindBean);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for all reminders and
        // replaces its extras, so tapping any of them delivers the latest RemindBean.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        builder.setContentTitle("到站提醒");
        builder.setTicker("到站提醒");
        // Overrides the earlier setOngoing(true), so the posted notification can be dismissed, and
        // auto-cancel removes it when tapped.
        builder.setOngoing(false);
        builder.setAutoCancel(true);

        CharSequence text = buildContentText(remindBean);
        builder.setContentText(text);
        Notification notification = builder.build();

        // Tagged with the line ID under a fixed id, so a new reminder for the same line replaces
        // the previous notification instead of stacking.
        notificationManager.notify(remindBean.getLineId(), 100, notification);

        AlarmEffects.vibrate(context);
        AlarmEffects.playAlarmSound(context);
    }

    private static String buildContentText(RemindBean remindBean) {
        int count = SettingsPreferences.getInstance().getRemind();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(remindBean.getLineName());
        // A count of 0 reads as about to arrive at the stop; any other count names the stop and
        // how many stops remain, for example 2.
        if (count == 0) {
            stringBuffer.append("即将到达");
            stringBuffer.append(remindBean.getStopName() + "站");
        } else {
            stringBuffer.append("距离" + remindBean.getStopName());
            stringBuffer.append("还有" + count + "站");
        }

        return stringBuffer.toString();
    }
}
