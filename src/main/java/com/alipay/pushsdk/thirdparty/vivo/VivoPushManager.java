/*
 * Singleton around the vivo PushClient that turns push on and reports the registration ID.
 * enablePush initializes the client only when it reports support, logs a manifest check failure
 * and carries on, then turns push on. Its listener reports the ID with the VIVO type on state 0
 * and logs any other state.
 */
package com.alipay.pushsdk.thirdparty.vivo;

import android.content.Context;

import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.thirdparty.PushTokenReporter;
import com.alipay.pushsdk.util.log.LogUtil;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;

public final class VivoPushManager {
    private static final String logTag = LogUtil.makeLogTag("VivoPushManager");
    private static VivoPushManager instance;
    private Context context;
    private PushClient pushClient;

    /**
     * Built on the first call; later calls reuse it and ignore their context.
     */
    public static VivoPushManager getInstance(Context context) {
        if (instance == null) {
            instance = new VivoPushManager(context);
        }

        return instance;
    }

    private VivoPushManager(Context context) {
        this.context = context.getApplicationContext();
        this.pushClient = PushClient.getInstance(this.context);
    }

    public final void enablePush() {
        if (this.pushClient.isSupport()) {
            this.pushClient.initialize();
            try {
                // A VivoPushException here is only logged; turning push on still proceeds.
                this.pushClient.checkManifest();
            } catch (VivoPushException e) {
                LogUtil.e(logTag, e);
            }
            this.pushClient.turnOnPush(new IPushActionListener() {
                        @Override
                        public void onStateChanged(int state) {
                            if (state == 0) {
                                // State 0 is taken as success, and the ID is read from the client
                                // at that point.
                                String regId = pushClient.getRegId();
                                PushTokenReporter.report(context, regId, PushOsType.VIVO);
                            } else {
                                LogUtil.w(logTag, "fail to turn on vivo push state = " + state);
                            }
                        }
                    });
        } else {
            LogUtil.w(logTag, "vivo push is not supported on this device.");
        }
    }

    public final boolean isSupported() {
        boolean rtn = false;

        try {
            // Unlike enablePush, this check turns any Throwable into false.
            rtn = this.pushClient.isSupport();
        } catch (Throwable ignore) {
            //swallow the exceptions
        }

        return rtn;
    }
}
