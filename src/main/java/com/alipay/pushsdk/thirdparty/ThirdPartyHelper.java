package com.alipay.pushsdk.thirdparty;

import android.content.Context;
import android.os.Build;

public final class ThirdPartyHelper {

    /**
     * A phone made by Huawei, where HMS push is the channel.
     */
    public static boolean isHuawei(Context context) {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
