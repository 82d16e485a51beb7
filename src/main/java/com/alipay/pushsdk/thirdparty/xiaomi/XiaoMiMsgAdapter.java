/*
 * Turns MiPush pass-through messages into local notifications. On the first message it runs the
 * MIUI device check itself and keeps the result; on other devices every later message is dropped.
 * Message content is parsed as JSON into a NotifierInfo and shown with the action formed from the
 * package name plus .push.action.SHOW_NOTIFICATION.
 */
package com.alipay.pushsdk.thirdparty.xiaomi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.util.NotifyDataHelper;
import com.alipay.pushsdk.util.log.LogUtil;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;

public final class XiaoMiMsgAdapter {
    /**
     * Set on the first message. Once it is true, processMessage reuses the stored device check result.
     */
    public static boolean initialized = false;

    /**
     * Defaults to true but is replaced by the device check before its first read.
     */
    private static boolean shouldRegXiaoMi = true;

    private static void logMessage(String log) {
        LogUtil.d("XiaoMiMsgAdapter>" + log);
    }

    public static void processMessage(Context context, MiPushMessage message) {

        if (null == message) {
            logMessage("processMessage message is null");
            return;
        }

        logMessage("processMessage " + message.toString());
        if (!initialized) {
            shouldRegXiaoMi = XiaoMiHelper.isMiuiDevice();

            initialized = true;
        }

        if (!shouldRegXiaoMi) {
            logMessage("processMessage shouldRegXiaoMi is false");
            return;
        }

        // Null or empty content is skipped silently; JSON or display errors are only logged.
        if (!TextUtils.isEmpty(message.getContent())) {
            try {
                JSONObject json = new JSONObject(message.getContent());
                NotifyDataHelper notifier = new NotifyDataHelper(context);
                NotifierInfo notifierInfo = NotifyDataHelper.fromJson(json);
                notifier.showNotification(notifierInfo, context.getPackageName() + ".push.action.SHOW_NOTIFICATION");
            } catch (Exception e) {
                LogUtil.printErr(e);
            }
        }
    }

    public static NotifierInfo parseNotifierInfo(Intent intent) {
        NotifierInfo notifierInfo = null;
        try {
            // Any exception, including a null intent or an extra of another type, leaves the
            // result null.
            final MiPushMessage miPushMessage = (MiPushMessage) intent.getSerializableExtra("key_message");
            notifierInfo = NotifierInfo.create(miPushMessage, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notifierInfo;
    }
}
