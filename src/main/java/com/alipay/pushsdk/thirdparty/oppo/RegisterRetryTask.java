/*
 * Timer task for OPPO registration retries: when it fires, it fetches the OppoPushManager
 * singleton with its stored context and calls queryRegister.
 */
package com.alipay.pushsdk.thirdparty.oppo;

import android.content.Context;

import java.util.TimerTask;

public final class RegisterRetryTask extends TimerTask {
    private Context context;

    public RegisterRetryTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        OppoPushManager oppoPushManager = OppoPushManager.getInstance(this.context);
        oppoPushManager.queryRegister();
    }
}
