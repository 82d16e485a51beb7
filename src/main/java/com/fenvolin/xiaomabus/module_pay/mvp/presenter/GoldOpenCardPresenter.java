/*
 * Opens a ride-code card for the current user through a chain of four calls run on an io thread.
 * openCard reads the status from the BelriFenService, and fetchAuthInfo has the app's server sign
 * the body it returns. The service is then asked to bind a card with that signature. Finally
 * syncCardNo reports the card number and the stored gold user id to the app's server.
 * LoginPreferences keeps the card number when that last sync fails and overwrites it when the sync
 * succeeds. The resulting GoldOpenCardBean goes to the view on the main thread; an error in any
 * step ends the chain with a toast.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.belrifen.lib.model.info.ResultDataInfo;
import com.google.gson.Gson;
import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.architecture.c.ApiException;
import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.http.RequestParams;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.module_pay.api.PayApiProvider;
import com.fenvolin.xiaomabus.module_pay.mvp.payview.GoldOpenCardView;
import com.fenvolin.xiaomabus.module_pay.mvp.entity.GoldAuthBean;
import com.fenvolin.xiaomabus.module_pay.mvp.entity.GoldOpenCardBean;
import com.fenvolin.xiaomabus.sdk_code_gold.bean.BelriFenResult;
import com.fenvolin.xiaomabus.sdk_code_gold.repository.BelriFenService;
import com.fenvolin.xiaomabus.sdk_code_gold.repository.RidingCodeRepositoryImpl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GoldOpenCardPresenter extends BasePresenter<GoldOpenCardView> {
    /**
     * One repository instance serves both the getStatus and bindCard steps of the chain.
     */
    private final BelriFenService goldCodeApi;

    public GoldOpenCardPresenter(Context context) {
        super(context);
        goldCodeApi = new RidingCodeRepositoryImpl();
    }

    public void openCard() {
        goldCodeApi
                .getStatus().flatMap(new Function<ResultDataInfo, ObservableSource<GoldAuthBean>>() {
            @Override
            public ObservableSource<GoldAuthBean> apply(ResultDataInfo resultDataInfo)
                    throws Exception {
                return fetchAuthInfo(resultDataInfo);
            }
        }).flatMap(new Function<GoldAuthBean, ObservableSource<BelriFenResult<String>>>() {
            @Override
            public ObservableSource<BelriFenResult<String>> apply(GoldAuthBean goldAuthBean)
                    throws Exception {
                // bindCard gets the param data from the status response and the server's sign for
                // it, both carried on the bean that fetchAuthInfo built.
                return goldCodeApi.bindCard(goldAuthBean.getSignParamData(), goldAuthBean.getSign());
            }
        }).flatMap(new Function<BelriFenResult<String>, ObservableSource<GoldOpenCardBean>>() {
            @Override
            public ObservableSource<GoldOpenCardBean> apply(
                    BelriFenResult<String> belriFenResult) throws Exception {
                // The third-party user id is read from LoginPreferences at this point rather than
                // taken from the bind result, so whatever value is stored when this step runs is
                // the one sent.
                String thirdUserId = LoginPreferences.getInstance().getGoldUserId();
                // The data string of the bind result is treated as the card number.
                return syncCardNo(belriFenResult.getData(), thirdUserId);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<GoldOpenCardBean>(getContext(), true) {
                    @Override
                    public void onNext(GoldOpenCardBean openCardBean) {
                        super.onNext(openCardBean);
                        GoldOpenCardPresenter.this.getView().showGoldOpenCard(openCardBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Shows the exception's message, which for a server rejection in either
                        // helper is the fixed ApiException text.
                        ToastUtils.showToast(e.getMessage());
                    }
                });
    }

    /**
     * Maps the openGoldCard reply to its GoldOpenCardBean. If the reply is a success with data,
     * the saved card number in LoginPreferences is overwritten with an empty value before the bean
     * is emitted. Otherwise the number is saved and an ApiException is thrown, so the caller's
     * onError runs.
     */
    private Observable<GoldOpenCardBean> syncCardNo(final String cardNo, String thirdUserId) {
        HashMap<String, Object> params = RequestParams.getBaseParams();
        params.put("belriFenCardNo", cardNo);
        params.put("thridUserId", thirdUserId);
        Gson gson = new Gson();
        String paramsJson = gson.toJson(params);
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
        return PayApiProvider.getApi().openGoldCard(body).map(new Function<RequestResult<GoldOpenCardBean>, GoldOpenCardBean>() {
            @Override
            public GoldOpenCardBean apply(RequestResult<GoldOpenCardBean> goldOpenCardBeanRequestResult)
                    throws Exception {
                if (goldOpenCardBeanRequestResult.isSuccess() && goldOpenCardBeanRequestResult.getData() != null) {
                    LoginPreferences.getInstance().saveRegisterGoldCardNo("");
                    return goldOpenCardBeanRequestResult.getData();
                }
                // keep the card number so the sync can be retried later
                if (!TextUtils.isEmpty(cardNo)) {
                    LoginPreferences.getInstance().saveRegisterGoldCardNo(cardNo);
                }
                throw new ApiException("同步卡号失败");
            }
        });
    }

    /**
     * Works the same way as the signing request in the authorization presenter. The account id and
     * the status body go to goldAuth, and the status's signParamData is set on the returned bean.
     * A failed or empty reply becomes an ApiException.
     */
    private Observable<GoldAuthBean> fetchAuthInfo(ResultDataInfo resultDataInfo) {
        HashMap<String, Object> params = RequestParams.getBaseParams();
        params.put("userId", LoginPreferences.getInstance().getAccountId());
        params.put("body", resultDataInfo.getSignBodyData());
        Gson gson = new Gson();
        String paramsJson = gson.toJson(params);
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
        return PayApiProvider
                .getApi().goldAuth(body)
                .map(new Function<RequestResult<GoldAuthBean>, GoldAuthBean>() {
                    @Override
                    public GoldAuthBean apply(RequestResult<GoldAuthBean> goldAuthBeanRequestResult)
                            throws Exception {
                        if (goldAuthBeanRequestResult.isSuccess() && goldAuthBeanRequestResult.getData() != null) {
                            GoldAuthBean goldAuthBean = goldAuthBeanRequestResult.getData();
                            goldAuthBean.setSignParamData(resultDataInfo.getSignParamData());
                            return goldAuthBean;
                        }
                        throw new ApiException("授权失败");
                    }
                });
    }
}
