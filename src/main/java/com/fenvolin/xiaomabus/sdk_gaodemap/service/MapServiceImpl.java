/*
 * Wraps AMap location and search SDK calls in RxJava Observables for bus line lookup, one-shot
 * positioning, bus transfer planning and keyword POI search. The callback-based calls (line search
 * and location) are bridged through Observable.create and emit from the SDK callback. The blocking
 * calls (route planning and POI search) run inside fromCallable on the subscribing thread.
 * Transfer data flows from searchBusRoute through buildSteps and buildRouteName into TransferBean
 * lists, and markBestTransfers then flags the best plan for each criterion. The class has no
 * fields, and every call builds its own SDK client or query.
 */
package com.fenvolin.xiaomabus.sdk_gaodemap.service;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteSearch;
import com.fenvolin.xiaomabus.sdk_gaodemap.R;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.MyStep;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.PointBean;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.RouteItemNameType;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.TransferBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 高德地图服务实现
 *
 */
public class MapServiceImpl implements MapService {

    /**
     * Searches lines by name in the app's configured city, then picks one whose origin or terminal
     * matches the given stations. Nothing runs until subscription, and each subscription starts a
     * new asynchronous search.
     */
    @Override
    public Observable<BusLineItem> queryBusLine(final Context context, final String lineName, final String originStation, final String terminalStation) {

        return Observable.create(new ObservableOnSubscribe<BusLineResult>() {

            @Override
            public void subscribe(final ObservableEmitter<BusLineResult> e) throws Exception {
                // The city comes from the app_city_name string resource, not from a parameter.
                // Page size 100 asks for up to 100 lines in one result.
                BusLineQuery query = new BusLineQuery(lineName, BusLineQuery.SearchType.BY_LINE_NAME, context.getString(R.string.app_city_name));
                query.setPageSize(100);
                BusLineSearch search = new BusLineSearch(context, query);
                search.setOnBusLineSearchListener(new BusLineSearch.OnBusLineSearchListener() {
                    @Override
                    public void onBusLineSearched(BusLineResult busLineResult, int rCode) {
                        // Emission is driven by the SDK callback, so the Observable emits when the
                        // asynchronous search reports back, not when subscribe returns.
                        e.onNext(busLineResult);
                    }
                });
                search.searchBusLineAsyn();
            }
        }).map(new Function<BusLineResult, BusLineItem>() {
            @Override
            public BusLineItem apply(BusLineResult busLineResult) throws Exception {
                BusLineItem ret = null;
                List<BusLineItem> lines = busLineResult.getBusLines();
                // The first returned line is the default, so the caller still gets a line when no
                // station matches. An empty line list makes get(0) throw inside map, and the
                // subscriber receives that as onError.
                ret = lines.get(0);
                for (BusLineItem line : lines) {
                    String origin =line.getOriginatingStation();
                    String terminal =line.getTerminalStation();
                    boolean originMatch = false;
                    boolean terminalMatch = false;
                    // Names match when the shorter one is contained in the longer, in either
                    // direction. Example: origin "East Gate Square" and originStation "East Gate"
                    // give a longer origin that contains the search text, so originMatch is true.
                    if(origin.length() >= originStation.length()) {
                        if(origin.contains(originStation)) {
                            originMatch =true;
                        }
                    }
                    else {
                        if(originStation.contains(origin)) {
                            originMatch =true;
                        }
                    }
                    if(terminal.length() >= terminalStation.length()) {
                        if(terminal.contains(terminalStation)) {
                            terminalMatch =true;
                        }
                    }
                    else {
                        if(terminalStation.contains(terminal)) {
                            terminalMatch =true;
                        }
                    }
                    // One matching end is enough. Later matches overwrite earlier ones, so the
                    // last matching line in the list is returned.
                    if(originMatch || terminalMatch) {
                        ret = line;
                    }

                }
                return ret;
            }
        });
    }

    /**
     * Each subscription starts a fresh single-shot location request, and the emitter receives the
     * location passed to the wrapped listener.
     */
    @Override
    public Observable<AMapLocation> locate(final Context context) {
        return Observable.create(new ObservableOnSubscribe<AMapLocation>() {
            @Override
            public void subscribe(final ObservableEmitter<AMapLocation> e) throws Exception {
                AMapLocationListener listener = new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation location) {
                        e.onNext(location);
                    }
                };
                requestLocation(context, listener);
            }
        });
    }

    /**
     * Builds a high-accuracy, single-shot client and starts it. In its callback the client is torn
     * down before the location is handed to the caller's listener.
     */
    private void requestLocation(Context context, final AMapLocationListener listener) {
        AMapLocationClient mlocationClient;
        AMapLocationClientOption mLocationOption;
        MyLocationStyle myLocationStyle;
        //初始化定位
        mlocationClient = new AMapLocationClient(context);
        // Final alias, so the anonymous listener can stop and destroy this exact client once it
        // reports.
        final AMapLocationClient client = mlocationClient;
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // 单次定位完成后停止并销毁客户端
                client.stopLocation();
                client.onDestroy();
                // Because stop and destroy run first, the client is released even if the forwarded
                // listener throws.
                listener.onLocationChanged(location);
            }
        });
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置为单次定位
        mLocationOption.setOnceLocation(true);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
//启动定位
        mlocationClient.startLocation();
//创建定位蓝点样式，未应用到地图
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(1);
    }

    /**
     * Plans bus routes synchronously on subscription and turns each returned path into a
     * TransferBean. It then flags the best plans for each criterion.
     */
    @Override
    public Observable<List<TransferBean>> queryTransfers(final Context context, final LatLonPoint start, final LatLonPoint end, final String city) {
        // fromCallable runs the blocking route calculation on the subscribing thread, and any
        // exception thrown there becomes onError.
        return Observable.fromCallable(new Callable() {
            @Override
            public Object call() throws Exception {
                return route();
            }

            public BusRouteResult route() throws Exception {
                return searchBusRoute(context, start, end, city);
            }
        }).map(new Function<BusRouteResult, List<TransferBean>>() {
            public List<TransferBean> apply(BusRouteResult result) throws Exception {
                List<TransferBean> transfers = new ArrayList();
                // A null result or a null path list yields an empty list, which markBestTransfers
                // returns unchanged.
                if (result != null && result.getPaths() != null) {
                    List<BusPath> paths = result.getPaths();
                    for (int i = 0; i < paths.size(); i++) {
                        BusPath path = paths.get(i);
                        TransferBean transfer = new TransferBean();
                        // The id is the path's index in the result, and markBestTransfers later
                        // matches beans by this id.
                        transfer.setId(i);
                        transfer.setMyStepList(buildSteps(path));
                        // The names of the rides, in order: what the legacy line plan lists and counts.
                        List<String> routeBusLine = new ArrayList<>();
                        for (MyStep step : transfer.getMyStepList()) {
                            // Type 0 from buildRouteName means the step had no lines, so
                            // walking-only steps are skipped. Example: walk, bus, walk, metro
                            // gives two names.
                            if (step.getNameTypes().getType() != 0) {
                                routeBusLine.add(step.getNameTypes().getName());
                            }
                        }
                        transfer.setRouteBusLine(routeBusLine);
                        transfer.setBusDistance(path.getBusDistance());
                        transfer.setCost(path.getCost());
                        transfer.setWalkDistance(path.getWalkDistance());
                        transfer.setDuration(path.getDuration());
                        transfer.setBusPath(path);
                        transfer.setStartPos(result.getStartPos());
                        transfer.setTargetPos(result.getTargetPos());
                        transfers.add(transfer);
                    }
                }
                return transfers;
            }
        }).map(new Function<List<TransferBean>, List<TransferBean>>() {
            @Override
            public List<TransferBean> apply(List<TransferBean> transfers) throws Exception {
                return markBestTransfers(transfers);
            }
        });
    }

    /**
     * Creates one MyStep per BusStep, in path order. Each step gets a display name built from at
     * most four of its lines, since maxShowNum 3 stops the loop after index 3.
     */
    private List<MyStep> buildSteps(BusPath path) {
        List<MyStep> steps = new ArrayList();
        for (BusStep s : path.getSteps()) {
            MyStep step = new MyStep();
            step.setBusStep(s);
            step.setNameTypes(buildRouteName(s.getBusLines(), 3));
            steps.add(step);
        }
        return steps;
    }

    /**
     * Flags one bean for each of five criteria: shortest duration, least walking, fewest steps,
     * lowest cost and shortest bus distance. One bean can carry several flags. The list is changed
     * in place and returned as the same object.
     */
    private List<TransferBean> markBestTransfers(List<TransferBean> transfers) {
        if (transfers.size() != 0) {
            TransferBean first = transfers.get(0);
            float minSpeed = first.getDuration();
            float minWalk = first.getWalkDistance();
            int minStepCount = first.getMyStepList().size();
            float minCost = first.getCost();
            float minDistance = first.getBusDistance();
            // Minimums start from the first bean, and the >= tests keep the smallest value seen.
            // Example: durations 1800, 1500 and 1500 give minSpeed 1500.
            for (TransferBean t : transfers) {
                if (minSpeed >= t.getDuration()) {
                    minSpeed = t.getDuration();
                }
                if (minWalk >= t.getWalkDistance()) {
                    minWalk = t.getWalkDistance();
                }
                if (minStepCount >= t.getMyStepList().size()) {
                    minStepCount = t.getMyStepList().size();
                }
                if (minCost >= t.getCost()) {
                    minCost = t.getCost();
                }
                if (minDistance >= t.getBusDistance()) {
                    minDistance = t.getBusDistance();
                }
            }
            List<TransferBean> fastTransfers = new ArrayList();
            List<TransferBean> walkLessTransfers = new ArrayList();
            List<TransferBean> transLessTransfers = new ArrayList();
            List<TransferBean> costLeastTransfers = new ArrayList();
            List<TransferBean> distanceTransfers = new ArrayList();
            // Exact == collects every bean tied at each minimum; in the example, beans 1 and 2 go
            // into fastTransfers. Every minimum was copied from some bean's own value, so each
            // list holds at least one bean and each get(0) below finds one.
            for (TransferBean b : transfers) {
                if (minSpeed == b.getDuration()) {
                    fastTransfers.add(b);
                }
                if (minWalk == b.getWalkDistance()) {
                    walkLessTransfers.add(b);
                }
                if (minStepCount == b.getMyStepList().size()) {
                    transLessTransfers.add(b);
                }
                if (minCost == b.getCost()) {
                    costLeastTransfers.add(b);
                }
                if (minDistance == b.getBusDistance()) {
                    distanceTransfers.add(b);
                }
            }
            // All beans in a tie list share the same key, so every comparison here returns 0.
            // Collections.sort is stable, so the list order is kept and the flagged bean is the
            // earliest tied path, which is bean 1 in the example.
            Collections.sort(distanceTransfers, new Comparator() {
                @Override
                public int compare(Object t, Object t1) {
                    return compareBeans((TransferBean) t, (TransferBean) t1);
                }

                public int compareBeans(TransferBean lhs, TransferBean rhs) {
                    return (int) (lhs.getBusDistance() - rhs.getBusDistance());
                }
            });
            TransferBean shortestDistanceTransfer = distanceTransfers.get(0);
            shortestDistanceTransfer.setDistance(true);
            Collections.sort(costLeastTransfers, new Comparator() {
                @Override
                public int compare(Object t, Object t1) {
                    return compareBeans((TransferBean) t, (TransferBean) t1);
                }

                public int compareBeans(TransferBean lhs, TransferBean rhs) {
                    return (int) (lhs.getCost() - rhs.getCost());
                }
            });
            TransferBean costLeastTransfer = costLeastTransfers.get(0);
            costLeastTransfer.setCostLeast(true);
            Collections.sort(transLessTransfers, new Comparator() {
                @Override
                public int compare(Object t, Object t1) {
                    return compareBeans((TransferBean) t, (TransferBean) t1);
                }

                public int compareBeans(TransferBean lhs, TransferBean rhs) {
                    return lhs.getMyStepList().size() - rhs.getMyStepList().size();
                }
            });
            TransferBean transLessTransfer = transLessTransfers.get(0);
            transLessTransfer.setTransLess(true);
            Collections.sort(walkLessTransfers, new Comparator() {
                @Override
                public int compare(Object t, Object t1) {
                    return compareBeans((TransferBean) t, (TransferBean) t1);
                }

                public int compareBeans(TransferBean lhs, TransferBean rhs) {
                    return (int) (lhs.getWalkDistance() - rhs.getWalkDistance());
                }
            });
            TransferBean walkLessTransfer = walkLessTransfers.get(0);
            walkLessTransfer.setWalkLess(true);
            Collections.sort(fastTransfers, new Comparator() {
                @Override
                public int compare(Object t, Object t1) {
                    return compareBeans((TransferBean) t, (TransferBean) t1);
                }

                public int compareBeans(TransferBean fast0, TransferBean fast1) {
                    return (int) (fast0.getDuration() - fast1.getDuration());
                }
            });
            TransferBean fastestTransfer = fastTransfers.get(0);
            fastestTransfer.setFast(true);
            // Ids are unique path indices, so each check matches exactly the bean chosen above.
            for (TransferBean transfer : transfers) {
                if (transfer.getId() == fastestTransfer.getId()) {
                    transfer.setFast(true);
                }
                if (transfer.getId() == walkLessTransfer.getId()) {
                    transfer.setWalkLess(true);
                }
                if (transfer.getId() == transLessTransfer.getId()) {
                    transfer.setTransLess(true);
                }
                if (transfer.getId() == costLeastTransfer.getId()) {
                    transfer.setCostLeast(true);
                }
                if (transfer.getId() == shortestDistanceTransfer.getId()) {
                    transfer.setDistance(true);
                }
            }
        }
        return transfers;
    }

    /**
     * Joins cleaned line names with "/" and returns a type code. The type is reassigned for every
     * line, so the last line decides it. An empty list leaves the type at 0 and the name empty.
     */
    private RouteItemNameType buildRouteName(List<RouteBusLineItem> lines, int maxShowNum) {
        // transfering路线类型[1]为地铁，[2]为公交
        int transfering = 0;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < lines.size(); i++) {
            RouteBusLineItem item = lines.get(i);
            String busName = item.getBusLineName();

            if (busName.contains("(")) {    //过滤括号中的站名
                busName = busName.substring(0, busName.indexOf("("));
            }

            if (item.getBusLineType().contains("地铁")) {   //过滤地铁线路名称多余字
                busName = busName.replace("轨道交通", "");
                transfering = 1;
            } else {   //过滤公交线路名称多余字
                // Only bus names are cut at their first "/", and metro names keep it.
                if (busName.contains("/")) {
                    busName = busName.substring(0, busName.indexOf("/"));
                }
                transfering = 2;
            }

            // A separator follows every name except the last of the full list, so a cut-off list
            // still ends with "/". Example: five lines A to E append "A/", "B/", "C/" and "D/",
            // then at i == 3 the suffix is added and the loop stops, giving "A/B/C/D/等".
            sb.append(busName).append(i == (lines.size() - 1) ? "" : "/");
            if (i == maxShowNum) {
                sb.append(lines.size() > maxShowNum ? "等" : "");
                break;
            }
        }
        return new RouteItemNameType(sb.toString(), transfering);
    }

    /**
     * Runs the blocking bus route calculation between the two points in the given city, and makes
     * a single retry after any exception.
     */
    private BusRouteResult searchBusRoute(final Context context, final LatLonPoint start, final LatLonPoint end, String city) throws AMapException {
        RouteSearch search = new RouteSearch(context);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
        // 公交路径规划，第二个参数为计算方式，第三个参数为城市
        RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, 0, city, 0);
        BusRouteResult result;
        try {
            result = search.calculateBusRoute(query);
            result.describeContents();
        } catch (Exception e) {
            // 出现异常时记录日志，之后重新查询
            Log.e("规划异常", e.getMessage());
            // An exception from the retry is not caught here and reaches the subscriber through
            // fromCallable as onError.
            result = search.calculateBusRoute(query);
        }
        return result;

    }

    @Override
    public Observable<List<PointBean>> queryPois(final Context context, final String searchKey, final String cityCode, final String city) {
        return Observable.fromCallable(new Callable() {
            @Override
            public Object call() throws Exception {
                return search();
            }

            public PoiResult search() throws Exception {
                return searchPois(context, searchKey, cityCode, city);
            }
        }).map(new Function<PoiResult, List<PointBean>>() {
            @Override
            public List<PointBean> apply(PoiResult poiResult) throws Exception {
                List<PointBean> points = new ArrayList();
                poiResult.getPageCount();
                poiResult.getBound();
                // The loop below converts this list, one PointBean per returned POI, so an empty
                // page gives an empty list.
                ArrayList<PoiItem> pois = poiResult.getPois();
                poiResult.getQuery();
                poiResult.getSearchSuggestionCitys();
                poiResult.getSearchSuggestionKeywords();
                for (PoiItem poi : pois) {
                    PointBean p = new PointBean();
                    p.setId(poi.getPoiId());
                    p.setPointName(poi.getTitle());
                    p.setAreaCode(poi.getAdCode());
                    p.setCity(poi.getCityName());
                    p.setDes(poi.getTypeDes());
                    p.setDistrict(poi.getAdName());
                    p.setCity(poi.getCityName());
                    p.setProvince(poi.getProvinceName());
                    p.setJindu(poi.getLatLonPoint().getLongitude());
                    p.setWeidu(poi.getLatLonPoint().getLatitude());
                    p.setAddress(poi.getSnippet());
                    points.add(p);
                }
                return points;
            }

        });

    }

    /**
     * Blocks the calling thread. queryPois runs it inside fromCallable, so it executes on the
     * subscribing thread, and one call returns one page of at most 100 POIs.
     */
    private PoiResult searchPois(Context context, String searchKey, String cityCode, String city) throws AMapException {
        // 构造 PoiSearch 查询条件
        PoiSearch.Query query = new PoiSearch.Query(searchKey, cityCode, city);
        query.setPageSize(100);
        //仅返回指定城市的POI信息。
        query.setCityLimit(true);
        PoiSearch poiSearch = new PoiSearch(context, query);
        PoiResult poiResult = poiSearch.searchPOI();// 同步 POI 查询API
        return poiResult;


    }
}
