/*
 * Wraps AccountCode's callback-based H5 pay calls, one for top-up and one for buying a marketing
 * ticket, as RxJava observables. Each observable is cold: nothing runs until subscription, and
 * every subscription reads the stored account id and calls AccountCode again. With no logged-in
 * account the observable fails at once with a not-logged-in ApiException. Otherwise the listener
 * turns success into a BelriFenResult and failure into an ApiException built from the message.
 */
package com.fenvolin.xiaomabus.sdk_pay.golden_pay.wxpay.api;

import android.text.TextUtils;

import com.belrifen.lib.AccountCode;
import com.belrifen.lib.OnAccountCodeListener;
import com.fenvolin.xiaomabus.architecture.c.ApiException;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.app.CommonApplication;
import com.fenvolin.xiaomabus.sdk_code_gold.bean.BelriFenResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class WxPayApiImpl implements WxPayApi {
    @Override
    public Observable<BelriFenResult<String>> recharge(final String amount) {
        return Observable.create(new ObservableOnSubscribe<BelriFenResult<String>>() {
            @Override
            public void subscribe(final ObservableEmitter<BelriFenResult<String>> emitter) throws Exception {
                String accountId = LoginPreferences.getInstance().getAccountId();
                // An empty or missing account id stops here before AccountCode is touched, so no
                // listener is registered.
                if (TextUtils.isEmpty(accountId)) {
                    // tryOnError drops an error that arrives after the subscriber has disposed,
                    // instead of passing it to the global RxJava error handler.
                    emitter.tryOnError(new ApiException("未登录"));
                    return;
                }
                // Emission happens only from the listener. A success sends one onNext and
                // completes, a failure sends an error.
                AccountCode.getInstance(CommonApplication.getAppContext()).rechargeAccountWeiXinH5(
                        accountId, "YOUR_CHANNEL_ID", amount, new OnAccountCodeListener() {
                            @Override
                            public void onFail(String code, String message) {
                                // Only the message goes into the exception, and the failure code
                                // is dropped.
                                ApiException ex = new ApiException(message);
                                emitter.tryOnError(ex);
                            }

                            @Override
                            public void onSuccess(String code, String message, Object data) {
                                BelriFenResult<String> result = new BelriFenResult<String>();
                                result.setResultCode(code);
                                result.setResultMsg(message);
                                // data is cast straight to String, and the code and message travel
                                // with it to the subscriber.
                                result.setData((String) data);
                                emitter.onNext(result);
                                // Completing right after the single item means a later listener
                                // callback cannot emit again, because the emitter ignores signals
                                // after it has terminated.
                                emitter.onComplete();
                            }
                        });
            }
        });
    }

    /**
     * Same flow as recharge, but the AccountCode call takes the order id and markettingId instead
     * of an amount.
     */
    @Override
    public Observable<BelriFenResult<String>> buyTicket(final String orderId, final String markettingId) {


        return Observable.create(new ObservableOnSubscribe<BelriFenResult<String>>() {
            @Override
            public void subscribe(final ObservableEmitter<BelriFenResult<String>> emitter) throws Exception {
                // The login check is repeated here so buyTicket fails the same way when no account
                // is stored.
                String accountId = LoginPreferences.getInstance().getAccountId();
                if (TextUtils.isEmpty(accountId)) {
                    emitter.tryOnError(new ApiException("未登录"));
                    return;
                }
                AccountCode.getInstance(CommonApplication.getAppContext())
                        .buyMarketingTicketWeiXinH5(
                                accountId, "YOUR_CHANNEL_ID", orderId, markettingId, new OnAccountCodeListener() {
                                    @Override
                                    public void onFail(String code, String message) {
                                        ApiException ex = new ApiException(message);
                                        emitter.tryOnError(ex);
                                    }

                                    @Override
                                    public void onSuccess(String code, String message, Object data) {
                                        BelriFenResult<String> result = new BelriFenResult<String>();
                                        result.setResultCode(code);
                                        result.setResultMsg(message);
                                        result.setData((String) data);
                                        emitter.onNext(result);
                                        emitter.onComplete();
                                    }
                                });
            }
        });
    }
}
