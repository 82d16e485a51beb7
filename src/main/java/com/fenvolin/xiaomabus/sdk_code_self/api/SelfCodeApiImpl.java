/*
 * Each method builds a cold Observable, so its SDK call runs only when it is subscribed, and again
 * on every new subscription. Callback-based calls go through Observable.create: onFail ends the
 * stream with an error, and onSuccess emits one value and completes. Account calls wrap the SDK
 * message in ApiException, while riding-code calls and getAccountInfo pass the result code to
 * ExceptionFactory. The two synchronous riding-code calls use fromCallable and reject any result
 * code other than "00000" in a map step. Six methods read the account id from LoginPreferences at
 * subscription time, refundAll writes to SpHelper, and getAccountInfo reads SelfCodePreferences.
 */
package com.fenvolin.xiaomabus.sdk_code_self.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.fenvolin.xiaomabus.architecture.c.ApiException;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.account.SelfCodePreferences;
import com.fenvolin.xiaomabus.commonres.app.CommonApplication;
import com.fenvolin.xiaomabus.commonres.util.SpHelper;
import com.fenvolin.xiaomabus.sdk_code_self.bean.SelfCodeResult;
import com.fenvolin.xiaomabus.sdk_code_self.exception.ExceptionFactory;
import com.fenvolin.xiaomabus.sdk_code_self.exception.QrException;
import com.fenvolin.xiaomabus.sdk_code_self.util.CommandBuilder;
import com.jalrodex.TQR.accountcodelib.AccountCode;
import com.jalrodex.TQR.accountcodelib.OnAccountCodeListener;
import com.jalrodex.TQR.accountcodelib.model.body.AccountInfoBody;
import com.jalrodex.TQR.accountcodelib.model.body.GetChannelIdInformationBody;
import com.jalrodex.TQR.accountcodelib.model.body.GetCustAlipayAcct;
import com.jalrodex.TQR.accountcodelib.model.body.PayWayBody;
import com.jalrodex.TQR.accountcodelib.model.body.PaymentOrderBody;
import com.jalrodex.TQR.accountcodelib.model.body.RechargeAndWithdrawBody;
import com.jalrodex.TQR.accountcodelib.model.info.RechargeAndWithdrawDetailInfo;
import com.jalrodex.TQR.accountcodelib.model.vo.PayWayVo;
import com.jalrodex.TQR.ridingcodelib.OnRidingCodeListener;
import com.jalrodex.TQR.ridingcodelib.RidingCode;
import com.jalrodex.TQR.ridingcodelib.model.info.ResultDataInfo;
import com.jalrodex.TQR.ridingcodelib.model.info.ResultRidingCode;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Wraps the callback-based AccountCode and RidingCode SDK calls in observables.
 */
public class SelfCodeApiImpl implements SelfCodeApi {

    @Override
    public Observable<SelfCodeResult<String>> rechargeAccount(String nfcId, String amount, String channelId) {
        // The account id is read when the Observable is subscribed, not when this method is
        // called, so a login that happens in between is picked up.
        return Observable.create(new ObservableOnSubscribe<SelfCodeResult<String>>() {
            @Override
            public void subscribe(ObservableEmitter<SelfCodeResult<String>> emitter) throws Exception {
                String accountId = LoginPreferences.getInstance().getAccountId();
                if (TextUtils.isEmpty(accountId)) {
                    // tryOnError is used so that an error arriving after the stream has already
                    // ended or been disposed is dropped, rather than sent to RxJava's global error
                    // handler.
                    emitter.tryOnError(new ApiException(""));
                }
                // The result comes back through the listener, not as a return value, and the fifth
                // SDK argument is always sent as an empty string.
                AccountCode.getInstance(CommonApplication.getContext()).rechargeAccount(accountId, nfcId, amount, channelId, "", new OnAccountCodeListener() {
                    @Override
                    public void onFail(String resultCode, String resultMsg) {
                        // Only resultMsg reaches the subscriber and resultCode is dropped, so
                        // callers can tell these failures apart only by message text.
                        emitter.tryOnError(new ApiException(resultMsg));
                    }

                    @Override
                    public void onSuccess(String resultCode, String resultMsg, Object o) {
                        SelfCodeResult<String> selfCodeResult = new SelfCodeResult<>();
                        selfCodeResult.setResultCode(resultCode);
                        selfCodeResult.setResultMsg(resultMsg);
                        // The SDK payload is cast to String and stored as the data next to the
                        // code and message.
                        selfCodeResult.setData((String) o);
                        // onNext comes before onComplete, so a subscriber gets exactly one result
                        // for each successful SDK call.
                        emitter.onNext(selfCodeResult);
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    @Override
    public Observable<List<PayWayBody>> queryPayWays() {
        return Observable.create(new ObservableOnSubscribe<List<PayWayBody>>() {
            @Override
            public void subscribe(ObservableEmitter<List<PayWayBody>> emitter) throws Exception {
                String accountId = LoginPreferences.getInstance().getAccountId();
                if (TextUtils.isEmpty(accountId)) {
                    emitter.tryOnError(new ApiException(""));
                }

                AccountCode.getInstance(CommonApplication.getContext()).queryPayWay(accountId, new OnAccountCodeListener() {
                    @Override
                    public void onFail(String resultCode, String resultMsg) {
                        emitter.tryOnError(new ApiException(resultMsg));
                    }

                    @Override
                    public void onSuccess(String resultCode, String resultMsg, Object o) {
                        // Only a PayWayVo payload is unwrapped to its body list; any other success
                        // payload emits nothing and does not complete the stream.
                        if (o instanceof PayWayVo) {
                            PayWayVo payWayVo = (PayWayVo) o;
                            emitter.onNext(payWayVo.getBody());
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).map(new Function<List<PayWayBody>, List<PayWayBody>>() {
            @Override
            public List<PayWayBody> apply(List<PayWayBody> payWayBodies) throws Exception {
                // the first pay way is selected by default
                if (payWayBodies != null && payWayBodies.size() > 0) {
                    // Only index 0 is changed, in place on the SDK's list. For a list of three pay
                    // ways, item 0 becomes selected and items 1 and 2 keep the flag they came
                    // with; an empty list passes through unchanged.
                    payWayBodies.get(0).setSelected(true);
                }
                return payWayBodies;
            }
        });
    }

    @Override
    public Observable<SelfCodeResult<String>> updateKeyData() {
        return Observable.create(new ObservableOnSubscribe<SelfCodeResult<String>>() {
            @Override
            public void subscribe(ObservableEmitter<SelfCodeResult<String>> emitter) throws Exception {
                // Unlike the account calls, this one reads no account id before calling the SDK.
                RidingCode.getInstance(CommonApplication.getContext()).updateKeyData(new OnRidingCodeListener() {
                    @Override
                    public void onFail(String resultCode, String resultMsg) {
                        // The result code, not the message, goes to ExceptionFactory, so the
                        // subscriber receives the QrException that the factory builds for that
                        // code.
                        emitter.tryOnError(ExceptionFactory.createException(resultCode));
                    }

                    @Override
                    public void onSuccess(String resultCode, String resultMsg, String data) {
                        SelfCodeResult<String> selfCodeResult = new SelfCodeResult<>();
                        selfCodeResult.setResultCode(resultCode);
                        selfCodeResult.setResultMsg(resultMsg);
                        // The data string from the SDK is not stored, so only the code and message
                        // reach the subscriber.
                        emitter.onNext(selfCodeResult);
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    @Override
    public Observable<List<RechargeAndWithdrawDetailInfo>> getRechargeDetails(int page) {
        // The create step emits a SelfCodeResult wrapper and the map below unwraps it, so the
        // result code and message never reach the subscriber.
        return Observable.create(new ObservableOnSubscribe<SelfCodeResult<RechargeAndWithdrawBody>>() {
            @Override
            public void subscribe(ObservableEmitter<SelfCodeResult<RechargeAndWithdrawBody>> emitter) throws Exception {
                String accountId = LoginPreferences.getInstance().getAccountId();
                if (TextUtils.isEmpty(accountId)) {
                    emitter.tryOnError(new ApiException(""));
                }
                // The page number is sent as a string with a fixed page size of 20: for page 3 the
                // SDK receives "3" and "20". The three trailing strings are sent empty.
                AccountCode.getInstance(CommonApplication.getContext()).getRechargeAndWithdrawList(accountId, String.valueOf(page), String.valueOf(20), "", "", "", new OnAccountCodeListener() {
                    @Override
                    public void onFail(String resultCode, String resultMsg) {
                        emitter.tryOnError(new ApiException(resultMsg));
                    }

                    @Override
                    public void onSuccess(String resultCode, String resultMsg, Object o) {
                        SelfCodeResult<RechargeAndWithdrawBody> selfCodeResult = new SelfCodeResult<>();
                        selfCodeResult.setResultCode(resultCode);
                        selfCodeResult.setResultMsg(resultMsg);
                        selfCodeResult.setData((RechargeAndWithdrawBody) o);
                        emitter.onNext(selfCodeResult);
                        emitter.onComplete();
                    }
                });
            }
        }).map(new Function<SelfCodeResult<RechargeAndWithdrawBody>, List<RechargeAndWithdrawDetailInfo>>() {
            @Override
            public List<RechargeAndWithdrawDetailInfo> apply(SelfCodeResult<RechargeAndWithdrawBody> info) throws Exception {
                RechargeAndWithdrawBody body = info.getData();
                // A null data body fails here with a NullPointerException. A null list from
                // getRechargeInfos also makes RxJava's map end the stream with a
                // NullPointerException instead of emitting.
                return body.getRechargeInfos();
            }
        });
    }

    @Override
    public Observable<List<GetChannelIdInformationBody>> getChannelIdInformation(String accountId) {
        return Observable.create(new ObservableOnSubscribe<List<GetChannelIdInformationBody>>() {
            @Override
            public void subscribe(ObservableEmitter<List<GetChannelIdInformationBody>> emitter) throws Exception {
                // The account id comes from the caller, not from LoginPreferences.
                AccountCode.getInstance(CommonApplication.getContext()).getChannelIdInformationList(accountId, new OnAccountCodeListener() {
                    @Override
                    public void onFail(String resultCode, String resultMsg) {
                        emitter.tryOnError(new ApiException(resultMsg));
                    }

                    @Override
                    public void onSuccess(String resultCode, String resultMsg, Object o) {
                        if (o != null) {
                            // The cast is unchecked, so a wrong element type shows up only when a
                            // subscriber reads an item.
                            List<GetChannelIdInformationBody> getChannelIdInformationLists=(List<GetChannelIdInformationBody>)o;
                            emitter.onNext(getChannelIdInformationLists);
                            emitter.onComplete();
                        } else {
                            // A null payload is a failure whose message says the withdrawal
                            // channel list is empty.
                            emitter.tryOnError(new ApiException("提现渠道列表为空"));
                        }
                    }
                });
            }
        });
    }

    @Override
    public Observable<List<GetCustAlipayAcct>> getCustPayAcctList(String accountId, String accountNo) {
        return Observable.create(new ObservableOnSubscribe<List<GetCustAlipayAcct>>() {
            @Override
            public void subscribe(ObservableEmitter<List<GetCustAlipayAcct>> emitter) throws Exception {
                // accountId and accountNo are passed straight through in that order; in the
                // interface these positions are named custId and channelId.
                AccountCode.getInstance(CommonApplication.getContext()).getCustPayAcctrList(accountId, accountNo, new OnAccountCodeListener() {
                    @Override
                    public void onFail(String resultCode, String resultMsg) {
                        emitter.tryOnError(new ApiException(resultMsg));
                    }

                    @Override
                    public void onSuccess(String resultCode, String resultMsg, Object o) {
                        if (o != null) {
                            List<GetCustAlipayAcct> channelIdInformationBodies = (List<GetCustAlipayAcct>) o;
                            emitter.onNext(channelIdInformationBodies);
                            emitter.onComplete();
                        } else {
                            // A null payload fails with a message saying the recharge account is
                            // empty.
                            emitter.tryOnError(new ApiException("充值账户为空"));
                        }
                    }
                });
            }

        });

    }

    @Override
    public Observable<Boolean> refundAll(String cpy, String onlyKey, String cardType, String accountId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // getRefundall receives cardType before onlyKey, the reverse of this method's
                // parameter order, followed by the account id and two empty strings.
                AccountCode.getInstance(CommonApplication.getContext()).getRefundall(cpy, cardType, onlyKey, accountId, "", "", new OnAccountCodeListener() {
                    @Override
                    public void onFail(String resultCode, String resultMsg) {
                        emitter.tryOnError(new ApiException(resultMsg));
                    }

                    @Override
                    public void onSuccess(String resultCode, String resultMsg, Object o) {
                        emitter.onNext(true);
                        // The account id, not an amount, is stored under this key. It is written
                        // only after onNext returns, so a subscriber that reads the key inside
                        // onNext on the same thread still sees the previous value.
                        SpHelper.getInstance().putString("sp_key_refund_balance_amount", accountId);
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    @Override
    public Observable<Boolean> refundAllBackOut(String accountId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Success emits true whatever payload the SDK returns, and unlike refundAll no
                // local state is written.
                AccountCode.getInstance(CommonApplication.getContext()).getRefundAllBackOut(accountId, new OnAccountCodeListener() {
                    @Override
                    public void onFail(String resultCode, String resultMsg) {
                        emitter.tryOnError(new ApiException(resultMsg));
                    }

                    @Override
                    public void onSuccess(String resultCode, String resultMsg, Object o) {
                        emitter.onNext(true);
                        emitter.onComplete();
                    }
                });

            }
        });
    }

    @Override
    public Observable<PaymentOrderBody> getTransactionList(String custId, String pageNo, String pageSize) {
        return Observable.create(new ObservableOnSubscribe<PaymentOrderBody>() {
            @Override
            public void subscribe(ObservableEmitter<PaymentOrderBody> emitter) throws Exception {
                // pageNo and pageSize are passed through as given, and the three later strings are
                // sent empty.
                AccountCode.getInstance(CommonApplication.getContext()).getTransactionList(custId, pageNo, pageSize, "", "", "", new OnAccountCodeListener() {
                    @Override
                    public void onFail(String resultCode, String resultMsg) {
                        emitter.tryOnError(new ApiException(resultMsg));
                    }

                    @Override
                    public void onSuccess(String resultCode, String resultMsg, Object o) {
                        // Success needs both a payload and a non-null transaction list, and the
                        // cast in the condition assumes the payload is a PaymentOrderBody.
                        if (o != null && ((PaymentOrderBody) o).getTranInfos() != null) {
                            PaymentOrderBody paymentOrderBody = (PaymentOrderBody) o;
                            emitter.onNext(paymentOrderBody);
                            emitter.onComplete();
                        } else {
                            // A null payload or a null transaction list fails with a message
                            // saying the failed order list is empty; a non-null empty list is
                            // still emitted.
                            emitter.tryOnError(new ApiException("失败订单列表为空"));
                        }
                    }
                });
            }
        });
    }

    @Override
    public Observable<Object> payAgain(String accountId, String onlyKey, String cardType, String pushMoney, String payWay) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // All five arguments reach againPayWay in the order received, with no account id
                // lookup.
                AccountCode.getInstance(CommonApplication.getContext()).againPayWay(accountId, onlyKey, cardType, pushMoney, payWay, new OnAccountCodeListener() {
                    @Override
                    public void onFail(String resultCode, String resultMsg) {
                        emitter.tryOnError(new ApiException(resultMsg));
                    }

                    @Override
                    public void onSuccess(String resultCode, String resultMsg, Object o) {
                        // The raw SDK payload is emitted as Object; a null payload makes the
                        // RxJava 2 emitter signal a NullPointerException error instead of
                        // emitting.
                        emitter.onNext(o);
                        emitter.onComplete();
                    }
                });
            }
        });

    }

    @Override
    public Observable<SelfCodeResult<String>> updateCardIssuerData(String signedBody, String nfcId) {
        return Observable.create(new ObservableOnSubscribe<SelfCodeResult<String>>() {
            @Override
            public void subscribe(ObservableEmitter<SelfCodeResult<String>> emitter) throws Exception {
                // serverKey() is read from the manifest on each subscription and passed along with
                // the signed body and nfcId.
                RidingCode.getInstance(CommonApplication.getContext()).updateCardIssuerDataWithCustomContent(signedBody, nfcId, serverKey(),
                        new OnRidingCodeListener() {
                            @Override
                            public void onFail(String resultCode, String resultMsg) {
                                emitter.tryOnError(ExceptionFactory.createException(resultCode));
                            }

                            @Override
                            public void onSuccess(String resultCode, String resultMsg, String data) {
                                SelfCodeResult<String> selfCodeResult = new SelfCodeResult<>();
                                selfCodeResult.setResultCode(resultCode);
                                selfCodeResult.setResultMsg(resultMsg);
                                emitter.onNext(selfCodeResult);
                                emitter.onComplete();
                            }
                        });
            }
        });
    }

    @Override
    public Observable<ResultDataInfo> signCardIssuerData(int nfcType, int operationType) {
        // fromCallable runs the SDK call synchronously on the subscribing thread unless
        // subscribeOn moves it, and any exception thrown in call() becomes onError.
        return Observable.fromCallable(new Callable<ResultDataInfo>() {
            @Override
            public ResultDataInfo call() throws Exception {
                String accountId = LoginPreferences.getInstance().getAccountId();
                if (TextUtils.isEmpty(accountId)) {
                    // The exception thrown here reaches the subscriber as the QrException that
                    // ExceptionFactory builds for an empty code, and the SDK is not called.
                    throw ExceptionFactory.createException("");
                }
                // The command sent for signing depends only on the two ints, through
                // CommandBuilder.
                String command = CommandBuilder.buildCommand(nfcType, operationType);
                // The SDK returns its result directly, and a null return makes fromCallable fail
                // with a NullPointerException.
                return RidingCode.getInstance(CommonApplication.getContext())
                        .updateCardIssuerSignBodyDataWithCustomContent(accountId, command);
            }
        }).map(new Function<ResultDataInfo, ResultDataInfo>() {
            @Override

            public ResultDataInfo apply(ResultDataInfo resultDataInfo) throws Exception {
                String resultCode = resultDataInfo.getResultCode();
                // Only "00000" passes. Any other code, null included, goes to ExceptionFactory,
                // and the exception it builds is thrown and turned into onError by RxJava.
                if (!"00000".equals(resultCode)) {
                    throw ExceptionFactory.createException(resultCode);
                }
                return resultDataInfo;
            }
        });
    }

    @Override
    public Observable<ResultRidingCode> riseRidingCode() {
        return Observable.fromCallable(new Callable<ResultRidingCode>() {
            @Override
            public ResultRidingCode call() throws Exception {
                // A missing account id fails before the SDK is called, in the same way as in
                // signCardIssuerData.
                String accountId = LoginPreferences.getInstance().getAccountId();
                if (TextUtils.isEmpty(accountId)) {
                    throw ExceptionFactory.createException("");
                }

                return RidingCode.getInstance(CommonApplication.getContext()).riseRidingCode(accountId);
            }
        }).map(new Function<ResultRidingCode, ResultRidingCode>() {
            @Override
            public ResultRidingCode apply(ResultRidingCode resultRidingCode) throws Exception {
                String resultCode = resultRidingCode.getResultCode();
                // Same rule as in signCardIssuerData: only "00000" passes, and every other code
                // becomes the exception built for that code.
                if (!"00000".equals(resultCode)) {
                    throw ExceptionFactory.createException(resultCode);
                }
                return resultRidingCode;
            }
        });
    }

    @Override
    public Observable<SelfCodeResult<AccountInfoBody>> getAccountInfo() {
        return Observable.create(new ObservableOnSubscribe<SelfCodeResult<AccountInfoBody>>() {
            @Override
            public void subscribe(ObservableEmitter<SelfCodeResult<AccountInfoBody>> emitter) throws Exception {
                String accountId = LoginPreferences.getInstance().getAccountId();
                if (TextUtils.isEmpty(accountId)) {
                    // Here the empty-account case throws from subscribe instead of calling
                    // tryOnError; Observable.create catches the exception, delivers it as onError,
                    // and the SDK call below is never reached.
                    throw ExceptionFactory.createException("");
                }
                AccountCode.getInstance(CommonApplication.getContext()).getAccountInfo(accountId, new OnAccountCodeListener() {
                    @Override
                    public void onFail(String resultCode, String resultMsg) {
                        Log.e("self", "resultCode:" + resultCode + "resultMsg");
                        // The result code goes to ExceptionFactory, as in the riding-code calls
                        // and unlike the other account calls.
                        emitter.tryOnError(ExceptionFactory.createException(resultCode));
                    }

                    @Override
                    public void onSuccess(String resultCode, String resultMsg, Object o) {
                        SelfCodeResult<AccountInfoBody> result = new SelfCodeResult<>();
                        AccountInfoBody body = (AccountInfoBody) o;
                        result.setResultCode(resultCode);
                        result.setResultMsg(resultMsg);
                        result.setData(body);
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                });
            }

        }).map(new Function<SelfCodeResult<AccountInfoBody>, SelfCodeResult<AccountInfoBody>>() {
            // The maps run in order, and the first one that throws ends the stream, so each later
            // check sees only results that passed every earlier one.
            @Override

            public SelfCodeResult<AccountInfoBody> apply(SelfCodeResult<AccountInfoBody> result) throws Exception {
                // A null or empty payConf ends the stream here; a null data body fails with a
                // NullPointerException instead.
                if (TextUtils.isEmpty(result.getData().getPayConf())) {
                    throw ExceptionFactory.createException("");
                }
                return result;
            }
        }).map(new Function<SelfCodeResult<AccountInfoBody>, SelfCodeResult<AccountInfoBody>>() {
            @Override
            public SelfCodeResult<AccountInfoBody> apply(SelfCodeResult<AccountInfoBody> result) throws Exception {

                AccountInfoBody body = result.getData();
                // When payConf and paymentStat are both empty strings, the error carries the
                // account body, so a subscriber can read the account from the QrException.
                if (TextUtils.equals(body.getPayConf(), "")&&"".equals(body.getPaymentStat())) {
                    QrException qrException = ExceptionFactory.createException("");
                    qrException.setAccountInfo(body);
                    throw qrException;
                }
                return result;
            }
        }).map(new Function<SelfCodeResult<AccountInfoBody>, SelfCodeResult<AccountInfoBody>>() {
            @Override
            public SelfCodeResult<AccountInfoBody> apply(SelfCodeResult<AccountInfoBody> result) throws Exception {
                AccountInfoBody body = result.getData();
                // Same shape as the check above but with agentChannel, and this error carries no
                // account body.
                if (TextUtils.equals(body.getPayConf(), "") && "".equals(body.getAgentChannel())) {
                    throw ExceptionFactory.createException("");
                }
                return result;
            }
        }).map(new Function<SelfCodeResult<AccountInfoBody>, SelfCodeResult<AccountInfoBody>>() {
            @Override
            public SelfCodeResult<AccountInfoBody> apply(SelfCodeResult<AccountInfoBody> result) throws Exception {
                AccountInfoBody body = result.getData();
                // a locally stored pay mode must match the account's pay configuration
                String payMode = SelfCodePreferences.getInstance().getPayMode();
                // An empty or missing saved mode skips the check, so any payConf is accepted. With
                // saved mode "1", payConf "1" passes and payConf "2" fails.
                if (!TextUtils.isEmpty(payMode)) {
                    if (!TextUtils.equals(payMode, body.getPayConf())) {
                        throw ExceptionFactory.createException("");

                    }
                }
                return result;
            }
        });
    }

    /**
     * 乘车码服务端公钥（manifest meta-data），用于验证其签名的应答；未配置时为 ""
     */
    private static String serverKey() {
        // The application context is used, so the package looked up is the app's own.
        Context context = CommonApplication.getContext();
        try {
            // GET_META_DATA is needed for ApplicationInfo.metaData to be filled; without that flag
            // metaData is null.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // A missing meta-data bundle and a missing key both yield the empty string, the same
            // value as the not-found case below.
            return metaData == null ? "" : metaData.getString("com.jalrodex.TQR.ridingcodelib.serverkey", "");
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException also maps to the empty string, so serverKey does not pass this
            // checked exception on to its callers.
            return "";
        }
    }
}
