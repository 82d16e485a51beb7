/*
 * Loads one stop's detail from the home API and hands it to the view as a list of NearbyBean. The
 * single method builds a JSON body, sends it, unwraps the RequestResult, converts the response on
 * io and calls showData on the main thread. A failed or empty response becomes an ApiException, so
 * it reaches onError instead of the view.
 */
package com.fenvolin.xiaomabus.module_home.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.architecture.c.ApiException;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.RecyclerRefreshPresenter;
import com.fenvolin.xiaomabus.commonres.debug.LogUtil;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.http.RequestParams;
import com.fenvolin.xiaomabus.commonres.helper.AppConfig;
import com.fenvolin.xiaomabus.commonres.util.EncodeUtils;
import com.fenvolin.xiaomabus.module_home.api.HomeServiceProvider;
import com.fenvolin.xiaomabus.module_home.converter.BusDataConverter;
import com.fenvolin.xiaomabus.module_home.mvp.entity.NearbyBean;
import com.fenvolin.xiaomabus.module_home.mvp.view.NearbyPageView;
import com.fenvolin.xiaomabus.module_home.response.StationDetailResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class StationDetailPresenter extends RecyclerRefreshPresenter<NearbyBean, NearbyPageView> {

    public StationDetailPresenter(Context context) {
        super(context);
    }

    public void loadStationDetail(String stopId) {
        HashMap<String, Object> params = RequestParams.getParams();
        // The stop id is sent encoded through EncodeUtils.encode under the key "destinationId".
        params.put("destinationId", EncodeUtils.encode(stopId));
        Gson gson = new Gson();
        String json = gson.toJson(params);
        // The body is the common request parameters plus destinationId, serialized by Gson and
        // sent as UTF-8 JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        Observable<StationDetailResponse> observable = HomeServiceProvider.getService().getStationDetail(body)
                .map(new Function<RequestResult<StationDetailResponse>, StationDetailResponse>() {
                    @Override
                    public StationDetailResponse apply(RequestResult<StationDetailResponse> result) throws Exception {
                        // Both a failure flag and missing data are turned into one ApiException,
                        // so the next map and onNext never see null.
                        if (!result.isSuccess() || result.getData() == null) {
                            throw new ApiException("获取数据失败");
                        }
                        return result.getData();
                    }
                });

        observable
                .map(new Function<StationDetailResponse, List<NearbyBean>>() {
                    @Override
                    public List<NearbyBean> apply(StationDetailResponse searchResponse) throws Exception {
                        // The converter receives AppConfig's default longitude and latitude rather
                        // than a current device location.
                        return BusDataConverter.toStationNearbyBeans(searchResponse, AppConfig.defaultLongitude, AppConfig.defaultLatitude);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<List<NearbyBean>>(getContext(), true) {
                    // This subscriber is built with true as its second argument, where the other
                    // presenters here pass false.
                    @Override
                    public void onNext(List<NearbyBean> data) {
                        super.onNext(data);
                        getView().showData(data);
                    }

                    // The base subscriber closes the loading dialog; the error is logged, and the
                    // view gets no data.
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        LogUtil.debugLog("stopDetailPresent:", t.getMessage());
                    }
                });
    }
}
