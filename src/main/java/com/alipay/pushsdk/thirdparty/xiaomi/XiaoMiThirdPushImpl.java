/*
 * Push channel that registers with MiPush: initialize installs the shared logger, reads the app ID
 * and key from manifest meta-data and calls registerPush.
 */
package com.alipay.pushsdk.thirdparty.xiaomi;

import android.content.Context;

import com.alipay.pushsdk.thirdparty.PushChannel;
import com.alipay.pushsdk.util.log.LogUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

public final class XiaoMiThirdPushImpl implements PushChannel {

    public static boolean isDeviceSupported(Context context) {
        boolean rtn = XiaoMiHelper.isRegisterSupported(context);
        LogUtil.d("XiaoMiThirdpartyPushImpl isDeviceSupported : " + rtn);
        return rtn;
    }

    @Override
    public final void initialize(Context context) {
        try {
            LogUtil.d("start reg xiaomi");

            XiaoMiHelper.initLogger(context);
            String appId = XiaoMiHelper.getAppId(context);
            String appKey = XiaoMiHelper.getAppKey(context);

            LogUtil.d("start reg xiaomi appId :=" + appId);
            MiPushClient.registerPush(context, appId, appKey);
        } catch (Exception e) {
            LogUtil.printErr(e);
        }
    }
}
