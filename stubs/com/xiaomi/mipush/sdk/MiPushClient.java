/*
 * Stand-in for the Xiaomi MiPush client SDK (com.xiaomi.mipush.sdk, not on Maven Central). There is
 * no MiPush server: registerPush answers only when a test or example handed the registration id
 * with setRegisteredId, by broadcasting the register command result to the app's
 * PushMessageReceiver; messages arrive only as broadcasts that someone sends (see
 * PushMessageReceiver for their form).
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    private static volatile String registeredId;

    public static void setRegisteredId(String id) {
        registeredId = id;
    }

    public static void registerPush(Context context, String appId, String appKey) {
        Logger.log("registerPush appId " + appId);
        String id = registeredId;
        if (id == null) {
            return;
        }
        MiPushCommandMessage result = new MiPushCommandMessage(COMMAND_REGISTER, 0L, null,
                Collections.singletonList(id));
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.KEY_COMMAND, result));
    }
}
