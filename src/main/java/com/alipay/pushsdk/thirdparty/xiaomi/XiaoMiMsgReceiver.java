/*
 * Receives MiPush broadcasts for the app. Pass-through messages go to XiaoMiMsgAdapter, a clicked
 * notification is turned into a NotifierInfo and handed to AliPushRcvService, and arrivals are
 * only logged. A successful register command in onCommandResult stores the new registration ID
 * when it differs from the saved one. It then sends the ID, tagged with the Xiaomi channel value,
 * to the app's own service through an intent. onReceiveRegisterResult only records and logs the
 * outcome.
 */
package com.alipay.pushsdk.thirdparty.xiaomi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.alipay.pushsdk.content.AliPushRcvService;
import com.alipay.pushsdk.content.OreoServiceUnlimited;
import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.thirdparty.xiaomi.store.RegIdStore;
import com.alipay.pushsdk.util.log.LogUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class XiaoMiMsgReceiver extends PushMessageReceiver {

    /**
     * Registration ID from the last successful register result handled by this instance.
     */
    private String mRegId;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        log("onReceivePassThroughMessage is called. " + message.toString());
        XiaoMiMsgAdapter.processMessage(context, message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        log("onNotificationMessageClicked is called. " + message.toString());
        NotifierInfo notifierInfo = NotifierInfo.create(message, false);
        AliPushRcvService.startAliPushServiceReceived(context, notifierInfo, true);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        log("onNotificationMessageArrived is called. " + message.toString());
    }

    public static void log(String content) {
        LogUtil.d("XiaoMiMsgReceiver->" + content);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String logResult = "onCommandResult:";
        // A null context or message ends the call after logging which one was missing.
        if (null == context) {
            logResult = logResult + "context is null";
            log(logResult);
            return;
        }
        if (null == message) {
            logResult = logResult + "message is null";
            log(logResult);
            return;
        }
        log("onCommandResult is called. " + message.toString());

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // First command argument, or null when the list is null or empty; for a register command
        // it carries the registration ID.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            // Result code 0 means the registration succeeded; any other code only logs
            // register_fail.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                String curRegId = RegIdStore.getRegId(context);
                log("received regID:" + mRegId + " curRegid:" + curRegId);
                // The store is written only when the ID changed, but the intent below is sent on
                // every success.
                if (!mRegId.equals(curRegId)) {
                    RegIdStore.saveRegId(context, mRegId);
                }
                String action = context.getPackageName() + ".push.action.REGISTRATION_ID";

                // setPackage and the package-name category aim the intent at this app; the extras
                // carry the token and the channel value.
                Intent intent = new Intent(action);
                intent.setPackage(context.getPackageName());
                intent.putExtra("push_thirdpartytoken", mRegId);
                intent.putExtra("push_thirdchannel", PushOsType.XIAOMI.value());
                intent.addCategory(context.getPackageName());

                OreoServiceUnlimited.startService(context, intent);
                log("XiaoMiMsgReceiver startService with regId = " + mRegId + " action : " + intent.getAction());
                logResult = "register_success";
            } else {
                logResult = "register_fail";
            }
        } else {
            // Other commands are only logged with their name.
            logResult = " other command:" + command;
        }
        log(logResult);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        log("onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String logResult;
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                // Unlike onCommandResult, only the field is updated here; nothing is saved or
                // sent, and for other commands the reason is logged.
                mRegId = cmdArg1;
                logResult = "register_success";
            } else {
                logResult = "register_fail";
            }
        } else {
            logResult = message.getReason();
        }
        log(logResult);
    }

    @SuppressLint("SimpleDateFormat")
    public static String getSimpleDate() {
        // Month-day plus hours, minutes and seconds; hh is a 12-hour clock with no AM/PM marker.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");
        return format.format(new Date());
    }

}
