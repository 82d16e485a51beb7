/*
 * Front end for the gateway's payment calls. One process-wide instance holds a GatewayClient and
 * the app key, which is read once from manifest meta-data. Each public call checks the network
 * first, then forwards its arguments with that key to the matching client method. The listener
 * gets either the offline failure from here or whatever the client reports.
 */
package com.belrifen.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.belrifen.lib.api.GatewayClient;
import com.jalrodex.TQR.ridingcodelib.util.HttpUtil;

/**
 * The gold-code gateway's calls as the app makes them: the app key from the manifest
 * (com.belrifen.lib.appkey) is added, and without a network the listener hears 00001 at once.
 */
public class AccountCode {

    /**
     * The field holds the application context, not an activity, which is why the leak warning is
     * suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private static AccountCode instance;
    private final Context context;
    private final GatewayClient client;
    private final String appKey;

    /**
     * A missing key becomes the empty string, and that value is still passed on every call.
     */
    private AccountCode(Context context) {
        this.context = context;
        client = new GatewayClient(context);
        appKey = metaData(context, "com.belrifen.lib.appkey", "");
    }

    /**
     * synchronized stops two threads from building two instances. Only the first caller's context
     * is used, through getApplicationContext; contexts passed later are ignored.
     */
    public static synchronized AccountCode getInstance(Context context) {
        if (instance == null) {
            instance = new AccountCode(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Package-private so that RidingCode can read its server key the same way. The default comes
     * back when the package lookup fails, when there is no meta-data bundle, or when the name is
     * absent.
     */
    static String metaData(Context context, String name, String defaultValue) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? defaultValue : metaData.getString(name, defaultValue);
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }

    /**
     * Returns true when the call must stop. The failure goes to the listener on the caller's
     * thread before this returns, so the listener runs before the public method has returned.
     */
    private boolean offline(OnAccountCodeListener listener) {
        if (HttpUtil.isNetworkAvailable(context)) {
            return false;
        }
        listener.onFail("00001", "无可用网络");
        return true;
    }

    /** 支付宝页面购买营销券 */
    public void buyMarketingTicket(String uid, String orgCode, String orderNo, String tranAmt, OnAccountCodeListener listener) {
        // Every public method below has this shape: nothing reaches the client while the device is
        // offline.
        if (!offline(listener)) {
            client.alipayPageCoupon(uid, orgCode, appKey, orderNo, tranAmt, listener);
        }
    }

    /** 微信H5充值 */
    public void rechargeAccountWeiXinH5(String uid, String orgCode, String tranAmt, OnAccountCodeListener listener) {
        if (!offline(listener)) {
            client.wechatPageRechargeH5NoOrder(uid, orgCode, appKey, tranAmt, listener);
        }
    }

    /** 微信H5购买营销券 */
    public void buyMarketingTicketWeiXinH5(String uid, String orgCode, String orderNo, String tranAmt, OnAccountCodeListener listener) {
        if (!offline(listener)) {
            client.wechatPageCouponH5(uid, orgCode, appKey, orderNo, tranAmt, listener);
        }
    }

    /** 招行页面充值 */
    public void rechargeAccountCmb(String uid, String orgCode, String tranAmt, String returnUrl, OnAccountCodeListener listener) {
        if (!offline(listener)) {
            client.zsPageRecharge(uid, orgCode, appKey, tranAmt, returnUrl, listener);
        }
    }

    /** 招行页面购买营销券 */
    public void buyMarketingTicketCmb(String uid, String orgCode, String orderNo, String tranAmt, String returnUrl, OnAccountCodeListener listener) {
        if (!offline(listener)) {
            client.zsPageCoupon(uid, orgCode, appKey, orderNo, tranAmt, returnUrl, listener);
        }
    }
}
