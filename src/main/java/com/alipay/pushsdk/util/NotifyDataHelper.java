/*
 * Turns push data into a NotifierInfo and posts it as a notification whose tap starts
 * AliPushRcvService with the clicked flag. On Android O and later, one notification channel is
 * created the first time it is missing. The message id, or its text when there is no id, sets both
 * the notification id and the PendingIntent request code, so a repeated message replaces its
 * earlier notification.
 */
package com.alipay.pushsdk.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alipay.pushsdk.content.AliPushRcvService;
import com.alipay.pushsdk.data.NotifierInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a pushed message and shows it as a notification whose tap goes to AliPushRcvService.
 */
public final class NotifyDataHelper {
    private static final String CHANNEL_ID = "push_message";
    private final Context context;

    public NotifyDataHelper(Context context) {
        this.context = context;
    }

    /**
     * Keys id, title, content (required) and url.
     */
    public static NotifierInfo fromJson(JSONObject json) throws JSONException {
        // optString with a null fallback leaves absent keys null, so NotifierInfo.create can fill
        // them from the message. getString throws JSONException when content is missing.
        return new NotifierInfo(json.optString("id", null), json.optString("title", null),
                json.getString("content"), json.optString("url", null));
    }

    public void showNotification(NotifierInfo info, String action) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. The lookup keeps the channel from being built again for
        // every notification.
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息推送",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // String.valueOf guards a null content: when id and content are both null, the hashed text
        // is "null". Example: id "42" gives "42".hashCode() = 52*31+50 = 1662.
        int notifyId = String.valueOf(info.getId() != null ? info.getId() : info.getContent()).hashCode();
        Intent tap = AliPushRcvService.createIntent(context, info, true).setAction(action);
        // Separate request codes keep the PendingIntents of different messages apart, because
        // extras alone do not make them distinct. FLAG_UPDATE_CURRENT refreshes the extras for the
        // same message, and FLAG_IMMUTABLE is added from API 23.
        PendingIntent pending = PendingIntent.getService(context, notifyId, tap,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
        // An app whose icon resource id is 0 falls back to a system icon, because a notification
        // needs a small icon.
        int icon = context.getApplicationInfo().icon;
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(TextUtils.isEmpty(info.getTitle())
                        ? context.getApplicationInfo().loadLabel(context.getPackageManager()) : info.getTitle())
                .setContentText(info.getContent())
                .setContentIntent(pending)
                .setAutoCancel(true)
                .build();
        manager.notify(notifyId, notification);
    }
}
