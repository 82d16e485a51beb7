/*
 * Connects two H5 page actions to a native coupon purchase and payment flow. The buy action checks
 * the page parameters, queries payment channels and shows a price dialog. Confirming in that
 * dialog runs a chain of gold-code logout, authorization, registration, registration sync and
 * order creation, then starts payment for the chosen channel. The again-buy action skips ordering
 * and starts payment for an order the page already holds. The dialog, its views, the channel list
 * and the selected channel are instance fields shared by the request, dialog and purchase methods,
 * and register() must be called before the container routes these events here.
 */
package com.fenvolin.xiaomabus.coupon;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.belrifen.lib.model.info.GCUserInfo;
import com.belrifen.lib.model.info.ResultDataInfo;
import com.google.gson.Gson;
import com.fenvolin.xiaomabus.R;
import com.fenvolin.xiaomabus.api.CouponApiHolder;
import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.architecture.c.ApiException;
import com.fenvolin.xiaomabus.commonres.net.RetrofitProvider;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.http.RequestParams;
import com.fenvolin.xiaomabus.commonres.util.NumberFormatUtils;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.module_pay.api.PayApiProvider;
import com.fenvolin.xiaomabus.module_pay.mvp.entity.GoldAuthBean;
import com.fenvolin.xiaomabus.module_pay.mvp.entity.GoldSynRegisterBean;
import com.fenvolin.xiaomabus.mvp.entity.BuyCouponResponse;
import com.fenvolin.xiaomabus.mvp.ui.adapter.CouponChannel;
import com.fenvolin.xiaomabus.mvp.ui.adapter.CouponChannelAdapter;
import com.fenvolin.xiaomabus.mvp.ui.dialog.CouponBuyDialog;
import com.fenvolin.xiaomabus.sdk_code_gold.bean.BelriFenResult;
import com.fenvolin.xiaomabus.sdk_code_gold.repository.BelriFenService;
import com.fenvolin.xiaomabus.sdk_code_gold.repository.RidingCodeRepositoryImpl;
import com.fenvolin.xiaomabus.sdk_pay.alipay.AlipayTasks;
import com.fenvolin.xiaomabus.sdk_pay.golden_pay.api.GoldenTicketApiImpl;
import com.fenvolin.xiaomabus.sdk_pay.golden_pay.cmbpay.launch.CmbPayServiceImpl;
import com.fenvolin.xiaomabus.sdk_pay.golden_pay.wxpay.mvp.ui.activity.WxH5PayActivity;
import com.mpaas.nebula.adapter.api.MPNebula;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CouponBuyPlugin extends H5SimplePlugin {
    private final static String TAG = CouponBuyPlugin.class.getSimpleName();
    /**
     * Shared by onPrepare and register, so the filter and the container registration always list
     * the same two actions.
     */
    private static List<String> eventNames = new ArrayList<>();
    private static String buyAction = "goldCouponBuy";
    private static String againBuyAction = "goldCouponAgainBuy";

    static {
        // Filled once when the class loads, before any instance or register() call can read the
        // list.
        eventNames.add(againBuyAction);
        eventNames.add(buyAction);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        // Subscribing the filter to exactly these actions is what makes the container deliver them
        // to handleEvent.
        filter.setEventsList(eventNames);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        // Returning true marks the event as consumed; only actions other than the two handled here
        // go to the superclass.
        boolean ret = true;
        if (TextUtils.equals(event.getAction(), buyAction)) {
            // All four parameters must be non-empty. If any is missing, a toast is shown and true
            // is returned, so the page sees the event as handled but no request is made.
            if (TextUtils.isEmpty(event.getParam().getString("activityId")) || TextUtils.isEmpty(event.getParam().getString("saleNum")) ||
                    TextUtils.isEmpty(event.getParam().getString("originPrice")) || TextUtils.isEmpty(event.getParam().getString("iconUrl"))) {
                ToastUtils.showToast("无效商品，请刷新商品");
                return true;
            }
            requestCoupons(event.getActivity(), event.getParam(), context);
        } else if (TextUtils.equals(event.getAction(), againBuyAction)) {
            // Only null is rejected here; the order number and amount are passed through as the
            // page sent them.
            if (event.getParam().getString("gatewayOrderNo") == null || event.getParam().getString("tranAmt") == null || event.getParam().getString("payChannelId") == null) {
                ToastUtils.showToast("无效订单");
                return true;
            } else {
                // The channel id string is parsed to an int. 1 runs payAndNotify, which reports a
                // status back over the bridge. 2 starts WxH5PayActivity with the amount, the flag
                // "true" and the order number. 3 runs payByCmb. The same mapping is repeated as a
                // string switch in buyCoupon.
                switch (Integer.valueOf(event.getParam().getString("payChannelId"))) {
                    case 1:
                        payAndNotify(context, event.getParam().getString("gatewayOrderNo"), event.getParam().getString("tranAmt"), event.getActivity());
                        break;
                    case 2:
                        WxH5PayActivity.start(event.getActivity(), event.getParam().getString("tranAmt"), "true", event.getParam().getString("gatewayOrderNo"));
                        break;
                    case 3:
                        payByCmb(event.getActivity(), event.getParam().getString("gatewayOrderNo"), event.getParam().getString("tranAmt"));
                        break;
                    default:
                        ToastUtils.showToast("不支持该渠道");
                        break;
                }
            }
        } else {
            ret = super.handleEvent(event, context);
        }
        return ret;
    }


    /**
     * These fields are null until the first showCouponDialog call and are reassigned on every
     * call, so later listeners and callbacks always reach the most recently built dialog.
     */
    CouponBuyDialog dialog;
    TextView orderPriceView;
    TextView discountView;
    TextView payPriceView;
    TextView buyButton;
    LinearLayout dataLayout, noDataLayout;
    TextView retryButton;
    private CouponChannelAdapter channelAdapter;
    /**
     * Replaced by requestCoupons when a non-empty channel list arrives; the adapter is built from
     * whatever list is current when the dialog is created.
     */
    private List<CouponChannel> channels = new ArrayList<>();
    /**
     * Set to the first channel when channels load, changed by the adapter's selection listener,
     * and read by the buy button and refreshDialogPrices.
     */
    private CouponChannel selectedChannel;

    /**
     * Builds a fresh dialog on each call, binds its views to the fields, and wires retry, channel
     * selection, close and buy. It then hands off to refreshDialogPrices, which shows the dialog
     * and fills in the prices.
     */
    private void showCouponDialog(Activity activity, JSONObject param, H5BridgeContext context) {
        dialog = new CouponBuyDialog(activity, R.layout.action_sheet_coupon_buy);
        orderPriceView = dialog.getContentView().findViewById(R.id.tv_order_price);
        discountView = dialog.getContentView().findViewById(R.id.tv_order_discount);
        payPriceView = dialog.getContentView().findViewById(R.id.tv_order_pay_price);
        buyButton = dialog.getContentView().findViewById(R.id.tv_buy_btn);
        dataLayout = (LinearLayout) dialog.getContentView().findViewById(R.id.ll_pay_action_data);
        noDataLayout = (LinearLayout) dialog.getContentView().findViewById(R.id.ll_pay_action_no_data);
        retryButton = (TextView) dialog.getContentView().findViewById(R.id.tv_retry_btn);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reruns the whole channel query, which builds another dialog on every
                // outcome; the current dialog is not dismissed here.
                requestCoupons(activity, param, context);
            }
        });
        RecyclerView recyclerView = dialog.getContentView().findViewById(R.id.rcy_coupon_buy_channel_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        channelAdapter = new CouponChannelAdapter(channels);
        recyclerView.setAdapter(channelAdapter);
        // On selection, discount is recomputed as saleNum × originPrice − payPrice. Example:
        // saleNum 2, originPrice "5.00" and payPrice "8.50" give 10.00 − 8.50 = 1.50. The order
        // price view is left alone because it does not depend on the channel.
        channelAdapter.setListener((data, position) -> {
            selectedChannel = data;
            if (selectedChannel != null && param != null) {
                double discount = 0;
                // If originPrice or the channel's pay price is empty, discount stays 0 and the
                // discount text shows a minus sign with a zero amount.
                if (!TextUtils.isEmpty(param.getString("originPrice")) && !TextUtils.isEmpty(selectedChannel.getPayPrice())) {
                    discount = ((double) (Integer.valueOf(param.getString("saleNum")))) * Double.valueOf(param.getString("originPrice")) - Double.valueOf(selectedChannel.getPayPrice());
                }
                discountView.setText("-" + String.format(activity.getString(R.string.symbol_yuan), NumberFormatUtils.formatAmount(String.valueOf(discount))));
                payPriceView.setText(String.format(activity.getString(R.string.symbol_yuan), selectedChannel.getPayPrice()));
                buyButton.setText(String.format(activity.getString(R.string.confirm_to_pay), selectedChannel.getPayPrice()));
            }
        });
        dialog.getContentView().findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Buying needs a selected channel with a non-empty pay price; without a price the
                // click does nothing and shows no message.
                if (selectedChannel == null) {
                    ToastUtils.showToast("请选择支付渠道");
                    return;
                }
                if (TextUtils.isEmpty(selectedChannel.getPayPrice())) {
                    return;
                }
                // Amount in cents
                int tranAmt = (int) Math.round(Double.valueOf(selectedChannel.getPayPrice()) * 100);
                // saleNum is parsed to an int here and becomes the order's buyNumber.
                buyCoupon(context, activity, param.getString("activityId"), Integer.valueOf(param.getString("saleNum")), tranAmt, selectedChannel.getPayChannelName(), selectedChannel.getPayChannelId(), param.getString("iconUrl"));
            }
        });
        // Without this call the new dialog would never be shown.
        refreshDialogPrices(activity, param);
    }

    /**
     * Queries payment channels for this activity and sale number, sending the common parameters
     * plus the stored login token, name and account id as JSON. Every outcome ends in
     * showCouponDialog, so the user always gets a dialog, with retry available.
     */
    private void requestCoupons(Activity activity, JSONObject param, H5BridgeContext context) {
        HashMap<String, Object> params = RequestParams.getCommonParams();
        params.put("activityId", param.getString("activityId"));
        params.put("saleNum", param.getString("saleNum"));
        params.put("loginToken", LoginPreferences.getInstance().getToken());
        params.put("loginName", LoginPreferences.getInstance().getLoginName());
        params.put("loginAccountId", LoginPreferences.getInstance().getAccountId());
        params.put("jalrodexAppId", "YOUR_JALRODEX_APP_ID");
        Gson gson = new Gson();
        String data = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        CouponApiHolder.getApi().queryPayChannels(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<RequestResult<List<CouponChannel>>>(activity, true) {
                    @Override
                    public void onNext(RequestResult<List<CouponChannel>> response) {
                        super.onNext(response);
                        // Marking the first channel selected before the dialog builds its adapter
                        // lets the list render it as chosen and lets refreshDialogPrices fill the
                        // prices straight away.
                        if (response.isSuccess() && response.getData() != null && response.getData().size() > 0) {
                            channels = response.getData();
                            selectedChannel = channels.get(0);
                            selectedChannel.setSelected(true);
                            showCouponDialog(activity, param, context);
                            // This must follow showCouponDialog, which is what binds dataLayout
                            // and noDataLayout to the new dialog.
                            dataLayout.setVisibility(View.VISIBLE);
                            noDataLayout.setVisibility(View.GONE);
                        } else {
                            // On the failure and error paths the data and no-data layouts are not
                            // switched, so they keep whatever visibility the layout file gives
                            // them.
                            ToastUtils.showToast(response.getMsg().getMessage());
                            showCouponDialog(activity, param, context);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        ToastUtils.showToast(t.getMessage());
                        showCouponDialog(activity, param, context);
                    }
                });
    }

    /**
     * Shows the dialog and fills the four price texts. It does nothing if there is no dialog or it
     * is already showing. Example: saleNum 3, originPrice "2.00" and payPrice "5.00" give an order
     * price of 6.00, a discount of 1.00 and a pay price of 5.00.
     */
    private void refreshDialogPrices(Context context, JSONObject param) {
        if (dialog == null || dialog.isShowing()) {
            return;
        }

        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // The dialog is shown before the price check, so a missing channel, pay price or
            // origin price leaves the texts at their layout defaults.
            dialog.show();
            if (selectedChannel == null || TextUtils.isEmpty(selectedChannel.getPayPrice()) || TextUtils.isEmpty(param.getString("originPrice"))) {
                return;
            }

            double discount = ((double) Integer.valueOf(param.getString("saleNum"))) * Double.valueOf(param.getString("originPrice")) - Double.valueOf(selectedChannel.getPayPrice());
            orderPriceView.setText(String.format(context.getString(R.string.symbol_yuan), NumberFormatUtils.formatAmount(String.valueOf(((double) Integer.valueOf(param.getString("saleNum"))) * (Double.valueOf(param.getString("originPrice")))))));
            discountView.setText("-" + String.format(context.getString(R.string.symbol_yuan), NumberFormatUtils.formatAmount(String.valueOf(discount))));
            payPriceView.setText(String.format(context.getString(R.string.symbol_yuan), selectedChannel.getPayPrice()));
            buyButton.setText(String.format(context.getString(R.string.confirm_to_pay), selectedChannel.getPayPrice()));
        }
    }

    // Authorizes and registers the gold code user, then places the coupon order and starts payment.
    private void buyCoupon(H5BridgeContext context, Activity activity, String activityId, int buyNumber, int tranAmt, String payChannelName, String payChannelId, String iconUrl) {
        BelriFenService codeGoldService = new RidingCodeRepositoryImpl();
        // Each step starts only after the previous one emits. Any error, including an ApiException
        // thrown in a map, ends the chain and reaches onError below. The logout result supplies
        // the sign body and sign param data that authorizeGold needs.
        codeGoldService.logout()
                .flatMap(new Function<ResultDataInfo, ObservableSource<GoldAuthBean>>() {
                    @Override
                    public ObservableSource<GoldAuthBean> apply(ResultDataInfo resultDataInfo) throws Exception {
                        return authorizeGold(resultDataInfo);
                    }
                })
                .flatMap(new Function<GoldAuthBean, ObservableSource<BelriFenResult<GCUserInfo>>>() {
                    @Override
                    public ObservableSource<BelriFenResult<GCUserInfo>> apply(GoldAuthBean goldAuthBean) throws Exception {
                        // Registration uses the sign param data copied onto the bean in
                        // authorizeGold together with the sign returned by the server.
                        return codeGoldService.registerUser(goldAuthBean.getSignParamData(), goldAuthBean.getSign());
                    }
                })
                .flatMap(new Function<BelriFenResult<GCUserInfo>, ObservableSource<GoldSynRegisterBean>>() {
                    @Override
                    public ObservableSource<GoldSynRegisterBean> apply(BelriFenResult<GCUserInfo> result) throws Exception {
                        GCUserInfo gcUserInfo = result.getData();
                        // The gold user id is saved before the sync, so it is kept even if the
                        // sync step fails.
                        LoginPreferences.getInstance().saveGoldUserId(gcUserInfo.getCodeUserId());
                        return syncGoldRegistration(gcUserInfo.getCodeUserId());
                    }
                })
                .flatMap(new Function<GoldSynRegisterBean, ObservableSource<BuyCouponResponse>>() {
                    @Override
                    public ObservableSource<BuyCouponResponse> apply(GoldSynRegisterBean goldSynRegisterBean) throws Exception {
                        return buyCouponRequest(activity, activityId, buyNumber, tranAmt, payChannelId, iconUrl);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<BuyCouponResponse>(activity, false) {
                    @Override
                    public void onNext(BuyCouponResponse buyCouponResponse) {
                        super.onNext(buyCouponResponse);
                        // The dialog is dismissed before payment starts; the field refers to the
                        // most recently built dialog.
                        dialog.dismiss();

                        // The channel id is compared as a string here, but it maps to the same
                        // three payment paths as the int switch in handleEvent.
                        switch (payChannelId) {
                            case "1":
                                payAndNotify(context, buyCouponResponse.getGatewayOrderNo(), buyCouponResponse.getTranAmt(), activity);
                                break;
                            case "2":
                                WxH5PayActivity.start(activity, buyCouponResponse.getTranAmt(), "true", buyCouponResponse.getGatewayOrderNo());
                                break;
                            case "3":
                                payByCmb(activity, buyCouponResponse.getGatewayOrderNo(), buyCouponResponse.getTranAmt());
                                break;
                            default:
                                ToastUtils.showToast("不支持该渠道");
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // The base ProgressSubscriber handling runs first; the dialog is then
                        // closed, and any toast comes from the step that failed.
                        dialog.dismiss();
                    }
                });
    }


    /**
     * Creates the coupon order with tranAmt in cents. The map shows a toast and throws
     * ApiException when the result fails, has no data, is not valid or lacks a gateway id, so
     * buyCoupon's onNext only sees orders that passed all these checks.
     */
    private Observable buyCouponRequest(Activity activity, String activityId, int buyNumber, int tranAmt, String payChannelId, String iconUrl) {
        HashMap<String, Object> params = RequestParams.getCommonParams();
        params.put("activityId", activityId);
        params.put("buyNumber", buyNumber);
        params.put("tranAmt", tranAmt);
        params.put("payChannelId", payChannelId);
        params.put("iconUrl", iconUrl);
        Gson gson = new Gson();
        String data = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        return CouponApiHolder.getApi().createCouponOrder(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(new Function<RequestResult<BuyCouponResponse>, BuyCouponResponse>() {
                    @Override
                    public BuyCouponResponse apply(RequestResult<BuyCouponResponse> response) throws Exception {
                        if (!response.isSuccess() || response.getData() == null) {
                            ToastUtils.showToast("活动太火爆了，购买失败，请稍后再试");
                            throw new ApiException("购买失败");
                        }
                        BuyCouponResponse buyCouponResponse = response.getData();
                        if (buyCouponResponse == null || !buyCouponResponse.isValid() || TextUtils.isEmpty(buyCouponResponse.getGatewayId())) {
                            ToastUtils.showToast("活动太火爆了，购买失败，请稍后再试");
                            throw new ApiException("购买失败");
                        }
                        return buyCouponResponse;
                    }
                });
    }

    /**
     * Sends the account id and the logout result's sign body for gold authorization. On success it
     * copies the logout result's sign param data onto the returned bean, because registerUser
     * needs that value alongside the server's sign.
     */
    private Observable<GoldAuthBean> authorizeGold(ResultDataInfo resultDataInfo) {
        HashMap<String, Object> params = RequestParams.getCommonParams();
        params.put("userId", LoginPreferences.getInstance().getAccountId());
        params.put("body", resultDataInfo.getSignBodyData());
        Gson gson = new Gson();
        String data = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        return PayApiProvider.getApi().goldAuth(body).map(new Function<RequestResult<GoldAuthBean>, GoldAuthBean>() {
            @Override
            public GoldAuthBean apply(RequestResult<GoldAuthBean> response) throws Exception {
                if (!response.isSuccess() || response.getData() == null) {
                    ToastUtils.showToast(response.getMsg().getMessage());
                    throw new ApiException("授权失败");
                }
                GoldAuthBean goldAuthBean = response.getData();
                goldAuthBean.setSignParamData(resultDataInfo.getSignParamData());
                return goldAuthBean;
            }
        });
    }

    /**
     * Reports the gold code user id to the app server. On success the stored register gold id is
     * overwritten with an empty string. On failure a non-empty id is stored for a later sync, a
     * toast is shown and ApiException ends the purchase chain.
     */
    private Observable<GoldSynRegisterBean> syncGoldRegistration(String codeUserId) {
        HashMap<String, Object> params = RequestParams.getCommonParams();
        params.put("codeUserId", codeUserId);
        Gson gson = new Gson();
        String data = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        return PayApiProvider.getApi().registerGold(RetrofitProvider.host("https://app-server.example/app/common/v2/gold/registration"), body)
                .map(new Function<RequestResult<GoldSynRegisterBean>, GoldSynRegisterBean>() {
                    @Override
                    public GoldSynRegisterBean apply(RequestResult<GoldSynRegisterBean> response) throws Exception {
                        if (response.isSuccess() && response.getData() != null) {
                            LoginPreferences.getInstance().saveRegisterGoldId("");
                            return response.getData();
                        } else {
                            // Remember the user id so the registration can be synced later
                            if (!TextUtils.isEmpty(codeUserId)) {
                                LoginPreferences.getInstance().saveRegisterGoldId(codeUserId);
                            }
                            ToastUtils.showToast(response.getMsg().getMessage());
                            throw new ApiException("同步注册信息失败");
                        }
                    }
                });
    }


    /**
     * Launches the payment and returns nothing; no result is sent back to the page from here.
     */
    public void payByCmb(Context context, String gatewayOrderNo, String tranAmt) {
        new CmbPayServiceImpl().launchTicketPay(context, gatewayOrderNo, tranAmt);
    }

    /**
     * Fetches a payment payload for the order and amount, then hands its data to
     * AlipayTasks.payForStatus. The resulting status string is sent to the page as {"status": s}
     * through the bridge context. On error only a toast is shown and the page gets no bridge
     * result.
     */
    public void payAndNotify(H5BridgeContext context, String gatewayOrderNo, String tranAmt, Activity activity) {
        GoldenTicketApiImpl goldenTicketApi = new GoldenTicketApiImpl();
        goldenTicketApi.buyTicket(gatewayOrderNo, tranAmt)
                .flatMap(new Function<BelriFenResult<String>, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(BelriFenResult<String> response) throws Exception {
                        return AlipayTasks.payForStatus(activity, response.getData());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<String>(activity, true) {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("status", s);
                        context.sendBridgeResult(jsonObject);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        ToastUtils.showToast(t.getMessage());
                    }
                });
    }

    /**
     * Registers this class with the H5 container under a fixed id in page scope, for the two
     * actions in eventNames. The array is pre-sized, so toArray fills it in place.
     */
    public static void register() {
        Log.d(TAG, "inject " + TAG + " plugin");
        String[] events = new String[eventNames.size()];
        MPNebula.registerH5Plugin(CouponBuyPlugin.class.getName(), "com-fenvolin-shijiazhuangAndroid0311", "page", eventNames.toArray(events));
    }
}
