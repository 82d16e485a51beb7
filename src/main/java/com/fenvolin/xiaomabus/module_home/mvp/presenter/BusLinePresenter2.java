/*
 * Drives a bus line map view. loadBusLine asks the map service for a line's route and passes the
 * resulting BusLineItem to showBusLine. showBusMarkers fetches live bus positions for a line and
 * turns them into map markers for showMarkers. fetchBusLives builds the JSON request to the
 * line-detail endpoint and maps the reply into BusLive entries; it is public and returns an
 * Observable with no schedulers set, so the caller chooses the threads. Each chain in the class
 * does its work on the io scheduler, delivers on the main thread and reports progress and errors
 * through a ProgressSubscriber.
 */
package com.fenvolin.xiaomabus.module_home.mvp.presenter;

import android.content.Context;

import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.busline.BusLineItem;
import com.google.gson.Gson;
import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.http.RequestParams;
import com.fenvolin.xiaomabus.commonres.util.EncodeUtils;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.api.HomeServiceProvider;
import com.fenvolin.xiaomabus.module_home.mvp.view.BusLineMapView;
import com.fenvolin.xiaomabus.module_home.mvp.entity.BusLive;
import com.fenvolin.xiaomabus.module_home.response.LineDetailResponse;
import com.fenvolin.xiaomabus.module_home.converter.BusDataConverter;
import com.fenvolin.xiaomabus.sdk_gaodemap.service.MapService;
import com.fenvolin.xiaomabus.sdk_gaodemap.service.MapServiceImpl;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BusLinePresenter2 extends BasePresenter<BusLineMapView>{
    /**
     * Map service created once per presenter and used only by loadBusLine for the route query.
     */
    private final MapService mapService;
    public BusLinePresenter2(Context context){
        super(context);
        mapService = new MapServiceImpl();
    }
    /**
     * Errors reach only ProgressSubscriber, so the view gets no showBusLine call on failure.
     */
    public void loadBusLine(String city, String stationName,String lineId){
        // The query runs on the io scheduler, and the result is switched to the main thread before
        // the view is touched.
        mapService.queryBusLine(getContext(),city,stationName,lineId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<BusLineItem>(getContext(),false) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(BusLineItem result) {
                        super.onNext(result);
                        getView().showBusLine(result);
                    }
                });
    }

    /**
     * Requests live positions, keeps only usable ones as marker options, and hands the whole list
     * to the view in a single showMarkers call, on the main thread.
     */
    public void showBusMarkers(String lineId){
        // The chain has no schedulers of its own, so the subscribeOn below moves both the network
        // call and the marker mapping onto the io scheduler.
        fetchBusLives(lineId)
                .map(new Function<List<BusLive>, ArrayList<MarkerOptions>>() {
                    @Override
                    public ArrayList<MarkerOptions> apply(List<BusLive> busList) throws Exception {
                        ArrayList<MarkerOptions> markers=new ArrayList<>();
                        for(int i=0;i<busList.size();i++){
                            // A bus is kept only if both latitude (weidu) and longitude (jingdu)
                            // are above zero. For example, a bus reporting weidu 0 and jingdu
                            // 114.47 gets no marker. An empty or fully filtered list still reaches
                            // showMarkers as an empty list.
                            if (busList.get(i).getWeidu()>0&&busList.get(i).getJingdu()>0) {
                                LatLng latlng= new LatLng(busList.get(i).getWeidu(), busList.get(i).getJingdu());
                                MarkerOptions markerOptions = new MarkerOptions();
                                // Every kept bus gets the same moving-bus icon; LatLng takes
                                // latitude first, then longitude.
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.bus_move));
                                markerOptions.position(latlng);
                                markers.add(markerOptions);
                            }
                        }
                        return markers;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<ArrayList<MarkerOptions>>(getContext(),false) {
                    @Override
                    public void onNext(ArrayList<MarkerOptions> result) {
                        super.onNext(result);
                        getView().showMarkers(result);
                    }
                });
    }

    /**
     * Posts the common params with the lineId passed through EncodeUtils.encode. The reply's bus info
     * is converted into BusLive entries.
     */
    public Observable<List<BusLive>> fetchBusLives(String lineId){
        HashMap<String, Object> params = RequestParams.createParams();
        params.put("lineId", EncodeUtils.encode(lineId));
        // Gson serialises the common params map, with the encoded lineId added, into the JSON
        // request body.
        String json = new Gson().toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return HomeServiceProvider.getService().getLineDetail(requestBody)
                .map(new Function<RequestResult<LineDetailResponse>, List<BusLive>>() {
                    @Override
                    public List<BusLive> apply(RequestResult<LineDetailResponse> lineDetailResponseRequestResult) throws Exception {
                        // If getData() returns null, this map throws, and the error goes to the
                        // subscriber's onError instead of onNext.
                        return BusDataConverter.toBusLives(lineDetailResponseRequestResult.getData().getBusInfo());
                    }
                });
    }
}
