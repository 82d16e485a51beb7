/*
 * Drives the gold riding-code screen. Each public method chains repository calls and signed
 * backend requests into one Observable that ends in a QR Bitmap, runs the chain on the io
 * scheduler and delivers the result to the view on the main thread. The chains differ only in the
 * steps before getRidingCode. Every intermediate value is either fed into the next call or
 * discarded, and any error stops the chain. requestGoldAuth is the shared signing step: it sends a
 * repository's sign body to the backend and returns the sign together with the sign parameters
 * that the next repository call receives. BusinessException errors are toasted and passed to the
 * view, while other errors get only ProgressSubscriber's own handling.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.belrifen.lib.model.info.GCUserInfo;
import com.belrifen.lib.model.info.ResultDataInfo;
import com.belrifen.lib.model.info.ResultRidingCode;
import com.google.gson.Gson;
import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.architecture.c.ApiException;
import com.fenvolin.xiaomabus.commonres.net.RetrofitProvider;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.http.RequestParams;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.module_pay.api.PayApiProvider;
import com.fenvolin.xiaomabus.module_pay.mvp.entity.GoldAuthBean;
import com.fenvolin.xiaomabus.module_pay.mvp.entity.GoldSynRegisterBean;
import com.fenvolin.xiaomabus.module_pay.mvp.payview.GoldCodeView;
import com.fenvolin.xiaomabus.module_pay.util.QrBitmapLoader;
import com.fenvolin.xiaomabus.sdk_code_gold.bean.BelriFenResult;
import com.fenvolin.xiaomabus.sdk_code_gold.c.BusinessException;
import com.fenvolin.xiaomabus.sdk_code_gold.repository.BelriFenService;
import com.fenvolin.xiaomabus.sdk_code_gold.repository.RidingCodeRepositoryImpl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GoldCodePresenter extends PayBasePresenter<GoldCodeView> {

    /**
     * Repository that produces the data to be signed and consumes the signed results. All four
     * flows use it.
     */
    private final BelriFenService goldRepository;

    public GoldCodePresenter(Context context) {
        super(context);
        goldRepository = new RidingCodeRepositoryImpl();
    }

    /**
     * Shortest flow: fetches the riding code directly, with no signing round trip, and draws it.
     */
    public void loadRidingCode() {
        goldRepository.getRidingCode()
                .flatMap(new Function<ResultRidingCode, ObservableSource<Bitmap>>() {
                    @Override
                    public ObservableSource<Bitmap> apply(ResultRidingCode ridingCode) throws Exception {
                        // The riding code string is hex text; createQrBitmap decodes and draws it.
                        return createQrBitmap(ridingCode.getRidingCode());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<Bitmap>(getContext(), true) {

                    @Override
                    public void onNext(Bitmap bitmap) {
                        super.onNext(bitmap);
                        getView().showQrCode(bitmap);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only a BusinessException gets a toast and reaches showGoldCode. Other
                        // exception types, such as the ApiException thrown in this class, stop
                        // here after super.onError.
                        if (e instanceof BusinessException) {
                            BusinessException exception = (BusinessException) e;
                            ToastUtils.showToast(exception.getMessage());
                            getView().showGoldCode(exception);
                        }
                    }
                });
    }

    /**
     * Full sequence: logout() yields the sign body, the backend signs it, registerUser gets the
     * sign, the resulting codeUserId is reported to the backend, and only then is a fresh riding
     * code fetched and drawn. Each step starts only after the previous one emits, because it
     * consumes that step's output.
     */
    public void loadRidingCodeAfterAuth() {
        goldRepository.logout()
                .flatMap(new Function<ResultDataInfo, ObservableSource<GoldAuthBean>>() {
                    @Override
                    public ObservableSource<GoldAuthBean> apply(ResultDataInfo resultDataInfo) throws Exception {
                        // The sign body carried by the logout() result is what goldAuth is asked
                        // to sign.
                        return requestGoldAuth(resultDataInfo);
                    }
                })
                .flatMap(new Function<GoldAuthBean, ObservableSource<BelriFenResult<GCUserInfo>>>() {
                    @Override
                    public ObservableSource<BelriFenResult<GCUserInfo>> apply(GoldAuthBean goldAuthBean) throws Exception {
                        // Both values come from requestGoldAuth: the sign from the backend, and
                        // signParamData copied in from the logout() result.
                        return goldRepository.registerUser(goldAuthBean.getSignParamData(), goldAuthBean.getSign());
                    }
                })
                .flatMap(new Function<BelriFenResult<GCUserInfo>, ObservableSource<GoldSynRegisterBean>>() {
                    @Override
                    public ObservableSource<GoldSynRegisterBean> apply(BelriFenResult<GCUserInfo> result) throws Exception {
                        GCUserInfo data = result.getData();
                        // The codeUserId from registration is what syncGoldRegistration reports.
                        // If that sync fails, the id is kept in LoginPreferences.
                        return syncGoldRegistration(data.getCodeUserId());
                    }
                })
                .flatMap(new Function<GoldSynRegisterBean, ObservableSource<ResultRidingCode>>() {
                    @Override
                    public ObservableSource<ResultRidingCode> apply(GoldSynRegisterBean bean) throws Exception {
                        // The GoldSynRegisterBean itself is unused; its successful arrival only
                        // gates this fetch.
                        return goldRepository.getRidingCode();
                    }
                })
                .flatMap(new Function<ResultRidingCode, ObservableSource<Bitmap>>() {
                    @Override
                    public ObservableSource<Bitmap> apply(ResultRidingCode code) throws Exception {
                        return createQrBitmap(code.getRidingCode());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<Bitmap>(getContext(), true) {

                    @Override
                    public void onNext(Bitmap bitmap) {
                        super.onNext(bitmap);
                        // Same view callbacks as loadRidingCode; only the steps before the fetch
                        // differ.
                        getView().showQrCode(bitmap);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e instanceof BusinessException) {
                            BusinessException exception = (BusinessException) e;
                            ToastUtils.showToast(exception.getMessage());
                            getView().showGoldCode(exception);
                        }
                    }
                });
    }

    /**
     * Runs two signing round trips in series, queryGoldAuthStatus and then queryGoldSignStatus,
     * before fetching the code. The first one's result is discarded, so chaining them only
     * requires that both succeed in that order.
     */
    public void refreshRidingCode() {
        queryGoldAuthStatus()
                .flatMap(new Function<BelriFenResult<String>, ObservableSource<BelriFenResult<String>>>() {
                    @Override
                    public ObservableSource<BelriFenResult<String>> apply(BelriFenResult<String> stringBelriFenResult) throws Exception {
                        return queryGoldSignStatus();
                    }
                })
                .flatMap(new Function<BelriFenResult<String>, ObservableSource<ResultRidingCode>>() {
                    @Override
                    public ObservableSource<ResultRidingCode> apply(BelriFenResult<String> result) throws Exception {
                        // The verifyCode result is not inspected; reaching this step only means
                        // both round trips emitted.
                        return goldRepository.getRidingCode();
                    }
                })
                .flatMap(new Function<ResultRidingCode, ObservableSource<Bitmap>>() {
                    @Override
                    public ObservableSource<Bitmap> apply(ResultRidingCode ridingCode) throws Exception {
                        return createQrBitmap(ridingCode.getRidingCode());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<Bitmap>(getContext(), true) {

                    @Override
                    public void onNext(Bitmap bitmap) {
                        super.onNext(bitmap);
                        getView().showQrCode(bitmap);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e instanceof BusinessException) {
                            BusinessException exception = (BusinessException) e;
                            ToastUtils.showToast(exception.getMessage());
                            getView().showGoldCode(exception);
                        }
                    }
                });
    }

    /**
     * Like refreshRidingCode but without queryGoldAuthStatus: only the getRecords(0) and
     * verifyCode round trip runs before the code is fetched.
     */
    public void loadRidingCodeAfterRegistration() {
        queryGoldSignStatus()
                .flatMap(new Function<BelriFenResult<String>, ObservableSource<ResultRidingCode>>() {
                    @Override
                    public ObservableSource<ResultRidingCode> apply(BelriFenResult<String> result) throws Exception {
                        return goldRepository.getRidingCode();
                    }
                })
                .flatMap(new Function<ResultRidingCode, ObservableSource<Bitmap>>() {
                    @Override
                    public ObservableSource<Bitmap> apply(ResultRidingCode ridingCode) throws Exception {
                        return createQrBitmap(ridingCode.getRidingCode());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<Bitmap>(getContext(), true) {

                    @Override
                    public void onNext(Bitmap bitmap) {
                        super.onNext(bitmap);
                        getView().showQrCode(bitmap);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e instanceof BusinessException) {
                            BusinessException exception = (BusinessException) e;
                            ToastUtils.showToast(exception.getMessage());
                            getView().showGoldCode(exception);
                        }
                    }
                });
    }

    /**
     * Wrapping the drawing in fromCallable defers it until subscription, so inside these flatMaps
     * it runs on the io thread and not on the caller's. If the loader returns null, RxJava 2's
     * fromCallable signals an error instead of emitting.
     */
    private Observable<Bitmap> createQrBitmap(final String payload) {
        return Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                return createBitmap();
            }

            public Bitmap createBitmap() throws Exception {
                // The 220 by 220 size is passed through AppHelper.dpToPx before encoding, while
                // QrBitmapLoader.loadQrBitmap uses 230.
                return QrBitmapLoader.createQrBitmap(getContext(), payload, 220, 220);
            }
        });
    }

    /**
     * Signs the ResultDataInfo from getRecords(0) with requestGoldAuth and hands the sign to
     * verifyCode. It emits verifyCode's result, which its callers ignore.
     */
    private Observable<BelriFenResult<String>> queryGoldSignStatus() {
        return goldRepository.getRecords(0)
                .flatMap(new Function<ResultDataInfo, ObservableSource<GoldAuthBean>>() {
                    @Override
                    public ObservableSource<GoldAuthBean> apply(ResultDataInfo resultDataInfo) throws Exception {
                        return requestGoldAuth(resultDataInfo);
                    }
                })
                .flatMap(new Function<GoldAuthBean, ObservableSource<BelriFenResult<String>>>() {
                    @Override
                    public ObservableSource<BelriFenResult<String>> apply(GoldAuthBean goldAuthBean) throws Exception {
                        return goldRepository.verifyCode(goldAuthBean.getSignParamData(), goldAuthBean.getSign());
                    }
                });
    }

    /**
     * Same pattern as queryGoldSignStatus, but unbindCard supplies the data to sign and
     * sendSmsCode consumes the sign.
     */
    private Observable<BelriFenResult<String>> queryGoldAuthStatus() {
        return goldRepository.unbindCard()
                .flatMap(new Function<ResultDataInfo, ObservableSource<GoldAuthBean>>() {
                    @Override
                    public ObservableSource<GoldAuthBean> apply(ResultDataInfo resultDataInfo) throws Exception {
                        return requestGoldAuth(resultDataInfo);
                    }
                })
                .flatMap(new Function<GoldAuthBean, ObservableSource<BelriFenResult<String>>>() {
                    @Override
                    public ObservableSource<BelriFenResult<String>> apply(GoldAuthBean goldAuthBean) throws Exception {
                        return goldRepository.sendSmsCode(goldAuthBean.getSignParamData(), goldAuthBean.getSign());
                    }
                });
    }

    /**
     * Builds a JSON body from the shared base params plus the account id and the repository's sign
     * body, posts it to goldAuth and unwraps the result.
     */
    private Observable<GoldAuthBean> requestGoldAuth(final ResultDataInfo resultDataInfo) {
        HashMap<String, Object> params = RequestParams.getBaseParams();
        params.put("userId", LoginPreferences.getInstance().getAccountId());
        params.put("body", resultDataInfo.getSignBodyData());
        // Gson serialises the whole param map, and the JSON is sent as a UTF-8 JSON body.
        String json = new Gson().toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return PayApiProvider.getApi()
                .goldAuth(requestBody)
                .map(new Function<RequestResult<GoldAuthBean>, GoldAuthBean>() {
                    @Override
                    public GoldAuthBean apply(RequestResult<GoldAuthBean> requestResult) throws Exception {
                        // A success flag without data also counts as failure, so callers never
                        // receive a null bean. The thrown ApiException ends the whole chain.
                        if (!requestResult.isSuccess() || requestResult.getData() == null) {
                            throw new ApiException("授权失败");
                        }
                        GoldAuthBean data = requestResult.getData();
                        // The backend response supplies the sign. signParamData is copied onto it
                        // from the input ResultDataInfo because the next repository call reads
                        // both getSignParamData() and getSign() from this one object.
                        data.setSignParamData(resultDataInfo.getSignParamData());
                        return data;
                    }
                });
    }

    /**
     * Reports codeUserId to the registration endpoint and keeps the id saved in LoginPreferences
     * in step with the outcome.
     */
    private Observable<GoldSynRegisterBean> syncGoldRegistration(final String codeUserId) {
        HashMap<String, Object> params = RequestParams.getBaseParams();
        // Only codeUserId is added to the base params here.
        params.put("codeUserId", codeUserId);
        String json = new Gson().toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The endpoint is given as a full address through @Url rather than as a path on the
        // interface.
        return PayApiProvider.getApi()
                .registerGold(RetrofitProvider.host("https://app.transit.example/app/common/v2/gold/registration"), requestBody)
                .map(new Function<RequestResult<GoldSynRegisterBean>, GoldSynRegisterBean>() {
                    @Override
                    public GoldSynRegisterBean apply(RequestResult<GoldSynRegisterBean> requestResult) throws Exception {
                        // Same success-and-data test as requestGoldAuth. An empty codeUserId is
                        // not saved, but the call still fails.
                        if (!requestResult.isSuccess() || requestResult.getData() == null) {
                            // Remember the id so the registration can be synced again later
                            if (!TextUtils.isEmpty(codeUserId)) {
                                LoginPreferences.getInstance().saveRegisterGoldId(codeUserId);
                            }
                            throw new ApiException("同步注册信息失败");
                        }
                        // On success the saved id is overwritten, so a value left by an earlier
                        // failed sync is no longer kept.
                        LoginPreferences.getInstance().saveRegisterGoldId("");
                        return requestResult.getData();
                    }
                });
    }
}
