/*
 * Buys a marketing ticket through the AccountCode SDK and turns its callback into an Observable.
 * On subscription it reads the stored account id as the token and calls the SDK. onSuccess becomes
 * a single BelriFenResult followed by completion, and onFail becomes an ApiException carrying the
 * SDK's message.
 */
package com.fenvolin.xiaomabus.sdk_pay.golden_pay.api;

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

public class GoldenTicketApiImpl implements GoldenTicketApi {

    @Override
    public Observable<BelriFenResult<String>> buyTicket(final String marketingId, final String mobile) {
        return Observable.create(new ObservableOnSubscribe<BelriFenResult<String>>() {
            @Override
            public void subscribe(final ObservableEmitter<BelriFenResult<String>> emitter) throws Exception {
                String token = LoginPreferences.getInstance().getAccountId();
                // Without a stored account id the SDK is never called, and the stream fails with a
                // not-logged-in ApiException.
                if (TextUtils.isEmpty(token)) {
                    emitter.tryOnError(new ApiException("未登录"));
                    return;
                }
                // Each subscription sends a new purchase request to the SDK.
                AccountCode.getInstance(CommonApplication.getAppContext()).buyMarketingTicket(token, "09011210", marketingId, mobile, new OnAccountCodeListener() {
                    @Override
                    public void onFail(String code, String msg) {
                        // If the subscriber has already disposed, tryOnError drops the error
                        // instead of sending it to RxJava's global error handler.
                        emitter.tryOnError(new ApiException(msg));
                    }

                    @Override
                    public void onSuccess(String code, String message, Object data) {
                        BelriFenResult<String> result = new BelriFenResult<>();
                        result.setResultCode(code);
                        result.setResultMsg(message);
                        // The SDK's data is treated as the order string; the code and message are
                        // copied unchanged.
                        String orderString = (String) data;
                        result.setData(orderString);
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                });
            }
        });
    }

}
