/*
 * Plans public-transport routes between two chosen points and turns each plan into rows for a
 * step-by-step detail list. planRoute asks the map service for transfer plans, attaches to each a
 * MyTransfreBean summary of its cost, duration, distances and step names, then builds the detail
 * rows inside the stream. Plans and rows travel to the subscriber in one map keyed
 * "RouteDetailBean" and "TransferBean", and the RouteView receives the plans first and the rows
 * second.
 */
package com.fenvolin.xiaomabus.module_home.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.Doorway;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.module_home.mvp.view.RouteView;
import com.fenvolin.xiaomabus.module_home.mvp.entity.RouteDetailBean;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.MyStep;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.MyTransfreBean;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.PointBean;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.RouteItemNameType;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.TransferBean;
import com.fenvolin.xiaomabus.sdk_gaodemap.service.MapService;
import com.fenvolin.xiaomabus.sdk_gaodemap.service.MapServiceImpl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class RoutePlanPresenter extends BasePresenter<RouteView> {
    private final MapService routeRepository = new MapServiceImpl();

    public RoutePlanPresenter(Context context) {
        super(context);
    }

    public void planRoute(Context context, final PointBean start, final PointBean end, String cityCode) {
        // With either point missing a toast is shown and no query is made, so the view is not
        // updated.
        if (null == start || null == end) {
            ToastUtils.showToast("请选择地址");
            return;
        }
        // LatLonPoint takes latitude then longitude, so getWeidu supplies the latitude and
        // getJindu the longitude.
        LatLonPoint startLatLng = new LatLonPoint(start.getWeidu(), start.getJindu());
        LatLonPoint endLatLng = new LatLonPoint(end.getWeidu(), end.getJindu());
        routeRepository.queryTransfers(context, startLatLng, endLatLng, cityCode)
                .map(new Function<List<TransferBean>, List<TransferBean>>() {
                    @Override
                    public List<TransferBean> apply(List<TransferBean> transferBeans) throws Exception {
                        // Each TransferBean is changed in place and the same list is returned, so
                        // the flatMap below sees the plans with their summaries attached.
                        for (TransferBean tb : transferBeans) {
                            MyTransfreBean mb = new MyTransfreBean();
                            mb.setBusDistance(tb.getBusDistance());
                            mb.setCost(tb.getCost());
                            mb.setDuration(tb.getDuration());
                            mb.setWalkDistance(tb.getWalkDistance());
                            List<MyStep> myStepList = tb.getMyStepList();
                            List<RouteItemNameType> nameTypes = new ArrayList<>();
                            // Each step's name and type are copied into a new RouteItemNameType in
                            // step order; a plan with an empty step list gets an empty name list.
                            for (MyStep step : myStepList) {
                                RouteItemNameType nameType = step.getNameTypes();
                                nameTypes.add(new RouteItemNameType(nameType.getName(), nameType.getType()));
                            }
                            mb.setRouteItemNameTypes(nameTypes);
                            tb.setMyTransfreBean(mb);
                        }
                        return transferBeans;
                    }
                })
                .flatMap(new Function<List<TransferBean>, ObservableSource<Map<String, Object>>>() {
                    @Override
                    public ObservableSource<Map<String, Object>> apply(List<TransferBean> transferBeans) throws Exception {
                        // Row building is wrapped in fromCallable so it runs in the stream before
                        // observeOn, not inside onNext on the main thread.
                        return buildResultObservable(transferBeans, start, end);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<Map<String, Object>>(getContext(), true) {
                    @Override
                    public void onNext(Map<String, Object> bean) {
                        super.onNext(bean);
                        // These casts rely on the keys and value types put into the map by
                        // buildResultObservable; renaming a key there would leave these lookups
                        // null.
                        List<List<RouteDetailBean>> details = (List<List<RouteDetailBean>>) bean.get("RouteDetailBean");
                        List<TransferBean> transfers = (List<TransferBean>) bean.get("TransferBean");
                        // Plans are shown before their rows, and row list k was built from plan k.
                        getView().showTransfers(transfers);
                        getView().showRouteLines(details);
                    }
                });


    }

    /**
     * Packs the plans and their detail rows into one map so a single emission carries both to the
     * subscriber.
     */
    private Observable<Map<String, Object>> buildResultObservable(final List<TransferBean> transferBeans, PointBean start, PointBean end) {
        return Observable.fromCallable(new Callable<Map<String, Object>>() {
            @Override
            public Map<String, Object> call() throws Exception {
                List<List<RouteDetailBean>> detailBeans = buildRouteDetails(transferBeans, start, end);
                Map<String, Object> map = new HashMap<>();
                map.put("RouteDetailBean", detailBeans);
                map.put("TransferBean", transferBeans);
                return map;
            }
        });
    }

    /**
     * For each plan the rows run: a type 1 start row, then per step an optional type 3 walk row
     * followed, when the step has a bus line, by a type 4 ride row and a type 5 get-off row, and
     * last a type 2 end row. Example: a plan whose one step walks 300 and then rides a line yields
     * rows of types 1, 3, 4, 5, 2.
     */
    private List<List<RouteDetailBean>> buildRouteDetails(List<TransferBean> transfersBean, PointBean start, PointBean end) {
        List<List<RouteDetailBean>> details = new ArrayList<>();
        for (int k = 0; k < transfersBean.size(); k++) {
            List<RouteDetailBean> detailBeans = new ArrayList<>();
            String startName = start.getPointName();
            RouteDetailBean detailBean = new RouteDetailBean();
            detailBean.setType(1);
            detailBean.setStartName(startName);
            detailBeans.add(detailBean);
            List<MyStep> myStepsBean = transfersBean.get(k).getMyStepList();
            for (MyStep stepBean : myStepsBean) {
                BusStep busStep = stepBean.getBusStep();
                RouteBusWalkItem routeWalkItem = busStep.getWalk();
                // Walk rows are added only for a positive distance, so a step with no walk or a
                // zero-length walk goes straight to its ride rows.
                if (null != routeWalkItem && routeWalkItem.getDistance() > 0) {
                    float dis = routeWalkItem.getDistance();
                    RouteDetailBean walkDetailBean = new RouteDetailBean();
                    walkDetailBean.setType(3);
                    walkDetailBean.setWalkDistance(dis);
                    detailBeans.add(walkDetailBean);
                }
                String name = stepBean.getNameTypes().getName();

                int type = stepBean.getNameTypes().getType();
                List<RouteBusLineItem> busLineItems = busStep.getBusLines();
                // A step without bus lines contributes at most its walk row.
                if (null != busLineItems && busLineItems.size() > 0) {
                    // Only the first bus line of a step feeds the ride and get-off rows.
                    RouteBusLineItem busLineItem = busLineItems.get(0);
                    String endName = busLineItem.getBusLineName();
                    //上车站名
                    String getOnStationName = busLineItem.getDepartureBusStation().getBusStationName();
                    Doorway doorway = busStep.getEntrance();
                    // A missing entrance or exit becomes an empty name rather than null.
                    String entranceName = null != doorway ? doorway.getName() : "";

                    List<BusStationItem> passStationItems = busLineItem.getPassStations();
                    //经过站数
                    int passNum = busLineItem.getPassStationNum();

                    String getOffStationName = busLineItem.getArrivalBusStation().getBusStationName();
                    Doorway exitDoorway = busStep.getExit();
                    String exitName = null != exitDoorway ? exitDoorway.getName() : "";
                    //乘坐公交 详情
                    RouteDetailBean routeDetailBean = new RouteDetailBean();
                    routeDetailBean.setType(4);

                    //地铁入口出口
                    if (type == 1) {
                        // For type 1 the line name gets a prefix and a non-empty entrance or exit
                        // name is wrapped in parentheses with a suffix, while an empty one stays
                        // empty; every other type gets fixed boarding and alighting labels.
                        name = "地铁" + name;
                        entranceName = TextUtils.isEmpty(entranceName) ? "" : "(" + entranceName + "进)";
                        exitName = TextUtils.isEmpty(exitName) ? "" : "(" + exitName + "出)";
                    } else {
                        entranceName = "(上车)";
                        exitName = "(下车)";
                    }
                    //线路结束站名
                    if (endName.contains("(")) {
                        // Takes from one character before the opening parenthesis up to, but not
                        // including, the last character, then keeps the text after "--". Example:
                        // "12路(A--B)" gives "路(A--B", which splits into "路(A" and "B", so endName
                        // becomes "(B方向)"; a name without "--" keeps the full line name.
                        String endStationName = endName.substring(endName.indexOf("(") - 1, endName.length() - 1);
                        String[] stationNAmes = endStationName.split("--");
                        if (null != stationNAmes && stationNAmes.length > 1) {
                            endName = "(" + stationNAmes[1] + "方向)";
                        }
                    }
                    //公交线路名称
                    routeDetailBean.setLineName(name);
                    //线路 路线类型 （地铁 公交）
                    routeDetailBean.setTrafficType(type);
                    //线路 终点站名
                    routeDetailBean.setEndStation(endName);
                    //线路 途径站数目
                    routeDetailBean.setPassStationNum(passNum);
                    //公交  上车站点名称
                    routeDetailBean.setGoStationStationName(getOnStationName);
                    //公交 上车地铁入口
                    routeDetailBean.setEntranceName(entranceName);
                    //公交 途径站点
                    StringBuffer passStationStr = new StringBuffer();
                    // Each passed station name is followed by a newline, so stations A and B give
                    // "A\nB\n"; with none the buffer stays empty.
                    if (null != passStationItems && passStationItems.size() > 0) {
                        for (int j = 0; j < passStationItems.size(); j++) {
                            passStationStr.append(passStationItems.get(j).getBusStationName());
                            passStationStr.append("\n");
                        }
                    }
                    routeDetailBean.setPassStationsStr(passStationStr);

                    detailBeans.add(routeDetailBean);

                    RouteDetailBean routeDetailBean2 = new RouteDetailBean();
                    routeDetailBean2.setType(5);
                    routeDetailBean2.setArrivalStationName(getOffStationName);
                    routeDetailBean2.setExitName(exitName);
                    detailBeans.add(routeDetailBean2);

                    // trafficType is set after the row is added; the list holds the same object,
                    // so the row in the list still gets it.
                    routeDetailBean2.setTrafficType(type);

                }

            }
            // The end row is always appended last, so a plan with no steps still yields just a
            // start row and an end row.
            String endName = end.getPointName();
            RouteDetailBean detailBean1 = new RouteDetailBean();
            detailBean1.setType(2);
            detailBean1.setEndName(endName);
            detailBeans.add(detailBean1);
            details.add(detailBeans);
        }
        return details;
    }

}
