/*
 * Starts payments whose page opens either in an external app or in an in-app web page. launchPay
 * recharges an account and launchTicketPay buys a marketing ticket. Each one wraps an AccountCode
 * SDK callback in an Observable, runs it on the io scheduler and handles the result on the main
 * thread. The returned CmbRechargeBody then decides the page: if ColorUtils.isAppInstalled reports
 * false, CmbH5PayActivity loads its H5 URL; otherwise pageInfo is opened as a URI with a VIEW
 * intent.
 */
package com.fenvolin.xiaomabus.sdk_pay.golden_pay.cmbpay.launch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.belrifen.lib.AccountCode;
import com.belrifen.lib.OnAccountCodeListener;
import com.belrifen.lib.model.body.CmbRechargeBody;
import com.fenvolin.xiaomabus.architecture.c.ApiException;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.app.CommonApplication;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.util.ColorUtils;
import com.fenvolin.xiaomabus.sdk_code_gold.bean.BelriFenResult;
import com.fenvolin.xiaomabus.sdk_pay.golden_pay.cmbpay.mvp.ui.activity.CmbH5PayActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CmbPayServiceImpl implements CmbPayService {

    @Override
    public void launchPay(final Context context, String accountId) {
        // The SDK request runs on the io scheduler, and the result arrives on the main thread so
        // handleResult can start the payment activity.
        requestRecharge(context, accountId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<BelriFenResult<CmbRechargeBody>>(context, true) {
                    @Override
                    public void onNext(BelriFenResult<CmbRechargeBody> result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Errors, including the not-logged-in case, are handled only by
                        // ProgressSubscriber.
                        super.onError(t);
                    }

                    public void handleResult(BelriFenResult<CmbRechargeBody> result) {
                        // ProgressSubscriber's own onNext runs before the payment page is chosen.
                        super.onNext(result);
                        // When the check is false, the H5 page uses both h5url and pageInfo;
                        // otherwise only pageInfo is used, as a URI for whichever app handles it.
                        if (!ColorUtils.isAppInstalled(context)) {
                            openH5Page(context, result.getData());
                        } else {
                            openPageInfo(context, result.getData());
                        }
                    }

                });
    }


    /**
     * Follows the same flow as launchPay, but the order comes from buying the marketing ticket
     * identified by marketingId and ticketNo.
     */
    public void launchTicketPay(final Context context, String marketingId, String ticketNo) {
        requestTicketPurchase(context, marketingId, ticketNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<BelriFenResult<CmbRechargeBody>>(context, true) {
                    @Override
                    public void onNext(BelriFenResult<CmbRechargeBody> result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);

                    }

                    public void handleResult(BelriFenResult<CmbRechargeBody> result) {
                        super.onNext(result);
                        if (!ColorUtils.isAppInstalled(context)) {
                            openH5Page(context, result.getData());
                        } else {
                            openPageInfo(context, result.getData());
                        }
                    }

                });
    }


    /**
     * Emits at most one result: onSuccess emits and then completes, while onFail or a missing
     * token ends in an error. The context parameter is not used; the SDK gets the application
     * context.
     */
    private Observable<BelriFenResult<CmbRechargeBody>> requestRecharge(Context context, String accountId) {
        return Observable.create(new ObservableOnSubscribe<BelriFenResult<CmbRechargeBody>>() {
            @Override
            public void subscribe(final ObservableEmitter<BelriFenResult<CmbRechargeBody>> emitter) throws Exception {
                String token = LoginPreferences.getInstance().getAccountId();
                // An empty stored account id fails at once with a not-logged-in ApiException, and
                // the SDK is never called.
                if (TextUtils.isEmpty(token)) {
                    emitter.tryOnError(new ApiException("未登录"));
                    return;
                }

                // The stored account id is passed as the token, and accountId names the account
                // being recharged. The fixed code and callback URL are passed through unchanged.
                AccountCode.getInstance(CommonApplication.getAppContext()).rechargeAccountCmb(token, "09011210", accountId, "http://golden:8888/recharge", new OnAccountCodeListener() {
                    @Override
                    public void onFail(String code, String msg) {
                        // If the subscriber has already disposed, tryOnError drops the error
                        // instead of sending it to RxJava's global error handler.
                        emitter.tryOnError(new ApiException(msg));
                    }

                    @Override
                    public void onSuccess(String code, String message, Object data) {
                        // The SDK's data is cast to CmbRechargeBody; its pageInfo and h5url later
                        // decide which page opens.
                        CmbRechargeBody body = (CmbRechargeBody) data;
                        BelriFenResult<CmbRechargeBody> result = new BelriFenResult<>();
                        result.setResultCode(code);
                        result.setResultMsg(message);
                        result.setData(body);
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                });
            }
        });
    }


    /**
     * Unlike requestRecharge, this method is public, so callers can subscribe to the ticket
     * purchase themselves and handle the body. It keeps the same token check and emit-once rules.
     */
    public Observable<BelriFenResult<CmbRechargeBody>> requestTicketPurchase(Context context, String marketingId, String ticketNo) {
        return Observable.create(new ObservableOnSubscribe<BelriFenResult<CmbRechargeBody>>() {
            @Override
            public void subscribe(final ObservableEmitter<BelriFenResult<CmbRechargeBody>> emitter) throws Exception {
                String token = LoginPreferences.getInstance().getAccountId();
                if (TextUtils.isEmpty(token)) {
                    emitter.tryOnError(new ApiException("未登录"));
                    return;
                }

                // marketingId and ticketNo select the ticket; the other arguments match the
                // recharge request.
                AccountCode.getInstance(CommonApplication.getAppContext()).buyMarketingTicketCmb(token, "09011210", marketingId, ticketNo, "http://golden:8888/recharge", new OnAccountCodeListener() {
                    @Override
                    public void onFail(String code, String msg) {
                        emitter.tryOnError(new ApiException(msg));
                    }

                    @Override
                    public void onSuccess(String code, String message, Object data) {
                        CmbRechargeBody body = (CmbRechargeBody) data;
                        BelriFenResult<CmbRechargeBody> result = new BelriFenResult<>();
                        result.setResultCode(code);
                        result.setResultMsg(message);
                        result.setData(body);
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                });
            }
        });
    }


    private void openPageInfo(Context context, CmbRechargeBody body) {
        String pageinfo = body.getPageInfo();
        Intent intent = new Intent();
        // pageInfo must be a URI that some installed app can handle for the VIEW action.
        intent.setData(Uri.parse(pageinfo));
        intent.setAction("android.intent.action.VIEW");
        // No new-task flag is set, so the context passed to launchPay or launchTicketPay should be
        // an Activity.
        context.startActivity(intent);
    }

    private void openH5Page(Context context, CmbRechargeBody body) {

        // The H5 activity gets both the page URL and pageInfo.
        CmbH5PayActivity.start(context, body.getH5url(), body.getPageInfo());
    }
}
