/*
 * Stand-in for the HeyTap (OPPO) push SDK mcssdk (a vendor download, not on Maven Central). Push is
 * supported on the makers whose phones carry HeyTap's push service (OPPO, OnePlus, realme). There
 * is no HeyTap server: register answers, on the main thread, only with the id a test or example
 * handed with setRegisteredId; the status queries answer from this phone.
 */
package com.heytap.mcssdk;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationManagerCompat;

import com.heytap.mcssdk.callback.PushCallback;

import java.util.Arrays;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private static volatile String registeredId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private PushCallback callback;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static void setRegisteredId(String id) {
        registeredId = id;
    }

    public static boolean isSupportPush(Context context) {
        return Arrays.asList("oppo", "oneplus", "realme").contains(String.valueOf(Build.MANUFACTURER).toLowerCase());
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        getRegister();
    }

    /** Asks again for the registration id; answers like register. */
    public void getRegister() {
        final String id = registeredId;
        if (id != null && callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onRegister(0, id);
                }
            });
        }
    }

    /** The system's permission prompt; nothing to ask here. */
    public void requestNotificationPermission() {
    }

    /** Answers 0 when this app's notifications are on, 1 when off. */
    public void getNotificationStatus() {
        final int status = NotificationManagerCompat.from(context).areNotificationsEnabled() ? 0 : 1;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onGetNotificationStatus(0, status);
            }
        });
    }

    /** Answers 0: push is on. */
    public void getPushStatus() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onGetPushStatus(0, 0);
            }
        });
    }
}
