/*
 * Stand-in for the vivo push client SDK (a vendor download, not on Maven Central). Push is
 * supported on vivo phones. There is no vivo server: turnOnPush answers state 0, on the main
 * thread, only when a test or example handed the registration id with setRegisteredId.
 */
package com.vivo.push;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.vivo.push.util.VivoPushException;

public class PushClient {
    private static PushClient instance;
    private static volatile String registeredId;
    private String regId;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public static void setRegisteredId(String id) {
        registeredId = id;
    }

    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void initialize() {
    }

    /** Nothing to check: this stand-in needs no manifest entries. */
    public void checkManifest() throws VivoPushException {
    }

    public void turnOnPush(final IPushActionListener listener) {
        final String id = registeredId;
        if (id != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    regId = id;
                    listener.onStateChanged(0);
                }
            });
        }
    }

    public String getRegId() {
        return regId;
    }
}
