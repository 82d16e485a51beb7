/*
 * Links the signed-in account to a ride-code service through a chain of four calls run on an io
 * thread. authorize first checks its inputs, then calls recharge on the BelriFenService.
 * fetchAuthInfo has the app's server sign the body that recharge returns, loginUser logs in to the
 * service with that signature, and submitUserInfo reports the user details back to the app's
 * server. Each step starts only after the one before it emits. Any failure ends the chain in
 * onError with a toast, including the ApiException thrown by either mapping helper, and on success
 * the view is told to refresh.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.belrifen.lib.model.info.GCUserInfo;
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
import com.fenvolin.xiaomabus.module_pay.mvp.payview.PayActionView;
import com.fenvolin.xiaomabus.module_pay.mvp.entity.GoldAuthBean;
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

public class GoldAuthPresenter extends BasePresenter<PayActionView> {

    /**
     * One instance serves both the recharge and loginUser steps of the same chain.
     */
    private final BelriFenService goldCodeApi;

    public GoldAuthPresenter(Context context) {
        super(context);
        goldCodeApi = new RidingCodeRepositoryImpl();
    }

    public void authorize(String name, String phone, String idnumber) {
        // Empty input stops here with a toast, before any network call; only emptiness is checked,
        // not the format of the phone or ID number.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idnumber) || TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入正确的姓名/手机号/身份证");
            return;
        }
        goldCodeApi.recharge(name, phone, "", idnumber)
                .flatMap(new Function<ResultDataInfo, ObservableSource<GoldAuthBean>>() {
                    @Override
                    public ObservableSource<GoldAuthBean> apply(ResultDataInfo resultDataInfo)
                            throws Exception {
                        return fetchAuthInfo(resultDataInfo);
                    }
                }).flatMap(new Function<GoldAuthBean, ObservableSource<BelriFenResult<GCUserInfo>>>() {
            @Override
            public ObservableSource<BelriFenResult<GCUserInfo>> apply(GoldAuthBean authBean)
                    throws Exception {
                // The login receives the param data from the recharge step, which fetchAuthInfo
                // copied onto the bean, together with the sign the app's server produced for it.
                return goldCodeApi.loginUser(authBean.getSignParamData(), authBean.getSign());
            }
        }).flatMap(new Function<BelriFenResult<GCUserInfo>, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(BelriFenResult<GCUserInfo> userInfoBelriFenResult)
                    throws Exception {
                // Only the user details inside the login result are passed on to the server
                // report.
                return submitUserInfo(userInfoBelriFenResult.getData());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<Boolean>(getContext(), true) {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        // The Boolean value itself is not read; reaching onNext means
                        // submitUserInfo emitted instead of throwing.
                        GoldAuthPresenter.this.getView().refresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Shows the exception's message, which for a server rejection is the fixed
                        // text given to the ApiException.
                        ToastUtils.showToast(e.getMessage());
                    }
                });

    }

    /**
     * Sends the customer name, ID number, phone and codeUserId from the service login to
     * goldCertification. A successful reply with non-null data is mapped to its Boolean value. A
     * failed or empty reply becomes an ApiException, so the chain stops in onError instead of
     * emitting.
     */
    private Observable<Boolean> submitUserInfo(GCUserInfo userInfo) {
        HashMap<String, Object> params = RequestParams.getBaseParams();
        params.put("name", userInfo.getCustName());
        params.put("idCardNo", userInfo.getIdNumber());
        params.put("phone", userInfo.getCustPhone());
        params.put("codeUserId", userInfo.getCodeUserId());
        Gson gson = new Gson();
        String paramsJson = gson.toJson(params);
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
        return PayApiProvider.getApi().goldCertification(body)
                .map(new Function<RequestResult<Boolean>, Boolean>() {
                    @Override
                    public Boolean apply(RequestResult<Boolean> booleanRequestResult) throws Exception {
                        if (booleanRequestResult.isSuccess() && booleanRequestResult.getData() != null) {
                            return booleanRequestResult.getData();
                        }
                        throw new ApiException("授权失败");
                    }
                });
    }

    /**
     * Asks the app's server to sign the body data from the service response, tagged with the
     * logged-in account id. The signParamData from resultDataInfo is then set on the returned
     * bean, so the next step can read both the parameters and their signature from one object. A
     * failed or empty reply throws an ApiException instead.
     */
    private Observable<GoldAuthBean> fetchAuthInfo(ResultDataInfo resultDataInfo) {
        HashMap<String, Object> params = RequestParams.getBaseParams();
        params.put("userId", LoginPreferences.getInstance().getAccountId());
        params.put("body", resultDataInfo.getSignBodyData());
        Gson gson = new Gson();
        String paramsJson = gson.toJson(params);
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
        return PayApiProvider.getApi().goldAuth(body)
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
