/*
 * Asks the server whether a newer app version exists and shows it on the VersionCheckView.
 * checkVersion waits two seconds and sends one request through requestVersion. It then passes the
 * unwrapped CheckVersionBean to showVersion on the main thread. An unsuccessful result, missing
 * data or a network error ends in onError, which leaves the view untouched.
 */
package com.fenvolin.xiaomabus.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.architecture.c.ApiException;
import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.commonres.helper.CardConstants;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.http.RequestParams;
import com.fenvolin.xiaomabus.module_me.api.ApiClient2;
import com.fenvolin.xiaomabus.module_me.mvp.entity.CheckVersionBean;
import com.fenvolin.xiaomabus.mvp.contract.VersionCheckView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class VersionCheckPresenter extends BasePresenter<VersionCheckView> {


    public VersionCheckPresenter(Context context) {
        super(context);
    }

    public void checkVersion() {
        // take(1) keeps only the first tick, which comes after the two-second initial delay, so
        // later ticks are discarded and exactly one request is made.
        Observable.interval(2L, 0L, TimeUnit.SECONDS).take(1).flatMap(new Function<Long, ObservableSource<CheckVersionBean>>() {
            @Override
            public ObservableSource<CheckVersionBean> apply(Long aLong) throws Exception {
                // requestVersion runs inside flatMap, so the request body is built when the tick
                // fires, not when checkVersion is called.
                return requestVersion();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<CheckVersionBean>(getContext(), false) {
                    @Override
                    public void onNext(CheckVersionBean checkVersionBean) {
                        super.onNext(checkVersionBean);
                        getView().showVersion(checkVersionBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    private Observable<CheckVersionBean> requestVersion() {
        HashMap<String, Object> params = RequestParams.getBaseParams();
        params.put("clientType", CardConstants.clientType);
        // The version sent is a fixed number in the code, not one read from the installed package.
        params.put("version", 317);
        String json = new Gson().toJson(params);
        RequestBody body = RequestBody.create(MediaType
                .parse("application/json; charset=utf-8"), (json));
        return ApiClient2.getService().checkVersion(body).map(new Function<RequestResult<CheckVersionBean>, CheckVersionBean>() {
            @Override
            public CheckVersionBean apply(RequestResult<CheckVersionBean> checkVersionBeanRequestResult) throws Exception {
                // Turning an unsuccessful or data-less result into ApiException moves it to the
                // error path, so showVersion only ever receives a non-null bean.
                if (!checkVersionBeanRequestResult.isSuccess() || checkVersionBeanRequestResult.getData() == null) {
                    throw new ApiException("尚未检测到更新");
                }
                return checkVersionBeanRequestResult.getData();
            }
        });
    }

}
