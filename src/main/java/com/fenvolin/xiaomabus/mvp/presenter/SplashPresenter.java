/*
 * Runs the splash screen's timed work and reports to the SplashView. startCountDown ticks the view
 * three times and then calls skip. loadAd fetches startup ads and either shows the first one or
 * calls skip. locate saves the device coordinates. The three streams are independent, so the view
 * can receive skip from both the countdown and loadAd, in either order. Each subscriber observes
 * on the main thread, so every view call happens there.
 */
package com.fenvolin.xiaomabus.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.http.RequestParams;
import com.fenvolin.xiaomabus.commonres.util.LocationUtils;
import com.fenvolin.xiaomabus.module_me.api.ApiClient2;
import com.fenvolin.xiaomabus.commonres.entity.CommonMsgBean;
import com.fenvolin.xiaomabus.mvp.contract.SplashView;
import com.fenvolin.xiaomabus.sdk_gaodemap.service.MapServiceImpl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SplashPresenter extends BasePresenter<SplashView> {

    public SplashPresenter(Context context) {
        super(context);
    }

    /**
     * interval(1, 1, SECONDS) first emits 0 after one second and then emits once a second. take(3)
     * keeps ticks 0, 1 and 2 and completes just after the third, about three seconds in.
     */
    public void startCountDown() {
        // 3秒倒计时
        Observable.interval(1, 1, TimeUnit.SECONDS).take(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<Long>(getContext(), false) {
                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);
                        // The shown count is 3 - 1 - aLong: the view gets 2, 1, 0.
                        getView().updateCountDown(3L - 1L - aLong);
                        // Logged at error level under a fixed tag, with the raw tick rather than
                        // the count shown to the view.
                        Log.e("threeSecondsCountDown", aLong + "");
                    }


                    @Override
                    public void onComplete() {
                        // skip() is called here whatever loadAd does; the view leaves only once.
                        super.onComplete();
                        Log.e("threeSecondsCountDown", "3秒倒计时结束");
                        getView().skip();
                    }
                });
    }

    public void loadAd() {
        // The body is built when loadAd is called, so createTime holds that moment in
        // milliseconds, about one second before the request leaves.
        HashMap<String, Object> params = RequestParams.getBaseParams();
        params.put("code", "MODE10");
        params.put("createTime", System.currentTimeMillis());
        String json = new Gson().toJson(params);
        RequestBody body = RequestBody.create(MediaType
                .parse("application/json; charset=utf-8"), (json));
        // A single tick after one second drives flatMap to issue exactly one getStartupAds request
        // with the body captured above.
        Observable.interval(1, 1, TimeUnit.SECONDS).take(1).flatMap(new Function<Long, ObservableSource<RequestResult<List<CommonMsgBean>>>>() {
            @Override
            public ObservableSource<RequestResult<List<CommonMsgBean>>> apply(Long aLong) throws Exception {
                return ApiClient2.getService().getStartupAds(body);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<RequestResult<List<CommonMsgBean>>>(getContext(), false) {
                    @Override
                    public void onNext(RequestResult<List<CommonMsgBean>> listRequestResult) {
                        super.onNext(listRequestResult);
                        // An ad is shown only when the result reports success and carries a
                        // non-empty list. Only element 0 is used and the rest are dropped, and any
                        // other result sends the view to skip.
                        if (listRequestResult.isSuccess() && listRequestResult.getData() != null
                                && !listRequestResult.getData().isEmpty()) {
                            CommonMsgBean commonMsgBean = listRequestResult.getData().get(0);
                            getView().showAd(commonMsgBean);
                        } else {
                            getView().skip();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed request also ends in skip, the same as an unsuccessful or empty
                        // result.
                        getView().skip();
                    }
                });


    }

    public void locate() {
        // Each location emitted by MapServiceImpl overwrites the saved coordinates. There is no
        // onError override here, so failures get only ProgressSubscriber's own handling and
        // nothing is saved.
        new MapServiceImpl().locate(getContext()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<AMapLocation>(getContext(), false) {
                    @Override
                    public void onNext(AMapLocation aMapLocation) {
                        super.onNext(aMapLocation);
                        LocationUtils.saveLocation(aMapLocation.getLatitude(), aMapLocation.getLongitude());

                    }
                });
    }
}
