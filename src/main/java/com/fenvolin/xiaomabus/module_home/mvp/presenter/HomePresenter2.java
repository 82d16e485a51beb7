/*
 * Drives the home screen's network loads: nearby stations, a splash advert and the home
 * configuration. Each method builds a JSON body from RequestParams, calls the home service on an
 * io thread and delivers the outcome on the main thread through a ProgressSubscriber. The
 * nearby-station load first waits for a location fix, stores it through LocationUtils, then sends
 * the request and maps the reply through BusDataConverter into beans for the HomeConfigListView.
 * The splash advert is cached in SpHelper rather than shown, and the configuration goes to
 * showHomeConfig.
 */
package com.fenvolin.xiaomabus.module_home.mvp.presenter;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.architecture.c.ApiException;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.RecyclerRefreshPresenter;
import com.fenvolin.xiaomabus.commonres.helper.AppConfig;
import com.fenvolin.xiaomabus.commonres.entity.CommonMsgBean;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.http.RequestParams;
import com.fenvolin.xiaomabus.commonres.util.LocationUtils;
import com.fenvolin.xiaomabus.commonres.util.SpHelper;
import com.fenvolin.xiaomabus.module_home.api.HomeServiceProvider;
import com.fenvolin.xiaomabus.module_home.mvp.view.HomeConfigListView;
import com.fenvolin.xiaomabus.module_home.mvp.entity.HomeConfigResponse;
import com.fenvolin.xiaomabus.module_home.mvp.entity.NearbyBean;
import com.fenvolin.xiaomabus.module_home.mvp.entity.RealTimeBusBean;
import com.fenvolin.xiaomabus.module_home.response.NearByStationResponse;
import com.fenvolin.xiaomabus.module_home.converter.BusDataConverter;
import com.fenvolin.xiaomabus.sdk_gaodemap.service.MapServiceImpl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HomePresenter2 extends RecyclerRefreshPresenter<RealTimeBusBean, HomeConfigListView> {

    public HomePresenter2(Context context) {
        super(context);
    }

    /**
     * Each fix from the map service is saved through LocationUtils and passed on unchanged;
     * observeOn(io) makes the operators a caller chains after this run on an io thread rather than
     * on the thread that delivered the fix.
     */
    public Observable<AMapLocation> locate() {
        return new MapServiceImpl().locate(getContext()).map(new Function<AMapLocation, AMapLocation>() {
            @Override
            public AMapLocation apply(AMapLocation aMapLocation) throws Exception {
                LocationUtils.saveLocation(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                return aMapLocation;
            }
        }).observeOn(Schedulers.io());
    }

    public void loadNearbyStations() {
        // flatMap issues one nearby-station request per location emitted, so a locate stream that
        // emits several fixes sends several requests.
        locate().flatMap(new Function<AMapLocation, ObservableSource<RequestResult<List<NearByStationResponse>>>>() {
            @Override
            public ObservableSource<RequestResult<List<NearByStationResponse>>> apply(AMapLocation aMapLocation) throws Exception {
                // The coordinates put into the body come from AppConfig's defaults, not from the
                // fix passed into this function.
                HashMap<String, Object> map = RequestParams.createParams();
                map.put("latitude", AppConfig.defaultLatitude);
                map.put("longitude", AppConfig.defaultLongitude);
                List<Object> favoriteStationList = null;
                if (favoriteStationList != null && favoriteStationList.size() > 0) {
                    map.put("favorites", favoriteStationList);
                }
                String json = new Gson().toJson(map);
                // The parameter map is serialised with Gson and posted as a UTF-8 JSON body.
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                return HomeServiceProvider.getService().getNearbyStations(body);
            }
        }).map(new Function<RequestResult<List<NearByStationResponse>>, List<NearByStationResponse>>() {
            @Override
            public List<NearByStationResponse> apply(RequestResult<List<NearByStationResponse>> listRequestResult) throws Exception {
                // A failed result or null data becomes an ApiException. That reaches onError and
                // the view's showError, so showData is not called.
                if (listRequestResult.isSuccess() && listRequestResult.getData() != null) {
                    return listRequestResult.getData();
                } else {
                    throw new ApiException("获取数据失败");
                }
            }
        }).map(new Function<List<NearByStationResponse>, List<NearbyBean>>() {
            @Override
            public List<NearbyBean> apply(List<NearByStationResponse> nearByStationResponses) throws Exception {
                List<NearbyBean> nearbyBeans;
                // A conversion failure is swallowed and replaced by an empty list, so the view
                // gets showData with no items instead of showError.
                try {
                    // The converter receives longitude before latitude, the reverse of the order
                    // used in the request map.
                    nearbyBeans = BusDataConverter.toNearbyBeans(nearByStationResponses, AppConfig.defaultLongitude, AppConfig.defaultLatitude);
                } catch (Exception e) {
                    nearbyBeans = new ArrayList<>();
                }
                return nearbyBeans;
            }
        }).map(new Function<List<NearbyBean>, List<NearbyBean>>() {
            @Override
            public List<NearbyBean> apply(List<NearbyBean> nearbyBeans) throws Exception {
                // Guards against the converter returning null, so onNext always receives a list.
                if (nearbyBeans == null) {
                    return new ArrayList<>();
                }
                return nearbyBeans;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<List<NearbyBean>>(getContext(), getView().isLoading()) {
                    @Override
                    public void onNext(List<NearbyBean> bean) {
                        super.onNext(bean);
                        // Runs after ProgressSubscriber's onNext on the main thread; an empty list
                        // is shown the same way as a full one.
                        getView().showData(bean);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        getView().showError();
                    }
                });
    }

    /**
     * Fetches common messages for the code MODE10 and stores the first one as the splash advert;
     * nothing is shown on screen here.
     */
    public void loadSplashAd() {
        HashMap<String, Object> map = RequestParams.createParams();
        map.put("code", "MODE10");
        // createTime is the device clock in milliseconds at the moment the request is built.
        map.put("createTime", System.currentTimeMillis());
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        HomeServiceProvider.getService()
                .getCommonMessages(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<RequestResult<List<CommonMsgBean>>>(getContext(), getView().isLoading()) {
                    @Override
                    public void onNext(RequestResult<List<CommonMsgBean>> bean) {
                        super.onNext(bean);
                        // Only the first entry is used; on a failed result, null data or an empty
                        // list nothing is written, so any advert stored earlier under the key
                        // stays in place.
                        if (bean.isSuccess() && bean.getData() != null
                                && !bean.getData().isEmpty()) {
                            CommonMsgBean adBean = bean.getData().get(0);
                            SpHelper.getInstance().putObject("SPLASH_AD_KEY", adBean);
                            // Glide's preload fetches the banner image into its cache without a
                            // target, so a later screen loading the same URL can draw it from the
                            // cache.
                            Glide.with(getContext()).load(adBean.getBannerImageUrl()).preload();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failed request also calls the view's showError, the same callback
                        // the nearby-station load uses.
                        super.onError(throwable);
                        getView().showError();
                    }
                });
    }

    /**
     * Sends only the common params. There is no onError override, so failures get ProgressSubscriber's
     * default handling and the view is not notified.
     */
    public void loadHomeConfig() {
        // Uses createCommonParams instead of createParams and adds no fields of its own.
        HashMap<String, Object> map = RequestParams.createCommonParams();
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        HomeServiceProvider.getService()
                .loadHomeConfig(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<RequestResult<HomeConfigResponse>>(getContext(), true) {
                    @Override
                    public void onNext(RequestResult<HomeConfigResponse> bean) {
                        super.onNext(bean);
                        // A failed or null-data reply is dropped without telling the view;
                        // showHomeConfig is only called with non-null data. The subscriber is
                        // built with true instead of the view's isLoading flag.
                        if (bean.isSuccess() && bean.getData() != null) {
                            getView().showHomeConfig(bean.getData());
                        }
                    }
                });
    }
}
