/*
 * Obtains a Huawei push token through the HMS client. initialize builds the client with the push
 * API and this object as its listener, then connects. When onConnected arrives, a fresh worker
 * HandlerThread is started and a message with what 1 is posted to it. WorkerHandler turns that
 * message into fetchToken on the worker thread, which waits on the token request, checks its
 * return code and logs the outcome before ending the worker looper. The apiClient, handler and
 * handlerThread fields are shared by these steps, so initialize must run before any connection
 * callback.
 */
package com.alipay.pushsdk.thirdparty.huawei;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.alipay.pushsdk.thirdparty.PushChannel;
import com.alipay.pushsdk.thirdparty.ThirdPartyHelper;
import com.alipay.pushsdk.util.log.LogUtil;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;

import java.lang.ref.WeakReference;

public final class HuaweiPushChannel implements PushChannel, HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener{
    private HuaweiApiClient apiClient;

    private Handler handler;
    private HandlerThread handlerThread;
    private Context context;


    @Override
    public final void initialize(Context context) {
        this.context = context;
        // Registers this object for both the connect and failure callbacks, so the outcome of
        // connect() arrives in onConnected or onConnectionFailed.
        this.apiClient = new HuaweiApiClient.Builder(context)
                .addApi(HuaweiPush.PUSH_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        if (!apiClient.isConnected()) {
            apiClient.connect();
        }
    }

    private void fetchToken() {
        deliverToken(apiClient);
        // Runs on the worker thread; the single fetch is done, so its looper can end.
        Looper.myLooper().quit();
    }

    private void sendFetchMessage() {
        Message msg = Message.obtain();
        msg.what = 1;
        this.handler.sendMessage(msg);
    }

    private static void deliverToken(HuaweiApiClient apiClient) {
        boolean res = requestToken(apiClient);
        logMessage("token is success will deliver to receiver token=" + res);
    }

    private void startWorker() {
        // Ends any worker left from an earlier onConnected, so a repeated connection does not
        // leave two worker threads alive.
        stopWorker();

        this.handlerThread = new HandlerThread("huawei-pushworker");
        this.handlerThread.start();
        this.handler = new WorkerHandler(handlerThread.getLooper(), this);
    }

    private void stopWorker() {
        if (handler != null) {
            handler.removeMessages(1);
        }

        if (handlerThread != null) {
            this.handlerThread.quit();
        }
    }

    private static final class WorkerHandler extends Handler {
        /**
         * Weak so that a queued message does not keep the channel reachable; once the channel is
         * collected, the message is dropped.
         */
        private WeakReference<HuaweiPushChannel> ownerRef;

        public WorkerHandler(Looper looper, HuaweiPushChannel channel) {
            super(looper);
            ownerRef = new WeakReference<>(channel);
        }

        @Override
        public final void dispatchMessage(Message msg) {
            // Normal handling runs first; the switch then reacts only to what 1 and ignores every
            // other code.
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    notifyOwner();
                    break;
                default:
                    break;
            }
        }

        private void notifyOwner() {
            HuaweiPushChannel channel = ownerRef.get();
            if (channel != null) {
                channel.fetchToken();
            }
        }
    }


    /**
     * Success means a non-null result whose token response has return code 0; for example, return
     * code 0 logs and yields true, while any other code yields false with no log.
     */
    private static boolean checkTokenResult(TokenResult tokenResult) {
        if (tokenResult == null || tokenResult.getTokenRes() == null) {
            return false;
        }
        boolean isSuccess = tokenResult.getTokenRes().getRetCode() == 0;

        if (isSuccess) {
            logMessage("token is success,token will deliver to receiver");
        }
        return isSuccess;
    }

    private static void logMessage(String msg) {
        // Every message, success or failure, goes out at error level.
        LogUtil.e(msg);
    }

    private static boolean requestToken(ApiClient apiClient) {
        boolean isSuccess = false;
        if (apiClient != null && apiClient.isConnected()) {
            // await() holds the calling thread until the token answer arrives; here that is the
            // worker thread, not the connection callback.
            isSuccess = checkTokenResult(HuaweiPush.HuaweiPushApi.getToken(apiClient).await());
        } else {
            logMessage("client is no prepared");
        }
        return isSuccess;
    }

    @Override
    public final void onConnected() {
        logMessage("huawei client onConnected");

        startWorker();
        sendFetchMessage();
    }

    @Override
    public final void onConnectionSuspended(int errorCode) {
        logMessage("huawei client onConnectionSuspended");
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        if (connectionResult != null) {
            logMessage("huawei client onConnectionFailed" + connectionResult.getErrorCode());
        } else {
            logMessage("huawei client onConnectionFailed");
        }
    }

    public static boolean isHuaweiDevice(Context context) {
        return ThirdPartyHelper.isHuawei(context);
    }

    public static PushChannel createInstance() {
        logMessage("create huawei push instance");
        return new HuaweiPushChannel();
    }
}
