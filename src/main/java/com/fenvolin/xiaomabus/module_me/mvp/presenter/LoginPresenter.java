/*
 * Drives three account requests for a UserInfoView: logging in with a verification code, sending a
 * phone verification code, and sending an operation SMS code. Each method puts its fields into a
 * map from RequestParams.create() and serializes it with Gson into a UTF-8 JSON body. The body is
 * sent through ApiClient2 on the IO scheduler, and the reply is handled on the main thread. Only
 * login and sendVerifyCode report back to the view, while sendOperationCode only shows toasts.
 * Error handling differs per method, so each subscriber decides which messages reach the user.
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
import com.fenvolin.xiaomabus.commonres.entity.LoginInfo;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.module_me.api.ApiClient2;
import com.fenvolin.xiaomabus.module_me.mvp.contract.UserInfoView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LoginPresenter extends BasePresenter<UserInfoView> {
    public LoginPresenter(Context context) {
        super(context);
    }

    /**
     * Sends loginName and verifyCode with a fixed clientType of 1 and verifyFlag of 1. On a
     * successful result the LoginInfo data goes to onLoginSuccess, and an unsuccessful result that
     * arrives through onNext shows nothing here.
     */
    public void login(String loginName, String verifyCode) {
        HashMap<String, Object> params = RequestParams.create();
        params.put("loginName", loginName);
        params.put("verifyCode", verifyCode);
        params.put("clientType", 1);
        params.put("verifyFlag", 1);
        final Gson gson = new Gson();
        String json = gson.toJson(params);
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The network work runs on the IO scheduler, and observeOn moves the callbacks to the main
        // thread, where the view and toasts are used.
        ApiClient2.getInstance().login(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ProgressSubscriber<RequestResult<LoginInfo>>(getContext(),
                                true) {
                            @Override
                            public void onNext(RequestResult<LoginInfo> loginInfo) {
                                handleLogin(loginInfo);
                            }

                            public void handleLogin(RequestResult<LoginInfo> loginInfo) {
                                // super.onNext runs before the success check, so
                                // ProgressSubscriber's own onNext handling is kept even though
                                // onNext is overridden to call this method.
                                super.onNext(loginInfo);
                                if (loginInfo.isSuccess()) {
                                    getView().onLoginSuccess(loginInfo.getData());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // Only ApiException messages are toasted, and only when they are
                                // non-empty, so other failures rely on the base onError alone.
                                if (e instanceof ApiException && !TextUtils.isEmpty(e.getMessage())) {
                                    ToastUtils.showToast(e.getMessage());
                                }
                            }
                        });
    }

    // 发送手机验证码
    public void sendVerifyCode(String mobile, int chanelType) {
        // Sends mobile and channelType. On success the Boolean data goes to onPhoneRegistered, and
        // otherwise the server message is toasted, or "请求异常" when that message is empty.
        HashMap<String, Object> params = RequestParams.create();
        params.put("mobile", mobile);
        params.put("channelType", chanelType);
        final Gson gson = new Gson();
        String json = gson.toJson(params);
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiClient2.getInstance().sendVerifyCode(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ProgressSubscriber<RequestResult<Boolean>>(getContext(),
                                true) {
                            @Override
                            public void onNext(RequestResult<Boolean> isSentOk) {
                                handleVerifyCode(isSentOk);
                            }

                            public void handleVerifyCode(RequestResult<Boolean> isSentOk) {
                                super.onNext(isSentOk);
                                if (isSentOk.isSuccess()) {
                                    getView().onPhoneRegistered(isSentOk.getData());
                                } else {
                                    ToastUtils.showToast(TextUtils.isEmpty(isSentOk.getMsg().getMessage()) ? "请求异常" : isSentOk.getMsg().getMessage());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // Unlike login, every throwable's message is toasted here, not
                                // only ApiException ones.
                                ToastUtils.showToast(e.getMessage());
                            }
                        });

    }

    public void sendOperationCode(String mobile, String operation) {
        // The mobile number is sent under both loginName and mobile, with the operation string, to
        // the same sendSmsCode endpoint that SmsCodePresenter.sendCode uses. Here only toasts
        // follow, and the view is never called.
        HashMap<String, Object> params = RequestParams.create();
        params.put("loginName", mobile);
        params.put("mobile", mobile);
        params.put("operation", operation);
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
                            public void onNext(RequestResult<String> isSentOk) {
                                handleOperationCode(isSentOk);
                            }

                            public void handleOperationCode(RequestResult<String> isSentOk) {
                                super.onNext(isSentOk);
                                if (isSentOk.isSuccess()) {
                                    // A successful reply shows the server's own message rather
                                    // than fixed text.
                                    ToastUtils.showToast(isSentOk.getMsg().getMessage());
                                } else {
                                    // On failure, a missing or empty message shows no toast at
                                    // all, so the user gets no feedback in that case.
                                    if (isSentOk.getMsg() != null && !TextUtils.isEmpty(isSentOk.getMsg().getMessage())) {
                                        ToastUtils.showToast(isSentOk.getMsg().getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // Any throwable's message is toasted, as in sendVerifyCode.
                                ToastUtils.showToast(e.getMessage());
                            }
                        });

    }
}
