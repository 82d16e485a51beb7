/*
 * Sends an SMS verification code for a LoginView and offers a one-shot delayed callback that hides
 * the keyboard. sendCode posts the mobile number and operation to the sendSmsCode endpoint and
 * toasts the outcome. On success it also opens the verify-code page with the returned data.
 * startCountdown does not depend on sendCode, and the caller decides when to invoke each.
 */
package com.fenvolin.xiaomabus.module_me.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.architecture.c.ApiException;
import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.http.RequestParams;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.module_me.api.ApiClient2;
import com.fenvolin.xiaomabus.module_me.mvp.contract.LoginView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SmsCodePresenter extends BasePresenter<LoginView> {


    public SmsCodePresenter(Context context) {
        super(context);
    }

    /**
     * The mobile number goes out as both mobile and loginName, with the operation string, matching
     * LoginPresenter.sendOperationCode. Here a success also moves the view on.
     */
    public void sendCode(String mobile, String operate) {
        HashMap<String, Object> params = RequestParams.create();
        params.put("mobile", mobile);
        params.put("loginName", mobile);
        params.put("operation", operate);
        final Gson gson = new Gson();
        String json = gson.toJson(params);
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiClient2.getInstance().sendSmsCode(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ProgressSubscriber<RequestResult<String>>(getContext(),
                                true) {
                            @Override
                            public void onNext(RequestResult<String> result) {
                                handleSendResult(result);
                            }

                            public void handleSendResult(RequestResult<String> result) {
                                super.onNext(result);
                                if (result.isSuccess()) {
                                    // A success shows fixed text rather than the server message,
                                    // then passes the String data to showVerifyCodePage.
                                    ToastUtils.showToast("验证码发送成功，请查收");
                                    getView().showVerifyCodePage(result.getData());
                                } else {
                                    // A failure with a null or empty message shows no toast and
                                    // does not call the view.
                                    if (result.getMsg() != null && !TextUtils.isEmpty(result.getMsg().getMessage())) {
                                        ToastUtils.showToast(result.getMsg().getMessage());
                                    }
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // Only non-empty ApiException messages are toasted, and other
                                // throwables get just the base handling.
                                if (e instanceof ApiException && !TextUtils.isEmpty(e.getMessage())) {
                                    ToastUtils.showToast(e.getMessage());
                                }
                            }
                        });
    }

    /**
     * Despite the name, the view receives exactly one hideKeyboard call, on the tick 0. take(1)
     * caps the stream at one value whatever the period is. Any repeated counting has to come from
     * the caller.
     */
    public void startCountdown() {
        // fires once after a 500 ms delay
        Observable.interval(500, 0, TimeUnit.MILLISECONDS)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<Long>(getContext(), false) {
                    @Override
                    public void onNext(Long l) {
                        handleCountdown(l);
                    }

                    // interval without a scheduler argument emits on RxJava's computation
                    // scheduler, so subscribeOn(Schedulers.io()) does not move the timer.
                    // observeOn delivers this single tick, value 0, on the main thread.
                    public void handleCountdown(Long l) {
                        // super.onNext runs first, so ProgressSubscriber, built with false here,
                        // keeps its own onNext handling before the view is used.
                        super.onNext(l);
                        getView().hideKeyboard();
                    }

                });
    }

}
