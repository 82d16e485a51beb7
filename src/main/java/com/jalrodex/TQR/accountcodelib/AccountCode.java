/*
 * Process-wide singleton built on the application context, so the static field does not hold an
 * activity. Each public call first checks the network through offline(). Without a network, the
 * listener's onFail runs synchronously and no request is made. Otherwise the call goes to
 * AccountCodeApi with the caller's arguments in order, the user id first and the appKey read at
 * construction inserted second. Every outcome reaches the caller through the same
 * OnAccountCodeListener.
 */
package com.jalrodex.TQR.accountcodelib;

import android.annotation.SuppressLint;
import android.content.Context;

import com.jalrodex.TQR.accountcodelib.api.AccountCodeApi;
import com.jalrodex.TQR.ridingcodelib.util.CommonUtil;
import com.jalrodex.TQR.ridingcodelib.util.HttpUtil;

/**
 * The account gateway's calls as the app makes them: the app key from the manifest is added, and
 * without a network the listener hears 00001 at once.
 */
public class AccountCode {

    /**
     * The lint check is suppressed because a Context is held statically; getInstance only ever
     * stores an application context here.
     */
    @SuppressLint("StaticFieldLeak")
    private static AccountCode instance;
    private final Context context;
    private final AccountCodeApi api;
    private final String appKey;

    /**
     * appKey is read once and reused by every request this instance makes.
     */
    private AccountCode(Context context) {
        this.context = context;
        api = new AccountCodeApi(context);
        appKey = CommonUtil.getAppKey(context);
    }

    /**
     * Synchronized so concurrent first calls create one instance; the context passed on any later
     * call is ignored.
     */
    public static synchronized AccountCode getInstance(Context context) {
        if (instance == null) {
            instance = new AccountCode(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returning true means onFail has already been called, so callers must not report again. The
     * listener must be non-null, or this throws when offline.
     */
    private boolean offline(OnAccountCodeListener listener) {
        if (HttpUtil.isNetworkAvailable(context)) {
            return false;
        }
        listener.onFail("00001", "无可用网络");
        return true;
    }

    public void getAccountInfo(String userId, OnAccountCodeListener listener) {
        if (!offline(listener)) {
            api.queryAccountInfo(userId, appKey, listener);
        }
    }

    public void queryPayWay(String userId, OnAccountCodeListener listener) {
        if (!offline(listener)) {
            api.queryPayWays(userId, appKey, listener);
        }
    }

    /**
     * tranAmt, channelId, returnUrl and subject pass through unchanged and unvalidated; only the
     * network check happens here.
     */
    public void rechargeAccount(String userId, String tranAmt, String channelId, String returnUrl, String subject,
                                OnAccountCodeListener listener) {
        if (!offline(listener)) {
            api.submitRecharge(userId, appKey, tranAmt, channelId, returnUrl, subject, listener);
        }
    }

    public void againPayWay(String userId, String tranSno, String channelId, String returnUrl, String subject,
                            OnAccountCodeListener listener) {
        if (!offline(listener)) {
            api.payAgain(userId, appKey, tranSno, channelId, returnUrl, subject, listener);
        }
    }

    /**
     * Paging and filter values are Strings handed on as given; no parsing or range check happens
     * before the request.
     */
    public void getTransactionList(String userId, String pageNo, String pageSize, String tranStat, String startDate,
                                   String endDate, OnAccountCodeListener listener) {
        if (!offline(listener)) {
            api.queryPaymentOrders(userId, appKey, pageNo, pageSize, tranStat, startDate, endDate, listener);
        }
    }

    public void getRechargeAndWithdrawList(String userId, String pageNo, String pageSize, String tranStat,
                                           String startDate, String endDate, OnAccountCodeListener listener) {
        if (!offline(listener)) {
            api.queryRechargeRefunds(userId, appKey, pageNo, pageSize, tranStat, startDate, endDate, listener);
        }
    }

    public void getChannelIdInformationList(String userId, OnAccountCodeListener listener) {
        if (!offline(listener)) {
            api.queryWithdrawChannelList(userId, appKey, listener);
        }
    }

    public void getCustPayAcctrList(String userId, String channelId, OnAccountCodeListener listener) {
        if (!offline(listener)) {
            api.queryRefundAccountList(userId, appKey, channelId, listener);
        }
    }

    /**
     * Forwards to api.startWithdraw with appKey inserted after userId; the other five arguments
     * keep their order.
     */
    public void getRefundall(String userId, String channelId, String buyerLogonId, String tranAmt, String subject,
                             String payeeAccountName, OnAccountCodeListener listener) {
        if (!offline(listener)) {
            api.startWithdraw(userId, appKey, channelId, buyerLogonId, tranAmt, subject, payeeAccountName, listener);
        }
    }

    /**
     * Forwards to api.cancelWithdraw behind the same offline check.
     */
    public void getRefundAllBackOut(String userId, OnAccountCodeListener listener) {
        if (!offline(listener)) {
            api.cancelWithdraw(userId, appKey, listener);
        }
    }
}
