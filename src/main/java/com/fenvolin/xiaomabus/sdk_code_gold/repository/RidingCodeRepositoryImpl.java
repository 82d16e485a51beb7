/*
 * Wraps each call to the RidingCode SDK singleton in a cold RxJava Observable, so the SDK is not
 * reached until something subscribes, and every new subscription repeats the call. Methods that
 * return ResultDataInfo or ResultRidingCode run a synchronous SDK call inside fromCallable. They
 * stop early when LoginPreferences holds no account id, then pass the result through a map that
 * turns any code other than "00000" into an error from ExceptionMapper. Methods that return
 * BelriFenResult run a callback-based SDK call inside create and copy the listener's code, message
 * and data into a fresh BelriFenResult, which is emitted once before completing. getRidingCode
 * also stores the accepted riding code in GoldCodePreferences.
 */
package com.fenvolin.xiaomabus.sdk_code_gold.repository;

import android.text.TextUtils;

import com.belrifen.lib.OnRidingCodeListener;
import com.belrifen.lib.RidingCode;
import com.belrifen.lib.model.info.GCUserInfo;
import com.belrifen.lib.model.info.ResultDataInfo;
import com.belrifen.lib.model.info.ResultRidingCode;
import com.fenvolin.xiaomabus.architecture.c.ApiException;
import com.fenvolin.xiaomabus.commonres.account.GoldCodePreferences;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.app.CommonApplication;
import com.fenvolin.xiaomabus.sdk_code_gold.b.ResultCode;
import com.fenvolin.xiaomabus.sdk_code_gold.bean.BelriFenResult;
import com.fenvolin.xiaomabus.sdk_code_gold.c.BusinessException;
import com.fenvolin.xiaomabus.sdk_code_gold.c.ExceptionMapper;
import com.fenvolin.xiaomabus.sdk_code_gold.d.MessageBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

/**
 * Adapts the RidingCode SDK to RxJava for BelriFenService. Synchronous SDK calls go through
 * fromCallable and are rejected unless the result code is "00000". Callback-based calls go through
 * create and are bridged from OnRidingCodeListener.
 */
public class RidingCodeRepositoryImpl implements BelriFenService {

    /**
     * Sent to the SDK as the application id by getRidingCode, unbindCard, getStatus and both
     * branches of getRecords.
     */
    private static final String APP_ID = "YOUR_APP_ID";

    /**
     * Sent to the SDK by every callback-based method, by unbindCard, and by the marketing branch
     * of getRecords only.
     */
    private static final String APP_SECRET = "YOUR_APP_SECRET";

    /**
     * Emits one ResultRidingCode for the logged-in account, or an error if there is no account or
     * the SDK reports a failure code.
     */
    @Override
    public Observable<ResultRidingCode> getRidingCode() {

        return Observable
                .fromCallable(new Callable<ResultRidingCode>() {
                    @Override
                    public ResultRidingCode call() throws Exception {
                        // Anything thrown by buildRidingCode, including the BusinessException for
                        // a missing account, is caught by fromCallable and reaches the subscriber
                        // as onError, not as a crash.
                        return buildRidingCode();
                    }

                    public ResultRidingCode buildRidingCode() {
                        String accountId = LoginPreferences.getInstance().getAccountId();
                        // TextUtils.isEmpty treats both null and "" as missing, so a logged-out
                        // state fails here before the SDK is touched.
                        if (TextUtils.isEmpty(accountId)) {
                            throw new BusinessException(ResultCode.ACCOUNTID_IS_NULL, "未登录");
                        }
                        return RidingCode.getInstance(CommonApplication.getAppContext()).riseRidingCode(accountId, APP_ID);
                    }
                })
                .map(new Function<ResultRidingCode, ResultRidingCode>() {
                    @Override
                    public ResultRidingCode apply(ResultRidingCode resultRidingCode) {
                        String resultCode = resultRidingCode.getResultCode();
                        // The literal is compared first, so a null result code does not throw
                        // here; it is not equal to "00000" and goes through ExceptionMapper like
                        // any other failure code.
                        if (!"00000".equals(resultCode)) {
                            throw ExceptionMapper.toException(resultCode);
                        }
                        return resultRidingCode;
                    }
                })
                .map(new Function<ResultRidingCode, ResultRidingCode>() {
                    @Override
                    public ResultRidingCode apply(ResultRidingCode resultDataInfo) throws Exception {
                        GoldCodePreferences.getInstance().saveGoldCode(resultDataInfo.getRidingCode());
                        return resultDataInfo;
                    }
                });
    }

    /**
     * Registers through the callback API using the phone and SMS code; unlike the sign-body
     * methods, it reads no account id first.
     */
    @Override
    public Observable<BelriFenResult<GCUserInfo>> registerUser(final String phone, final String smsCode) {
        return Observable
                .create(new ObservableOnSubscribe<BelriFenResult<GCUserInfo>>() {
                    @Override
                    public void subscribe(final ObservableEmitter<BelriFenResult<GCUserInfo>> emitter) throws Exception {
                        RidingCode.getInstance(CommonApplication.getAppContext()).registerBelriFen(phone, smsCode, APP_SECRET, new OnRidingCodeListener() {
                            @Override
                            public void onFail(String code, String msg) {
                                // tryOnError is used instead of onError. If the subscriber has
                                // already disposed, the error is dropped rather than sent to the
                                // global RxJava error handler.
                                emitter.tryOnError(ExceptionMapper.toException(code));
                            }

                            @Override
                            public void onSuccess(String code, String msg, Object data) {
                                // A success becomes exactly one BelriFenResult followed by
                                // completion. The SDK's untyped data is cast to GCUserInfo, and
                                // its code and message are copied unchanged.
                                BelriFenResult<GCUserInfo> result = new BelriFenResult<>();
                                result.setResultCode(code);
                                result.setResultMsg(msg);
                                result.setData((GCUserInfo) data);
                                emitter.onNext(result);
                                emitter.onComplete();
                            }
                        });
                    }
                });
    }

    /**
     * Asks the SDK for registerBelriFenSignBodyData for the stored account id. The SDK's
     * ResultDataInfo is passed on unchanged once its code is "00000".
     */
    @Override
    public Observable<ResultDataInfo> logout() {
        return Observable
                .fromCallable(new Callable<ResultDataInfo>() {
                    @Override
                    public ResultDataInfo call() throws Exception {
                        return buildSignBody();
                    }

                    public ResultDataInfo buildSignBody() throws Exception {
                        String accountId = LoginPreferences.getInstance().getAccountId();
                        if (TextUtils.isEmpty(accountId)) {
                            throw new BusinessException(ResultCode.ACCOUNTID_IS_NULL, "未登录");
                        }
                        return RidingCode.getInstance(CommonApplication.getAppContext()).registerBelriFenSignBodyData(accountId);
                    }
                })
                .map(new Function<ResultDataInfo, ResultDataInfo>() {
                    @Override
                    public ResultDataInfo apply(ResultDataInfo resultDataInfo) throws Exception {
                        String resultCode = resultDataInfo.getResultCode();
                        // Every fromCallable-based method repeats this same check, so "00000" is
                        // the only code any of them lets through.
                        if (!"00000".equals(resultCode)) {
                            throw ExceptionMapper.toException(resultCode);
                        }
                        return resultDataInfo;
                    }
                });

    }

    /**
     * Calls updateKeySignBodyData with the account id, APP_ID and APP_SECRET, following the same
     * guard-then-check pattern as logout.
     */
    @Override
    public Observable<ResultDataInfo> unbindCard() {
        return Observable.
                fromCallable(new Callable<ResultDataInfo>() {
                    @Override
                    public ResultDataInfo call() throws Exception {
                        return buildSignBody();
                    }

                    public ResultDataInfo buildSignBody() throws Exception {
                        String accountId = LoginPreferences.getInstance().getAccountId();
                        if (TextUtils.isEmpty(accountId)) {
                            throw new BusinessException(ResultCode.ACCOUNTID_IS_NULL, "未登录");
                        }
                        return RidingCode.getInstance(CommonApplication.getAppContext())
                                .updateKeySignBodyData(accountId, APP_ID, APP_SECRET);

                    }
                })
                .map(new Function<ResultDataInfo, ResultDataInfo>() {
                    @Override
                    public ResultDataInfo apply(ResultDataInfo resultDataInfo) throws Exception {
                        String resultCode = resultDataInfo.getResultCode();
                        if (!"00000".equals(resultCode)) {
                            throw ExceptionMapper.toException(resultCode);
                        }
                        return resultDataInfo;
                    }
                });
    }

    /**
     * Sends the phone and id number to updateKeyData through the callback API; the emitted result
     * carries only the SDK's code and message.
     */
    @Override
    public Observable<BelriFenResult<String>> sendSmsCode(final String phone, final String idNumber) {
        return Observable
                .create(new ObservableOnSubscribe<BelriFenResult<String>>() {
                    @Override
                    public void subscribe(final ObservableEmitter<BelriFenResult<String>> emitter) throws Exception {
                        RidingCode.getInstance(CommonApplication.getAppContext()).updateKeyData(
                                phone,
                                idNumber,
                                APP_SECRET,
                                new OnRidingCodeListener() {
                                    @Override
                                    public void onFail(String code, String msg) {
                                        emitter.tryOnError(ExceptionMapper.toException(code));
                                    }

                                    @Override
                                    public void onSuccess(String code, String msg, Object data) {
                                        BelriFenResult<String> result = new BelriFenResult<>();
                                        result.setResultCode(code);
                                        result.setResultMsg(msg);
                                        // The SDK's data argument is ignored and replaced by an
                                        // empty string, so subscribers should read only the code
                                        // and message.
                                        result.setData("");
                                        emitter.onNext(result);
                                        emitter.onComplete();
                                    }
                                }
                        );
                    }
                });
    }

    /**
     * Builds a sign body for one page of records; pageNumber goes only into
     * MessageBuilder.buildMessage, and which SDK call is made depends on the stored gold code
     * type.
     */
    @Override
    public Observable<ResultDataInfo> getRecords(final int pageNumber) {
        return Observable.
                fromCallable(new Callable<ResultDataInfo>() {
                    @Override
                    public ResultDataInfo call() throws Exception {
                        return buildSignBody();
                    }

                    public ResultDataInfo buildSignBody() throws Exception {
                        String accountId = LoginPreferences.getInstance().getAccountId();
                        if (TextUtils.isEmpty(accountId)) {
                            throw new BusinessException(ResultCode.ACCOUNTID_IS_NULL, "未登录");
                        }

                        // Gold code type 1 uses the marketing sign body
                        if (LoginPreferences.getInstance().getGoldCodeType() == 1) {
                            // For example, pageNumber 3 with type 1 sends buildMessage(3, 4) as
                            // the fifth argument, together with APP_SECRET. Any other type sends
                            // buildMessage(3, 1) to updateCardIssuerSignBodyData with no secret.
                            // The remaining string arguments are passed as empty strings on both
                            // branches.
                            return RidingCode.getInstance(CommonApplication.getAppContext())
                                    .updateCardIssuerMarketingSignBodyData(accountId, APP_ID,
                                            APP_SECRET, "", MessageBuilder.buildMessage(pageNumber, 4),
                                            "", "", "",
                                            "", "");
                        }
                        // Every gold code type other than 1 lands here, including whatever value
                        // getGoldCodeType returns when no type was stored.
                        return RidingCode.getInstance(CommonApplication.getAppContext()).
                                updateCardIssuerSignBodyData(accountId, APP_ID,
                                        "", MessageBuilder.buildMessage(pageNumber, 1), "",
                                        "", "", "", "");

                    }
                })
                .map(new Function<ResultDataInfo, ResultDataInfo>() {
                    @Override
                    public ResultDataInfo apply(ResultDataInfo resultDataInfo) throws Exception {
                        String resultCode = resultDataInfo.getResultCode();
                        if (!"00000".equals(resultCode)) {
                            throw ExceptionMapper.toException(resultCode);
                        }
                        return resultDataInfo;
                    }
                });
    }

    /**
     * Sends the phone, SMS code and APP_SECRET to updateCardIssuerData; on success, like
     * sendSmsCode, it discards the SDK data and emits an empty string.
     */
    @Override
    public Observable<BelriFenResult<String>> verifyCode(final String phone, final String smsCode) {
        return Observable
                .create(new ObservableOnSubscribe<BelriFenResult<String>>() {
                    @Override
                    public void subscribe(final ObservableEmitter<BelriFenResult<String>> emitter) throws Exception {
                        RidingCode.getInstance(CommonApplication.getAppContext()).updateCardIssuerData(
                                phone, smsCode, APP_SECRET,
                                new OnRidingCodeListener() {
                                    @Override
                                    public void onFail(String code, String msg) {
                                        emitter.tryOnError(ExceptionMapper.toException(code));
                                    }

                                    @Override
                                    public void onSuccess(String code, String msg, Object data) {
                                        BelriFenResult<String> result = new BelriFenResult<>();
                                        result.setResultCode(code);
                                        result.setResultMsg(msg);
                                        result.setData("");
                                        emitter.onNext(result);
                                        emitter.onComplete();
                                    }
                                });
                    }
                });
    }

    /**
     * Opens the card through openTcard, but only after confirming an account id exists. Failures
     * here use ApiException, not ExceptionMapper.
     */
    @Override
    public Observable<BelriFenResult<String>> bindCard(final String phone, final String smsCode) {
        return Observable
                .create(new ObservableOnSubscribe<BelriFenResult<String>>() {
                    @Override
                    public void subscribe(final ObservableEmitter<BelriFenResult<String>> emitter) throws Exception {
                        String accountId = LoginPreferences.getInstance().getAccountId();
                        // The account id is only checked here, never passed to openTcard. The
                        // return is needed so the SDK is not called after the error has been
                        // emitted.
                        if (TextUtils.isEmpty(accountId)) {
                            // A logged-out state here produces an ApiException, while the
                            // fromCallable methods produce a BusinessException for the same case.
                            // Callers that switch on exception type see different types depending
                            // on the method.
                            emitter.tryOnError(new ApiException("未登录"));
                            return;
                        }
                        RidingCode.getInstance(CommonApplication.getAppContext()).openTcard(
                                phone,
                                smsCode,
                                APP_SECRET,
                                new OnRidingCodeListener() {
                                    @Override
                                    public void onFail(String code, String msg) {
                                        // Failures here surface the SDK message msg as an
                                        // ApiException. The methods that use ExceptionMapper map
                                        // the code instead.
                                        emitter.tryOnError(new ApiException(msg));
                                    }

                                    @Override
                                    public void onSuccess(String code, String msg, Object data) {
                                        BelriFenResult<String> result = new BelriFenResult<>();
                                        result.setResultCode(code);
                                        result.setResultMsg(msg);
                                        // Unlike sendSmsCode and verifyCode, the SDK data is kept
                                        // here and cast to String.
                                        result.setData((String) data);
                                        emitter.onNext(result);
                                        emitter.onComplete();
                                    }
                                }
                        );
                    }
                });
    }

    /**
     * Submits real-name data through realNameData. A success callback alone is not enough: the
     * returned GCUserInfo must also report state "1".
     */
    @Override
    public Observable<BelriFenResult<GCUserInfo>> loginUser(final String name, final String idNumber) {
        return Observable
                .create(new ObservableOnSubscribe<BelriFenResult<GCUserInfo>>() {
                    @Override
                    public void subscribe(final ObservableEmitter<BelriFenResult<GCUserInfo>> emitter) throws Exception {
                        // As in bindCard, the account id only gates the call and is not sent to
                        // the SDK.
                        String accountId = LoginPreferences.getInstance().getAccountId();
                        if (TextUtils.isEmpty(accountId)) {
                            emitter.tryOnError(new ApiException("未登录"));
                            return;
                        }
                        RidingCode.getInstance(CommonApplication.getAppContext()).realNameData(
                                name,
                                idNumber,
                                APP_SECRET,
                                new OnRidingCodeListener() {
                                    @Override
                                    public void onFail(String code, String msg) {
                                        emitter.tryOnError(new ApiException(msg));
                                    }

                                    @Override
                                    public void onSuccess(String code, String msg, Object data) {
                                        BelriFenResult<GCUserInfo> result = new BelriFenResult<>();
                                        result.setResultCode(code);
                                        result.setResultMsg(msg);
                                        result.setData((GCUserInfo) data);
                                        // State "1" emits the result and completes. A null data
                                        // object, a null state, or any other state such as "0"
                                        // becomes an ApiException with a fixed message.
                                        // TextUtils.equals compares null safely, so a missing
                                        // state does not throw.
                                        if (null == result.getData() || !TextUtils.equals(result.getData().getState(), "1")) {
                                            emitter.tryOnError(new ApiException("实名认证未通过"));
                                        } else {
                                            emitter.onNext(result);
                                            emitter.onComplete();
                                        }
                                    }
                                });
                    }
                });
    }


    /**
     * Calls getOpenTcardSignBodyData with the account id and APP_ID and returns the checked
     * result.
     */
    @Override
    public Observable<ResultDataInfo> getStatus() {
        return Observable.
                fromCallable(new Callable<ResultDataInfo>() {
                    @Override
                    public ResultDataInfo call() throws Exception {
                        return buildSignBody();
                    }

                    public ResultDataInfo buildSignBody() throws Exception {
                        String accountId = LoginPreferences.getInstance().getAccountId();
                        if (TextUtils.isEmpty(accountId)) {
                            throw new BusinessException(ResultCode.ACCOUNTID_IS_NULL, "未登录");
                        }
                        return RidingCode.getInstance(CommonApplication.getAppContext())
                                .getOpenTcardSignBodyData(accountId, APP_ID);
                    }
                })
                .map(new Function<ResultDataInfo, ResultDataInfo>() {
                    @Override
                    public ResultDataInfo apply(ResultDataInfo resultDataInfo) throws Exception {
                        String resultCode = resultDataInfo.getResultCode();
                        if (!"00000".equals(resultCode)) {
                            throw ExceptionMapper.toException(resultCode);
                        }
                        return resultDataInfo;
                    }
                });

    }

    /**
     * The four arguments are captured by the anonymous Callable, so they must stay effectively
     * final even though they are not declared final.
     */
    @Override
    public Observable<ResultDataInfo> recharge(String cost, String ordertype, String subject, String payid) {
        return Observable
                .fromCallable(new Callable<ResultDataInfo>() {
                    @Override
                    public ResultDataInfo call() throws Exception {
                        return buildSignBody();
                    }

                    public ResultDataInfo buildSignBody() throws Exception {
                        String accountId = LoginPreferences.getInstance().getAccountId();
                        if (TextUtils.isEmpty(accountId)) {
                            throw new BusinessException(ResultCode.ACCOUNTID_IS_NULL, "未登录");
                        }
                        // The arguments are forwarded in their declared order after the account
                        // id: cost, ordertype, subject, payid.
                        return RidingCode.getInstance(CommonApplication.getAppContext())
                                .realNameSignBodyData(
                                        accountId,
                                        cost,
                                        ordertype,
                                        subject,
                                        payid);
                    }
                })
                .map(new Function<ResultDataInfo, ResultDataInfo>() {
                    @Override
                    public ResultDataInfo apply(ResultDataInfo resultDataInfo) throws Exception {
                        String resultCode = resultDataInfo.getResultCode();
                        // A non-"00000" code here fails the subscription through ExceptionMapper,
                        // the same as in the other sign-body methods.
                        if (!"00000".equals(resultCode)) {
                            throw ExceptionMapper.toException(resultCode);
                        }
                        return resultDataInfo;
                    }
                });

    }
}
