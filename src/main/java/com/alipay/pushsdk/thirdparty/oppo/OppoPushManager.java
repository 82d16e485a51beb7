/*
 * Singleton around the heytap PushManager that registers the app for OPPO push and reports the
 * resulting register ID. register lets only its first call through, using an atomic flag that is
 * never cleared here; on a supported device it passes the app key, secret and the shared callback.
 * When onRegister reports a nonzero code, a RegisterRetryTask is scheduled on one shared Timer and
 * the delay doubles. Success cancels that timer, asks for notification and push status, and hands
 * the ID to PushTokenReporter.
 */
package com.alipay.pushsdk.thirdparty.oppo;

import android.content.Context;

import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.thirdparty.PushTokenReporter;
import com.alipay.pushsdk.util.log.LogUtil;
import com.heytap.mcssdk.PushManager;
import com.heytap.mcssdk.callback.PushAdapter;
import com.heytap.mcssdk.callback.PushCallback;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public final class OppoPushManager {
    private static final String logTag = LogUtil.makeLogTag("OppoPushManager");
    private static OppoPushManager instance;
    private Context context;
    private PushManager pushManager;

    private Timer retryTimer;
    /**
     * Retry delay in milliseconds: 10000 for the first failure, then 20000, 40000 and so on,
     * because each failure doubles it.
     */
    private int retryDelay = 10 * 1000;

    private AtomicBoolean registering = new AtomicBoolean(false);

    /**
     * Built on the first call; later calls return the same object and ignore their context.
     */
    public static OppoPushManager getInstance(Context context) {
        if (instance == null) {
            instance = new OppoPushManager(context);
        }

        return instance;
    }

    private OppoPushManager(Context context) {
        this.context = context.getApplicationContext();
        this.pushManager = PushManager.getInstance();
    }

    public final boolean isSupported() {
        boolean rtn = false;

        try {
            // Any Throwable from the support check counts as not supported.
            rtn = PushManager.isSupportPush(context);
        } catch (Throwable e) {
            //swallow exceptions
        }

        return rtn;
    }

    public final void register(String appKey, String appSecret) {
        // Only the call that flips the flag from false to true proceeds; an unsupported device
        // still consumes it.
        if (!registering.compareAndSet(false, true)) {
            LogUtil.d(logTag, "registration is already executed. Ignore new registration.");
            return;
        }

        if (isSupported()) {
            LogUtil.d("OPPO Push start to register");
            pushManager.register(this.context, appKey, appSecret, this.callback);
            pushManager.requestNotificationPermission();
        } else {
            LogUtil.d("OPPO Push is not enabled on this device. Ignore registration.");
        }
    }

    private PushCallback callback = new PushAdapter() {

        /**
         * 注册后，会在此回调注册状态；失败时延迟重试，每次重试间隔加倍
         *
         * @param responseCode 返回码(成功为0)
         * @param registerID   注册ID
         */
        @Override
        public void onRegister(int responseCode, String registerID) {
            if (responseCode != 0) {
                LogUtil.e("OPPO onRegister error = "+responseCode);
                // The timer is created on the first failure and reused for later retries, so
                // retries queue on one background thread.
                Timer timer = retryTimer;
                TimerTask task = new RegisterRetryTask(context);
                if (timer == null) {
                    timer = new Timer();
                    retryTimer = timer;
                }
                timer.schedule(task, retryDelay);

                retryDelay *= 2;
            } else {
                // Success cancels pending retries and drops the timer, so a later failure would
                // start a new one.
                if (retryTimer != null) {
                    retryTimer.cancel();
                    retryTimer = null;
                }
                OppoPushManager.this.pushManager.getNotificationStatus();
                OppoPushManager.this.pushManager.getPushStatus();
                PushTokenReporter.report(OppoPushManager.this.context, registerID, PushOsType.OPPO);
            }
        }

        /**
         * 反注册回调
         *
         * @param responseCode 返回码
         */
        @Override
        public void onUnRegister(int responseCode) {

        }

        /**
         * 查询PUSH状态回调
         *
         * @param responseCode 返回码
         * @param status       查询结果
         */
        @Override
        public void onGetPushStatus(int responseCode, int status) {
            LogUtil.d(logTag, "response " + responseCode + " status " + status);
        }

        /**
         * 设置PUSH时间回调
         *
         * @param responseCode 返回码
         */
        @Override
        public void onSetPushTime(int responseCode, String pushTIme) {

        }

        /**
         * 获取通知栏开关回调
         *
         * @param responseCode 返回码
         */
        @Override
        public void onGetNotificationStatus(int responseCode, int status) {
            // Status 0 logs enabled and 1 logs disabled; any other value is not logged.
            if (status == 0) {
                LogUtil.d(logTag, "Notification is enabled.");
            } else if (status == 1) {
                LogUtil.d(logTag, "Notification is disabled");
            }
        }

    };

    /**
     * Package-private entry used by RegisterRetryTask when a retry fires.
     */
    final void queryRegister() {
        this.pushManager.getRegister();
    }
}
