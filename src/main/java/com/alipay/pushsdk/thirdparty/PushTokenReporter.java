package com.alipay.pushsdk.thirdparty;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.pushsdk.content.OreoServiceUnlimited;
import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.util.log.LogUtil;

/**
 * Hands a vendor's push token to the push core, as XiaoMiMsgReceiver does: the app's
 * REGISTRATION_ID service intent with the token and the channel.
 */
public final class PushTokenReporter {
    private static final String logTag = LogUtil.makeLogTag("PushTokenReporter");

    public static void report(Context context, String token, PushOsType osType) {
        if (TextUtils.isEmpty(token)) {
            LogUtil.w(logTag, "no token from " + osType);
            return;
        }
        String pkg = context.getPackageName();
        Intent intent = new Intent(pkg + ".push.action.REGISTRATION_ID");
        intent.setPackage(pkg);
        intent.addCategory(pkg);
        intent.putExtra("push_thirdpartytoken", token);
        intent.putExtra("push_thirdchannel", osType.value());
        OreoServiceUnlimited.startService(context, intent);
    }
}
