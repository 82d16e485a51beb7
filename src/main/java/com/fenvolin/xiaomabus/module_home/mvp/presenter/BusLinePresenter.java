/*
 * Loads a bus line's detail screen and pushes the results to a BusDetailView on the main thread.
 * loadLine zips three sources: a location fix from MapServiceImpl, the line detail (stops plus
 * line info) and the live bus list. It writes each bus onto the stop at its order and picks the
 * stop nearest the reference point. It then hands one map keyed "stops", "bus" and
 * "currentSelected" to the view. loadStopTips separately builds two Spanned tip lines off the main
 * thread and passes them to showDescription, while both fetch methods parse a JSON RequestResult
 * of LineDetailResponse with Gson and differ only in which part they convert.
 */
package com.fenvolin.xiaomabus.module_home.mvp.presenter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.commonres.helper.AppConfig;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.util.LocationUtils;
import com.fenvolin.xiaomabus.module_home.converter.BusDataConverter;
import com.fenvolin.xiaomabus.module_home.mvp.view.BusDetailView;
import com.fenvolin.xiaomabus.module_home.mvp.entity.BusInfoBean;
import com.fenvolin.xiaomabus.module_home.mvp.entity.BusLive;
import com.fenvolin.xiaomabus.module_home.mvp.entity.StopBean;
import com.fenvolin.xiaomabus.module_home.response.LineDetailResponse;
import com.fenvolin.xiaomabus.sdk_gaodemap.service.MapServiceImpl;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Every result reaches the screen through getView(), which the subscribers below call only after
 * observeOn has moved delivery to the main thread.
 */
public class BusLinePresenter extends BasePresenter<BusDetailView> {
    /**
     * The context is kept by BasePresenter; getContext() later supplies it to the progress
     * subscribers and to the location call in loadLine.
     */
    public BusLinePresenter(Context context) {
        super(context);
    }

    /**
     * Tips are built on Schedulers.io() and delivered on the main thread. The ProgressSubscriber's
     * onNext runs before showDescription receives them.
     */
    public void loadStopTips(final StopBean stop, final List<StopBean> stops) {
        // fromCallable defers buildNotDepartedTips until subscription, so the HTML parsing runs on
        // the io thread chosen by subscribeOn rather than on the caller's thread.
        Observable.fromCallable(new Callable<Spanned[]>() {
            @Override
            public Spanned[] call() throws Exception {
                return buildNotDepartedTips(stop, stops);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<Spanned[]>(getContext(), true) {
                    // Only onNext is overridden, so errors and completion follow
                    // ProgressSubscriber's own handling.
                    @Override
                    public void onNext(Spanned[] stopTips) {
                        super.onNext(stopTips);
                        // Qualified with BusLinePresenter.this to reach the presenter's view from
                        // inside the anonymous subscriber; the two-entry array is passed on
                        // exactly as built.
                        BusLinePresenter.this.getView().showDescription(stopTips);
                    }
                });
    }

    /**
     * Returns a two-element array whose entries are both parsed from the same HTML string;
     * Html.fromHtml turns the font color tag into a colored span over the text.
     */
    private Spanned[] buildNotDepartedTips(StopBean stop, List<StopBean> stopList) {
        return new Spanned[]{Html.fromHtml("<font color=#485464>尚未发车</font>"),
                Html.fromHtml("<font color=#485464>尚未发车</font>")};
    }

    /**
     * 加载公交线路
     *
     * @param lineId 线路id
     */
    public void loadLine(String lineId) {
        // zip pairs the first item of each source and calls the combiner once per trio. Both fetch
        // sources emit a single item through take(1), so at most one combined map reaches the
        // view, and an error in any source ends the whole chain.
        Observable.zip(new MapServiceImpl().locate(getContext()),
                fetchLineDetail(lineId),
                fetchBusLives(lineId),
                new Function3<AMapLocation, Map<String, Object>, List<BusLive>, Map<String, Object>>() {

                    @Override
                    public Map<String, Object> apply(AMapLocation aMapLocation, Map<String, Object> mapObject, List<BusLive> busLives) throws Exception {
                        // The unchecked cast relies on fetchLineDetail having stored a
                        // List<StopBean> under "stops"; a renamed key there must also change here
                        // and in showLineData.
                        List<StopBean> stops = (List<StopBean>) mapObject.get("stops");
                        BusInfoBean busInfo = (BusInfoBean) mapObject.get("bus");
                        //将bus跟stops合并
                        for (BusLive busLive : busLives) {
                            // An order of 0 or less also throws, since it gives index -1 or below.
                            // For example, order 8 on a 25-stop list writes to index 7, while
                            // order 30 is skipped.
                            try {//防止出现order大于stops长度
                                // The bus order is 1-based, like the stops shown.
                                // When the lookup throws, only this bus is skipped; the remaining
                                // buses are still merged and the nearest-stop search still runs.
                                StopBean stop = stops.get(busLive.getOrder() - 1);
                                // setBusType and setCarId change the StopBean objects held in the
                                // very list stored in mapObject, so the view later receives the
                                // merged stops without the map being rebuilt.
                                stop.setBusType(busLive.getBusType());
                                stop.setCarId(busLive.getCarId());
                            } catch (Exception e) {
                            }
                        }

                        //找出离定位最近的，设置为当前的选中
                        StopBean currentSelected = findNearestStop(aMapLocation, stops);
                        // findNearestStop sorts a copy, so "stops" keeps its original order; the
                        // chosen stop is added as a third key and the same map instance flows
                        // downstream.
                        mapObject.put("currentSelected", currentSelected);
                        return mapObject;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(getContext(), true) {
                    @Override
                    public void onNext(Object o) {
                        // The raw ProgressSubscriber hands over an Object. It is the map built by
                        // the zip combiner, holding "stops", "bus" and "currentSelected".
                        showLineData((Map<String, Object>) o);
                    }

                    // Plain helper of the anonymous subscriber. Its super.onNext reaches
                    // ProgressSubscriber's onNext before any view update, the same order
                    // loadStopTips uses.
                    public void showLineData(Map<String, Object> map) {
                        super.onNext((Map) map);
                        List<StopBean> stops = (List<StopBean>) map.get("stops");
                        BusInfoBean busInfo = (BusInfoBean) map.get("bus");
                        StopBean currentSelected = (StopBean) map.get("currentSelected");
                        // Bus info is shown first, then the stops with the selection.
                        // currentSelected is one of the same StopBean objects in stops, because
                        // the sorted copy shares its elements, so the view can match it by
                        // identity.
                        BusLinePresenter.this.getView().showBusInfo(busInfo);
                        BusLinePresenter.this.getView().showStops(stops, currentSelected);
                    }
                });
    }


    /**
     * Produces a one-item Observable whose map carries "stops" converted from the response
     * stations and "bus" converted from its line info.
     */
    public Observable<Map<String, Object>> fetchLineDetail(String lineId) {

        // The 1 ms initial delay produces the first tick and take(1) keeps only that tick, so the
        // parse runs once per subscription and the stream then completes; interval emits on
        // Schedulers.computation() by default.
        return Observable.interval(1, 0,
                TimeUnit.MILLISECONDS).take(1).map(new Function<Long, LineDetailResponse>() {
            @Override
            public LineDetailResponse apply(Long aLong) throws Exception {

                // The anonymous TypeToken subclass keeps the full generic type
                // RequestResult<LineDetailResponse> at runtime, so Gson builds a
                // LineDetailResponse for the data field instead of a generic map.
                Type type = new TypeToken<RequestResult<LineDetailResponse>>() {
                }.getType();
                // The payload holds a msg object with code and message, a data object with
                // lineBusDtoList, stopDetailList and lineDetailBaseDto, and a success flag;
                // numeric bus fields such as busOrder arrive as strings.
                String json = "{\"msg\":{\"code\":\"20000\",\"message\":\"请求成功\"},\"data\":{\"stopList\":null,\"lineBusDtoList\":[{\"busId\":\"冀A83107\",\"busType\":\"11\",\"busOrder\":\"8\",\"arrived\":\"1\",\"longitude\":\"114.52463182927173\",\"latitude\":\"38.102692484018725\",\"busNo\":null,\"gpsSpeed\":null},{\"busId\":\"冀A8500U\",\"busType\":\"11\",\"busOrder\":\"15\",\"arrived\":\"0\",\"longitude\":\"114.51201844295808\",\"latitude\":\"38.07429849071422\",\"busNo\":null,\"gpsSpeed\":null},{\"busId\":\"冀A2107U\",\"busType\":\"11\",\"busOrder\":\"20\",\"arrived\":\"0\",\"longitude\":\"114.49817063426562\",\"latitude\":\"38.05478264847538\",\"busNo\":null,\"gpsSpeed\":null},{\"busId\":\"冀A2117U\",\"busType\":\"11\",\"busOrder\":\"25\",\"arrived\":\"0\",\"longitude\":\"114.48500515515336\",\"latitude\":\"38.048285756331595\",\"busNo\":null,\"gpsSpeed\":null}],\"stopDetailList\":[{\"stopId\":\"1301001096342680042213376\",\"stopName\":\"北高营\",\"longitude\":\"114.55530294210936\",\"latitude\":\"38.10176993286754\",\"stopNo\":1,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342685939404800\",\"stopName\":\"三球鞋业\",\"longitude\":\"114.5543537528129\",\"latitude\":\"38.102157821743525\",\"stopNo\":2,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342685943599104\",\"stopName\":\"山水家园\",\"longitude\":\"114.54965311069505\",\"latitude\":\"38.10259593226318\",\"stopNo\":3,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342685947793408\",\"stopName\":\"东古城\",\"longitude\":\"114.53772388260369\",\"latitude\":\"38.08822880309274\",\"stopNo\":4,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342685951987712\",\"stopName\":\"鑫顺石材市场\",\"longitude\":\"114.54068902758627\",\"latitude\":\"38.10300526171896\",\"stopNo\":5,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342685956182016\",\"stopName\":\"大红门石材城\",\"longitude\":\"114.53748646274803\",\"latitude\":\"38.10324542022712\",\"stopNo\":6,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342685960376320\",\"stopName\":\"经济学校\",\"longitude\":\"114.52946851704057\",\"latitude\":\"38.10373994515995\",\"stopNo\":7,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342685968764928\",\"stopName\":\"高级技校\",\"longitude\":\"114.52486867828416\",\"latitude\":\"38.1051926463877\",\"stopNo\":8,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342677496270848\",\"stopName\":\"华北鞋城\",\"longitude\":\"114.52423651396012\",\"latitude\":\"38.099347613952546\",\"stopNo\":9,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342677500465152\",\"stopName\":\"西古城\",\"longitude\":\"114.52376801050748\",\"latitude\":\"38.09614959803664\",\"stopNo\":10,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342684727250944\",\"stopName\":\"新兴皮肤病医院\",\"longitude\":\"114.5215474421323\",\"latitude\":\"38.09208184069844\",\"stopNo\":11,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342677504659457\",\"stopName\":\"胸科医院\",\"longitude\":\"114.5195560871589\",\"latitude\":\"38.08850837974557\",\"stopNo\":12,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342677508853760\",\"stopName\":\"二六零医院\",\"longitude\":\"114.51681173797004\",\"latitude\":\"38.08370544519657\",\"stopNo\":13,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342676271534080\",\"stopName\":\"棉六\",\"longitude\":\"114.51260721481829\",\"latitude\":\"38.07615651223016\",\"stopNo\":14,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342676271534081\",\"stopName\":\"运河桥客运站\",\"longitude\":\"114.50968195392576\",\"latitude\":\"38.07247604487758\",\"stopNo\":15,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342676275728384\",\"stopName\":\"七四二零\",\"longitude\":\"114.50562819384766\",\"latitude\":\"38.06652947520009\",\"stopNo\":16,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342676275728385\",\"stopName\":\"冀兴花园\",\"longitude\":\"114.50328159936173\",\"latitude\":\"38.0630222676888\",\"stopNo\":17,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342676279922688\",\"stopName\":\"平安大街北口\",\"longitude\":\"114.50075867923965\",\"latitude\":\"38.05905567480168\",\"stopNo\":18,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342676279922689\",\"stopName\":\"石府二区\",\"longitude\":\"114.49936823790405\",\"latitude\":\"38.05698727348287\",\"stopNo\":19,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342675889852417\",\"stopName\":\"自由港\",\"longitude\":\"114.49804535829165\",\"latitude\":\"38.05524708273169\",\"stopNo\":21,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342685989736448\",\"stopName\":\"公积金中心\",\"longitude\":\"114.48547397839258\",\"latitude\":\"38.055598224239105\",\"stopNo\":22,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342685993930752\",\"stopName\":\"宁安路小学\",\"longitude\":\"114.48494286279455\",\"latitude\":\"38.053623141806376\",\"stopNo\":23,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342676288311296\",\"stopName\":\"金亿城\",\"longitude\":\"114.48499020174265\",\"latitude\":\"38.049595855669956\",\"stopNo\":24,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342680994320384\",\"stopName\":\"中兴服装广场\",\"longitude\":\"114.4867848169776\",\"latitude\":\"38.04779913613396\",\"stopNo\":25,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342676191842305\",\"stopName\":\"纪念碑\",\"longitude\":\"114.48971300210175\",\"latitude\":\"38.04793867947278\",\"stopNo\":26,\"stopDesc\":\"\",\"speed\":null}],\"lineDetailBaseDto\":{\"lineId\":\"130100-371-0\",\"lineName\":\"37路\",\"startStop\":\"北高营\",\"endStop\":\"纪念碑\",\"earlyHour\":\"06:00\",\"lastHour\":\"20:00\",\"price\":\"\",\"direction\":\"130100-371-1\",\"departureTime\":\"\"}},\"success\":true}";
                        // Gson throws on malformed JSON; inside map the exception becomes an
                        // onError that ends the zip in loadLine.
                        RequestResult<LineDetailResponse> result = new Gson().fromJson(json, type);
                        // Only the data part moves downstream; msg and success are not read here.
                        return result.getData();
                    }
                }).map(new Function<LineDetailResponse, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> apply(LineDetailResponse lineDetailResponse) throws Exception {
                        // A fresh HashMap is built per emission, so the combiner in loadLine can
                        // add "currentSelected" to it without touching any other map.
                        Map<String, Object> map = new HashMap<>();
                        // The converted stop list is the one whose positions the combiner indexes
                        // with each bus order minus one.
                        List<StopBean> stops = BusDataConverter.toStopBeans(lineDetailResponse.getStations());
                        BusInfoBean busInfo = BusDataConverter.toBusInfo(lineDetailResponse.getLine());
                        map.put("stops", stops);

                        map.put("bus", busInfo);
                        return map;

                    }
                });

    }

    /**
     * Emits a one-item list of live buses using the same single-tick mechanism. It parses its own
     * copy of the response, independent of fetchLineDetail, so zip can combine the two in either
     * arrival order.
     */
    public Observable<List<BusLive>> fetchBusLives(final String lineId) {
        return Observable.interval(1, 0,
                TimeUnit.MILLISECONDS).take(1).map(new Function<Long, LineDetailResponse>() {
            @Override
            public LineDetailResponse apply(Long aLong) throws Exception {
                Type type = new TypeToken<RequestResult<LineDetailResponse>>() {
                }.getType();
                String j = "{\"msg\":{\"code\":\"20000\",\"message\":\"请求成功\"},\"data\":{\"stopList\":null,\"lineBusDtoList\":[{\"busId\":\"冀A83107\",\"busType\":\"11\",\"busOrder\":\"8\",\"arrived\":\"1\",\"longitude\":\"114.52463182927173\",\"latitude\":\"38.102692484018725\",\"busNo\":null,\"gpsSpeed\":null},{\"busId\":\"冀A8500U\",\"busType\":\"11\",\"busOrder\":\"15\",\"arrived\":\"0\",\"longitude\":\"114.51201844295808\",\"latitude\":\"38.07429849071422\",\"busNo\":null,\"gpsSpeed\":null},{\"busId\":\"冀A2107U\",\"busType\":\"11\",\"busOrder\":\"20\",\"arrived\":\"0\",\"longitude\":\"114.49817063426562\",\"latitude\":\"38.05478264847538\",\"busNo\":null,\"gpsSpeed\":null},{\"busId\":\"冀A2117U\",\"busType\":\"11\",\"busOrder\":\"25\",\"arrived\":\"0\",\"longitude\":\"114.48500515515336\",\"latitude\":\"38.048285756331595\",\"busNo\":null,\"gpsSpeed\":null}],\"stopDetailList\":[{\"stopId\":\"1301001096342680042213376\",\"stopName\":\"北高营\",\"longitude\":\"114.55530294210936\",\"latitude\":\"38.10176993286754\",\"stopNo\":1,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342685939404800\",\"stopName\":\"三球鞋业\",\"longitude\":\"114.5543537528129\",\"latitude\":\"38.102157821743525\",\"stopNo\":2,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342685943599104\",\"stopName\":\"山水家园\",\"longitude\":\"114.54965311069505\",\"latitude\":\"38.10259593226318\",\"stopNo\":3,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342685947793408\",\"stopName\":\"东古城\",\"longitude\":\"114.53772388260369\",\"latitude\":\"38.08822880309274\",\"stopNo\":4,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342685951987712\",\"stopName\":\"鑫顺石材市场\",\"longitude\":\"114.54068902758627\",\"latitude\":\"38.10300526171896\",\"stopNo\":5,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342685956182016\",\"stopName\":\"大红门石材城\",\"longitude\":\"114.53748646274803\",\"latitude\":\"38.10324542022712\",\"stopNo\":6,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342685960376320\",\"stopName\":\"经济学校\",\"longitude\":\"114.52946851704057\",\"latitude\":\"38.10373994515995\",\"stopNo\":7,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342685968764928\",\"stopName\":\"高级技校\",\"longitude\":\"114.52486867828416\",\"latitude\":\"38.1051926463877\",\"stopNo\":8,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342677496270848\",\"stopName\":\"华北鞋城\",\"longitude\":\"114.52423651396012\",\"latitude\":\"38.099347613952546\",\"stopNo\":9,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342677500465152\",\"stopName\":\"西古城\",\"longitude\":\"114.52376801050748\",\"latitude\":\"38.09614959803664\",\"stopNo\":10,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342684727250944\",\"stopName\":\"新兴皮肤病医院\",\"longitude\":\"114.5215474421323\",\"latitude\":\"38.09208184069844\",\"stopNo\":11,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342677504659457\",\"stopName\":\"胸科医院\",\"longitude\":\"114.5195560871589\",\"latitude\":\"38.08850837974557\",\"stopNo\":12,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342677508853760\",\"stopName\":\"二六零医院\",\"longitude\":\"114.51681173797004\",\"latitude\":\"38.08370544519657\",\"stopNo\":13,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342676271534080\",\"stopName\":\"棉六\",\"longitude\":\"114.51260721481829\",\"latitude\":\"38.07615651223016\",\"stopNo\":14,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342676271534081\",\"stopName\":\"运河桥客运站\",\"longitude\":\"114.50968195392576\",\"latitude\":\"38.07247604487758\",\"stopNo\":15,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342676275728384\",\"stopName\":\"七四二零\",\"longitude\":\"114.50562819384766\",\"latitude\":\"38.06652947520009\",\"stopNo\":16,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342676275728385\",\"stopName\":\"冀兴花园\",\"longitude\":\"114.50328159936173\",\"latitude\":\"38.0630222676888\",\"stopNo\":17,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342676279922688\",\"stopName\":\"平安大街北口\",\"longitude\":\"114.50075867923965\",\"latitude\":\"38.05905567480168\",\"stopNo\":18,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342676279922689\",\"stopName\":\"石府二区\",\"longitude\":\"114.49936823790405\",\"latitude\":\"38.05698727348287\",\"stopNo\":19,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342675889852417\",\"stopName\":\"自由港\",\"longitude\":\"114.49804535829165\",\"latitude\":\"38.05524708273169\",\"stopNo\":21,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342685989736448\",\"stopName\":\"公积金中心\",\"longitude\":\"114.48547397839258\",\"latitude\":\"38.055598224239105\",\"stopNo\":22,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342685993930752\",\"stopName\":\"宁安路小学\",\"longitude\":\"114.48494286279455\",\"latitude\":\"38.053623141806376\",\"stopNo\":23,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342676288311296\",\"stopName\":\"金亿城\",\"longitude\":\"114.48499020174265\",\"latitude\":\"38.049595855669956\",\"stopNo\":24,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342680994320384\",\"stopName\":\"中兴服装广场\",\"longitude\":\"114.4867848169776\",\"latitude\":\"38.04779913613396\",\"stopNo\":25,\"stopDesc\":\"\",\"speed\":null},{\"stopId\":\"1301001096342676191842305\",\"stopName\":\"纪念碑\",\"longitude\":\"114.48971300210175\",\"latitude\":\"38.04793867947278\",\"stopNo\":26,\"stopDesc\":\"\",\"speed\":null}],\"lineDetailBaseDto\":{\"lineId\":\"130100-371-0\",\"lineName\":\"37路\",\"startStop\":\"北高营\",\"endStop\":\"纪念碑\",\"earlyHour\":\"06:00\",\"lastHour\":\"20:00\",\"price\":\"\",\"direction\":\"130100-371-1\",\"departureTime\":\"\"}},\"success\":true}";
                // Parsed with the same generic type as in fetchLineDetail; only the bus entries of
                // the result are used below.
                RequestResult<LineDetailResponse> result = new Gson().fromJson(j, type);
                return result.getData();
            }
        }).map(new Function<LineDetailResponse, List<BusLive>>() {
            @Override
            public List<BusLive> apply(LineDetailResponse lineDetailResponse) throws Exception {
                // toBusLives turns the raw bus entries into BusLive objects whose getOrder() the
                // combiner in loadLine treats as a 1-based stop position.
                return BusDataConverter.toBusLives(lineDetailResponse.getBusInfo());
            }
        });
    }

    /**
     * 找出离点最近的站点
     */
    private StopBean findNearestStop(AMapLocation aMapLocation, List<StopBean> stops) {

        // Sorting a copy keeps the caller's list, which the view shows, in its order. The copy
        // holds the same objects, so the returned stop is one of the shown stops.
        List<StopBean> sorted = new ArrayList<>();
        sorted.addAll(stops);
        // The location fix is handed to LocationUtils before the center is read, so the distance
        // reference is whatever AppConfig holds after that call.
        LocationUtils.updateLocation(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        // Every stop distance in the sort below is measured from this single center point.
        final LatLng center = new LatLng(AppConfig.defaultLatitude, AppConfig.defaultLongitude);
        // Raw Comparator with casts to StopBean. Collections.sort is stable, so stops that compare
        // equal keep their list order, and the earlier one wins a tie.
        Collections.sort(sorted, new Comparator() {
            @Override
            public int compare(Object o, Object o1) {
                return compareDistance((StopBean) o, (StopBean) o1);
            }

            // Both distances are recomputed on every comparison, and the difference is truncated
            // to int. For example, 350.9 against 350.2 gives (int)0.7 = 0 and counts as equal,
            // while 350.2 against 351.9 gives (int)-1.7 = -1 and puts left first.
            public int compareDistance(StopBean left, StopBean right) {
                LatLng leftLatLng = new LatLng(left.getWeidu(), left.getJingdu());
                double leftDistance = AMapUtils.calculateLineDistance(center, leftLatLng);
                LatLng rightLatLng = new LatLng(right.getWeidu(), right.getJingdu());
                double rightDistance = AMapUtils.calculateLineDistance(center, rightLatLng);
                return (int) (leftDistance - rightDistance);
            }
        });

        // The first element has the smallest distance. An empty stop list throws
        // IndexOutOfBoundsException here, which ends loadLine's chain with an error instead of a
        // view update.
        return sorted.get(0);

    }
}
