/*
 * Receives the intents that the push code starts. createIntent packs a NotifierInfo and a clicked
 * flag into an intent. When both are present, onStartCommand opens the message's link, or the
 * app's launch activity if there is no link. Otherwise it logs a token extra if the intent has
 * one. Each start stops the service with its own start id and asks not to be restarted, so the
 * service lives only as long as its intents take.
 */
package com.alipay.pushsdk.content;

import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.util.log.LogUtil;

/**
 * The push core's receiving end in the app: a tapped push opens its link, or the app when it has
 * none; a vendor token (REGISTRATION_ID) is logged, its binding on the push server is not here.
 */
public class AliPushRcvService extends Service {
    public static final String EXTRA_NOTIFIER_INFO = "push_notifier_info";
    public static final String EXTRA_CLICKED = "push_clicked";
    private static final String logTag = LogUtil.makeLogTag("AliPushRcvService");

    /**
     * This goes through OreoServiceUnlimited, so a background start that the system refuses is
     * logged rather than thrown to the caller.
     */
    public static void startAliPushServiceReceived(Context context, NotifierInfo info, boolean clicked) {
        OreoServiceUnlimited.startService(context, createIntent(context, info, clicked));
    }

    /**
     * NotifyDataHelper builds its tap PendingIntent from this intent. The info travels as a
     * Serializable extra, so NotifierInfo has to stay serializable.
     */
    public static Intent createIntent(Context context, NotifierInfo info, boolean clicked) {
        return new Intent(context, AliPushRcvService.class)
                .putExtra(EXTRA_NOTIFIER_INFO, info)
                .putExtra(EXTRA_CLICKED, clicked);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can deliver a null intent here; in that case the service only stops.
        if (intent != null) {
            NotifierInfo info = (NotifierInfo) intent.getSerializableExtra(EXTRA_NOTIFIER_INFO);
            // A clicked intent without info, or info without the clicked flag, falls through to
            // the token check.
            if (info != null && intent.getBooleanExtra(EXTRA_CLICKED, false)) {
                open(info);
            } else if (intent.hasExtra("push_thirdpartytoken")) {
                LogUtil.d(logTag, "token " + intent.getStringExtra("push_thirdpartytoken")
                        + " channel " + intent.getIntExtra("push_thirdchannel", 0));
            }
        }
        // stopSelf(startId) stops the service only if no later start has arrived, so overlapping
        // starts are each handled before it ends.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void open(NotifierInfo info) {
        // A null or empty url means the app's own launch intent. That can be null when the package
        // has no launcher activity, which is why target is checked below.
        Intent target = TextUtils.isEmpty(info.getUrl())
                ? getPackageManager().getLaunchIntentForPackage(getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl()));
        if (target != null) {
            // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(target);
            } catch (ActivityNotFoundException e) {
                LogUtil.d(logTag, "no activity for " + info.getUrl());
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
