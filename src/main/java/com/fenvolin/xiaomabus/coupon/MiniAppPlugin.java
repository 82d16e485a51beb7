/*
 * Bridges mini-app pages to the native app. It registers seven action names with the mPaaS Nebula
 * container, and handleEvent answers each one by replying with login data, opening native screens,
 * sharing text, closing mini-apps or starting an Alipay payment. The other actions finish at once,
 * but payment runs on a background thread and sends its result through the same bridge context
 * later.
 */
package com.fenvolin.xiaomabus.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.sdk.app.PayTask;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.helper.ActivityNavigator;
import com.fenvolin.xiaomabus.commonres.helper.CardConstants;
import com.fenvolin.xiaomabus.commonres.util.AppInfoUtil;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.module_common.mvp.ui.activity.CardPackageActivity;
import com.fenvolin.xiaomabus.module_common.utils.MiniAppLauncher;
import com.mpaas.nebula.adapter.api.MPNebula;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class MiniAppPlugin extends H5SimplePlugin {
    private static final String TAG = MiniAppPlugin.class.getSimpleName();

    private static String logoutAction = "miniAppLoginOut";
    private static String userLoginAction = "userLoginData";
    private static String logAction = "miniAppLog";
    private static String exitAction = "miniAppExit";
    private static String cardPacketAction = "goCardPacket";
    private static String payAction = "payAction";
    private static String shareAction = "oldTakeNewShare";

    /**
     * Filled once in the static block and passed to both the event filter and plugin registration.
     * Adding an action means adding its name here as well as a branch in handleEvent.
     */
    private static List<String> actionList = new ArrayList<>();

    static {
        actionList.add(userLoginAction);
        actionList.add(cardPacketAction);
        actionList.add(logoutAction);
        actionList.add(exitAction);
        actionList.add(payAction);
        actionList.add(shareAction);
        actionList.add("goToRide");
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        // Tells the container which action names this plugin wants to receive.
        filter.setEventsList(actionList);
    }

    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        // Stays true for each recognised action, even when a branch does nothing (logout or exit
        // without an appId). Only unknown actions are passed to the superclass.
        boolean handle = true;
        if (TextUtils.equals(event.getAction(), userLoginAction)) {
            context.sendBridgeResult(buildUserInfo(event.getActivity()));
        } else if (TextUtils.equals(event.getAction(), cardPacketAction)) {
            CardPackageActivity.launch(event.getActivity());
        } else if (TextUtils.equals(event.getAction(), logoutAction)) {
            // Logout closes the mini-app only when an appId is supplied, but opens the login
            // screen in both cases.
            if (event.getParam().containsKey("appId")) {
                exitMiniApp(event.getParam().getString("appId"));
            }
            MiniAppLauncher.openLogin(event.getActivity());
        } else if (TextUtils.equals(event.getAction(), payAction)) {
            // Only channelId "1" starts an Alipay payment. Any other value, including a missing
            // one, just shows a not-supported toast and sends no bridge result.
            if (TextUtils.equals(event.getParam().getString("channelId"), "1")) {
                payWithAlipay(event.getParam().getString("tn"),event.getActivity(),context);
            }else {
                ToastUtils.showToast("暂不支持");
            }
        }  else if (TextUtils.equals(event.getAction(), shareAction)) {
            shareText(event, context);
        } else if (TextUtils.equals(event.getAction(), "goToRide")) {
            ActivityNavigator.startQrCodeActivity(event.getActivity());
        } else if (TextUtils.equals(event.getAction(), exitAction)) {
            if (event.getParam().containsKey("appId")) {
                exitMiniApp(event.getParam().getString("appId"));
            }
        } else {
            handle = super.handleEvent(event, context);
        }
        return handle;
    }

    /**
     * Both branches fill the same eleven keys, so the page always sees the same shape. When logged
     * out, token, custId, telephone, userName and avatarUrl are empty strings, while client (the
     * string "4"), appKey, clientType, version, deviceId and appType stay filled.
     */
    private JSONObject buildUserInfo(Context context) {
        JSONObject response = new JSONObject();
        if (LoginPreferences.getInstance().isLoggedIn()) {
            response.put("token", LoginPreferences.getInstance().getToken());
            response.put("custId", LoginPreferences.getInstance().getAccountId());
            response.put("telephone", LoginPreferences.getInstance().getLoginName());
            response.put("client", String.valueOf(4));
            response.put("appKey", "YOUR_APP_KEY");
            response.put("clientType", CardConstants.clientType);
            response.put("version", AppInfoUtil.getVersionName());
            response.put("userName", LoginPreferences.getInstance().getLoginName());
            response.put("avatarUrl", LoginPreferences.getInstance().getAvatar());
            response.put("deviceId", AppInfoUtil.getDeviceId(context));
            response.put("appType", "base");
        } else {
            response.put("token", "");
            response.put("custId", "");
            response.put("telephone", "");
            response.put("client", String.valueOf(4));
            response.put("appKey", "YOUR_APP_KEY");
            response.put("clientType", CardConstants.clientType);
            response.put("version", AppInfoUtil.getVersionName());
            response.put("userName", "");
            response.put("avatarUrl", "");
            response.put("deviceId", AppInfoUtil.getDeviceId(context));
            response.put("appType", "base");
        }
        return response;
    }

    public static void registerPlugin() {
        Log.d(TAG, "inject " + TAG + " plugin");
        // The array is sized to the list, so toArray fills it in place rather than allocating a
        // new one.
        String[] actions = new String[actionList.size()];
        MPNebula.registerH5Plugin(MiniAppPlugin.class.getName(), "com-fenvolin-shijiazhuangAndroid0311", "page", actionList.toArray(actions));
    }


    private void payWithAlipay(final String tn, final Activity activity, H5BridgeContext context) {
        // payV2 runs on the IO scheduler so the calling thread is not blocked, and the observer
        // runs on the main thread. The bridge context captured here receives the result after
        // handleEvent has returned.
        Observable.fromCallable(new Callable() {
            @Override
            public Object call() throws Exception {
                return pay();
            }

            public Map<String, String> pay() throws Exception {
                PayTask alipay = new PayTask(activity);
                return alipay.payV2(tn, true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object payInfo) {
                        handleResult((Map) payInfo);
                    }

                    public void handleResult(Map<String, String> result) {
                        // Forwards the resultStatus value from the payment result map unchanged;
                        // if the key is absent, null is sent as payStatus.
                        String resultStatus = result.get("resultStatus");
                        sendPayResult("1", resultStatus, context);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception from the payment call is reported as payStatus "4000" with
                        // channel "1".
                        sendPayResult("1", "4000", context);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Reply shape shared by success and failure: channelId and payStatus, both strings.
     */
    private void sendPayResult(String channelId, String payStatus, H5BridgeContext context) {
        JSONObject params = new JSONObject();
        params.put("channelId", channelId);
        params.put("payStatus", payStatus);

        context.sendBridgeResult(params);
    }


    private void shareText(H5Event event, H5BridgeContext context) {
        JSONObject param = event.getParam();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, param.getString("shareTitle"));
        intent.putExtra(Intent.EXTRA_TEXT, param.getString("shareUrl"));
        // NEW_TASK is set on the inner send intent. shareTitle and shareUrl become the subject and
        // text, and a missing key yields a null extra.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        event.getActivity().startActivity(Intent.createChooser(intent, "分享到"));

    }

    /**
     * Looks the mini-app up by id in the launcher's application context and clears the top apps of
     * that app's context. An unknown id does nothing.
     */
    public static void exitMiniApp(String appId) {
        MicroApplication microApp = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findAppById(appId);
        if (microApp != null) {
            MicroApplicationContext microCtx = microApp.getMicroApplicationContext();
            microCtx.clearTopApps();
        }
    }

}
