/*
 * Drives a bus-line detail screen. It loads a line's stops and live bus positions from the home
 * service, derives a two-slot arrival forecast for the selected stop, and reads that stop's saved
 * favorite and reminder row from the local database. Most actions build an RxJava chain that
 * passes a Map<String, Object> through map steps on the io scheduler, using keys such as "stops",
 * "bus", "currentSelected", "yuBao" and "lineDao". A main-thread subscriber then unpacks the map
 * to update the StopListView. When no stop id is given, the device location is fetched alongside
 * the line data and the nearest stop becomes the selection; toggleFavorite and setReminder write
 * ArrivalReminder rows and post an EventMessage after each change.
 */
package com.fenvolin.xiaomabus.module_home.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.google.gson.Gson;
import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.architecture.event.EventMessage;
import com.fenvolin.xiaomabus.architecture.c.ApiException;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.RecyclerRefreshPresenter;
import com.fenvolin.xiaomabus.commonres.account.SettingsPreferences;
import com.fenvolin.xiaomabus.commonres.db.bean.ArrivalReminder;
import com.fenvolin.xiaomabus.commonres.db.bean.LineDao;
import com.fenvolin.xiaomabus.commonres.db.manager.DaoProvider;
import com.fenvolin.xiaomabus.commonres.helper.AppConfig;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.http.RequestParams;
import com.fenvolin.xiaomabus.commonres.util.LocationUtils;
import com.fenvolin.xiaomabus.commonres.util.EncodeUtils;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.module_home.api.HomeServiceProvider;
import com.fenvolin.xiaomabus.module_home.converter.BusDataConverter;
import com.fenvolin.xiaomabus.module_home.mvp.entity.BusInfoBean;
import com.fenvolin.xiaomabus.module_home.mvp.entity.BusLive;
import com.fenvolin.xiaomabus.module_home.mvp.entity.BusYuBaoBean;
import com.fenvolin.xiaomabus.module_home.mvp.entity.StopBean;
import com.fenvolin.xiaomabus.module_home.mvp.view.StopListView;
import com.fenvolin.xiaomabus.module_home.response.LineDetailResponse;
import com.fenvolin.xiaomabus.sdk_gaodemap.service.MapServiceImpl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.simple.eventbus.EventBus;

/**
 * Typed over StopBean rows and a StopListView; every view call here is made from a subscriber
 * callback after the work has been switched to the main thread.
 */
public class LineDetailPresenter extends RecyclerRefreshPresenter<StopBean, StopListView> {

    /**
     * Subscription of the auto-refresh interval, captured in onSubscribe so onDestroy can dispose
     * it; it stays null when auto refresh is turned off.
     */
    private Disposable disposable;

    public LineDetailPresenter(Context context) {
        super(context);
    }

    /**
     * Disposes the interval after the superclass teardown so that no further ticks reach the view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void startAutoRefresh() {
        // Frequency setting: 0 turns auto refresh off and returns before any timer is created, 1
        // gives a 10 second period and 2 gives a 15 second period.
        int frequency = SettingsPreferences.getInstance().getRefreshFrequency();
        int time = 0;
        switch (frequency) {
            case 0:
                return;
            case 1:
                time = 10;
                break;
            case 2:
                time = 15;
                break;
        }
        // The first tick arrives after one full period and then once every period; with setting 1,
        // ticks 0, 1 and 2 fire at 10, 20 and 30 seconds.
        Observable.interval(time, time, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(getContext(), false) {
                    @Override
                    public void onNext(Object o) {
                        onTick((Long) o);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        // The field is qualified because the parameter shadows it; this stored
                        // handle is the only way onDestroy can stop the timer.
                        LineDetailPresenter.this.disposable = disposable;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    // Runs for every interval value: the superclass onNext runs first, then the
                    // tick count is logged and the view is asked to hide its content.
                    public void onTick(Long tick) {
                        super.onNext(tick);
                        Log.e("自动刷新任务", tick + "");
                        LineDetailPresenter.this.getView().hideContent();
                    }
                });
    }

    /**
     * Flips the favorite flag for one line and stop in the local table; the read-modify-write runs
     * on the io scheduler and the result is shown on the main thread.
     */
    public void toggleFavorite(final String lineId, final StopBean stop) {
        // A stop without an id cannot key a row, so the user gets a toast and nothing is queried.
        if (TextUtils.isEmpty(stop.getStopId())) {
            ToastUtils.showToast("请先选择站点");
            return;
        }
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Starts as true because a missing row means this is the first favorite action,
                // and that action creates the row as a favorite.
                boolean isCollected = true;
                LineDao dao = DaoProvider.getDaoSession().getLineDao();
                // Rows are keyed by the pair of line id and stop id; unique() expects at most one
                // match.
                ArrivalReminder arrivalReminder = dao.queryBuilder().where(LineDao.Properties.lineId.eq(lineId), LineDao.Properties.stopId.eq(stop.getStopId())).unique();
                if (arrivalReminder == null) {
                    // New row: collected is true and remind is false, both time fields are set to
                    // now, and the stop's jingdu and weidu are stored as given.
                    arrivalReminder = new ArrivalReminder(lineId, stop.getStopId(), stop.getStopName(), stop.getOrder(), true, false, ArrivalReminder.currentTime(), ArrivalReminder.currentTime(), stop.getJingdu(), stop.getWeidu());
                } else {
                    // An existing row toggles, so a collected row becomes uncollected and an
                    // uncollected row becomes collected again.
                    isCollected = !arrivalReminder.isCollected();
                    arrivalReminder.setCollected(isCollected);
                    // Un-favoriting also switches the reminder off. This mirrors setReminder,
                    // which forces collected on whenever it turns a reminder on.
                    if (!isCollected) {
                        arrivalReminder.setRemind(false);
                    }
                    arrivalReminder.setUpdateTime(ArrivalReminder.currentTime());
                }
                // insertOrReplace handles both branches, writing either the new row or the updated
                // existing one.
                dao.insertOrReplace(arrivalReminder);
                return isCollected;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(getContext(), true) {
                    @Override
                    public void onNext(Object o) {
                        onToggled((Boolean) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    // Shows the stored favorite flag; when the flag went off, the reminder display
                    // is cleared to match the saved row.
                    public void onToggled(Boolean isCollected) {
                        super.onNext(isCollected);
                        LineDetailPresenter.this.getView().showFavorite(isCollected);
                        if (!isCollected) {
                            LineDetailPresenter.this.getView().showReminder(false);
                        }
                        // Posted after every successful toggle, whether the flag went on or off.
                        EventBus.getDefault().post(new EventMessage(3001));
                    }
                });
    }

    /**
     * Toggles the arrival reminder for one line and stop, and limits how many reminders can be on
     * at once.
     */
    public void setReminder(final String lineId, final StopBean stop) {
        if (TextUtils.isEmpty(stop.getStopId())) {
            ToastUtils.showToast("请先选择站点");
            return;
        }
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // A missing row always means the reminder is being turned on; the new row starts
                // with collected false and remind true, and collected is set to true below before
                // saving.
                boolean isRemind = false;
                LineDao dao = DaoProvider.getDaoSession().getLineDao();
                ArrivalReminder arrivalReminder = dao.queryBuilder().where(LineDao.Properties.lineId.eq(lineId), LineDao.Properties.stopId.eq(stop.getStopId())).unique();
                if (arrivalReminder == null) {
                    isRemind = true;
                    arrivalReminder = new ArrivalReminder(lineId, stop.getStopId(), stop.getStopName(), stop.getOrder(), false, true, ArrivalReminder.currentTime(), ArrivalReminder.currentTime(), stop.getJingdu(), stop.getWeidu());
                } else {
                    // For an existing row, the new state is the opposite of the stored remind
                    // flag.
                    isRemind = !arrivalReminder.isRemind();
                }
                // The limit is checked only when switching on, so switching off always goes
                // through. If three rows across all lines already have remind set, a fourth
                // attempt throws ApiException; the row stays unsaved and the error goes to the
                // subscriber's onError instead of onNext.
                if (isRemind) {
                    List<ArrivalReminder> list = DaoProvider.getDaoSession().getLineDao().queryBuilder().where(LineDao.Properties.isRemind.eq(true)).list();
                    if (list != null && list.size() >= 3) {
                        throw new ApiException("最多设置三个提醒");
                    }
                }
                // Turning the reminder on also marks the stop as a favorite; turning it off leaves
                // the collected flag as it was.
                arrivalReminder.setRemind(isRemind);
                if (isRemind) {
                    arrivalReminder.setCollected(true);
                }
                arrivalReminder.setUpdateTime(ArrivalReminder.currentTime());
                dao.insertOrReplace(arrivalReminder);
                return isRemind;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(getContext(), true) {
                    @Override
                    public void onNext(Object o) {
                        onReminderSet((Boolean) o);
                    }

                    // Receives the saved flag on the main thread; as in the other subscribers
                    // here, the superclass onNext is called first.
                    public void onReminderSet(Boolean isRemind) {
                        super.onNext(isRemind);
                        // The reminder flag drives showReminder. Switching a reminder on also
                        // sets the favorite flag, matching the record written above.
                        LineDetailPresenter.this.getView().showReminder(isRemind);
                        if (isRemind) {
                            LineDetailPresenter.this.getView().showFavorite(true);
                        }
                        // Uses the same event code as toggleFavorite, so listeners get one kind of
                        // change message for both actions.
                        EventBus.getDefault().post(new EventMessage(3001));
                    }
                });
    }

    /**
     * Rebuilds the forecast for one stop and reads its saved row, then shows both. loadLineDetail
     * and refreshBusLives call this as a fallback when their own lookup found no row.
     */
    public void loadStopState(final StopBean currentSelected, final List<StopBean> stops) {
        Observable.fromCallable(new Callable<Map<String, Object>>() {
            @Override
            public Map<String, Object> call() throws Exception {
                // The forecast reads the arrived and will-arrive counts already set on these
                // StopBean objects, so it reflects whatever bus data was last applied to them.
                BusYuBaoBean[] yuBaos = buildYuBao(currentSelected, stops);
                Map<String, Object> map = new HashMap<>();
                map.put("currentSelected", currentSelected);
                map.put("yuBao", yuBaos);
                return map;
            }
        }).map(new Function<Map<String, Object>, Map<String, Object>>() {
            @Override
            public Map<String, Object> apply(Map<String, Object> map) throws Exception {
                LineDao dao = DaoProvider.getDaoSession().getLineDao();
                ArrivalReminder arrivalReminder = null;
                try {
                    // The line id comes from the view's getStopKeyword and is read on the io
                    // thread. Any exception from that read or from the query is swallowed, and the
                    // row stays null.
                    String lineId = LineDetailPresenter.this.getView().getStopKeyword();
                    arrivalReminder = dao.queryBuilder().where(LineDao.Properties.lineId.eq(lineId), LineDao.Properties.stopId.eq(currentSelected.getStopId())).unique();
                } catch (Exception e) {

                }
                // When no row exists, null is stored under "lineDao", and onLoaded then shows both
                // flags as off.
                map.put("lineDao", arrivalReminder);
                return map;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(getContext(), true) {
                    @Override
                    public void onNext(Object o) {
                        onLoaded((Map<String, Object>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    public void onLoaded(Map<String, Object> map) {
                        super.onNext(map);
                        StopBean currentSelected = (StopBean) map.get("currentSelected");
                        BusYuBaoBean[] yuBaos = (BusYuBaoBean[]) map.get("yuBao");
                        LineDetailPresenter.this.getView().showBusYuBao(yuBaos);
                        ArrivalReminder arrivalReminder = (ArrivalReminder) map.get("lineDao");
                        // Without a saved row, favorite and reminder are both set to false
                        // explicitly.
                        if (arrivalReminder != null) {
                            LineDetailPresenter.this.getView().showFavorite(arrivalReminder.isCollected());
                            LineDetailPresenter.this.getView().showReminder(arrivalReminder.isRemind());
                        } else {
                            LineDetailPresenter.this.getView().showFavorite(false);
                            LineDetailPresenter.this.getView().showReminder(false);
                        }
                    }
                });
    }

    /**
     * Loads the full line detail and shows it. With a stop id, the stop with that id is selected;
     * without one, the device is located and the nearest stop is selected.
     */
    public void loadLineDetail(final String lineId, final String stopId) {
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // Turns a null id into an empty string, because RxJava 2 does not allow
                // fromCallable to emit null.
                if (TextUtils.isEmpty(stopId)) {
                    return "";
                }
                return stopId;
            }
        }).flatMap(new Function<String, ObservableSource<Map<String, Object>>>() {
            @Override
            public ObservableSource<Map<String, Object>> apply(String stopId) throws Exception {
                // An empty id means no stop was chosen, so the location-based branch runs;
                // otherwise fetchLineDetail picks the selected stop by id.
                if (TextUtils.isEmpty(stopId)) {
                    return locateCurrentStop(lineId, stopId);
                } else {
                    return fetchLineDetail(lineId, stopId);
                }
            }
        }).map(new Function<Map<String, Object>, Map<String, Object>>() {
            @Override
            public Map<String, Object> apply(Map<String, Object> map) throws Exception {
                // currentSelected can be null when no stop matched the id, and buildYuBao then
                // returns two placeholder entries.
                List<StopBean> stops = (List<StopBean>) map.get("stops");
                BusInfoBean bus = (BusInfoBean) map.get("bus");
                StopBean currentSelected = (StopBean) map.get("currentSelected");
                map.put("yuBao", buildYuBao(currentSelected, stops));
                return map;
            }
        })
                .map(new Function<Map<String, Object>, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> apply(Map<String, Object> map) throws Exception {
                        LineDao dao = DaoProvider.getDaoSession().getLineDao();
                        ArrivalReminder arrivalReminder = null;
                        try {
                            // Queries with the method's stopId argument rather than the stop
                            // chosen by location. When this finds nothing, onLoaded falls back to
                            // loadStopState, which queries by the selected stop's own id.
                            arrivalReminder = dao.queryBuilder().where(LineDao.Properties.lineId.eq(lineId), LineDao.Properties.stopId.eq(stopId)).unique();
                        } catch (Exception e) {
                        }
                        map.put("lineDao", arrivalReminder);
                        return map;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(getContext(), true) {
                    @Override
                    public void onNext(Object o) {
                        onLoaded((Map<String, Object>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("LineDetailPresenter", "stops size:" + e);
                        super.onError(e);
                    }

                    // Pushes the bus info, selected stop, stop list, forecast and line id to the
                    // view in that order, and then the favorite and reminder state.
                    public void onLoaded(Map<String, Object> map) {
                        super.onNext(map);
                        final List<StopBean> stops = (List<StopBean>) map.get("stops");
                        BusInfoBean bus = (BusInfoBean) map.get("bus");
                        StopBean currentSelected = (StopBean) map.get("currentSelected");
                        BusYuBaoBean[] yuBaos = (BusYuBaoBean[]) map.get("yuBao");
                        ArrivalReminder arrivalReminder = (ArrivalReminder) map.get("lineDao");
                        LineDetailPresenter.this.getView().showBusInfo(bus);
                        LineDetailPresenter.this.getView().showStop(currentSelected);
                        LineDetailPresenter.this.getView().showData(stops);
                        LineDetailPresenter.this.getView().showBusYuBao(yuBaos);
                        LineDetailPresenter.this.getView().showMessage(lineId);
                        if (arrivalReminder != null) {
                            LineDetailPresenter.this.getView().showFavorite(arrivalReminder.isCollected());
                            LineDetailPresenter.this.getView().showReminder(arrivalReminder.isRemind());
                        } else {
                            // With no row, loadStopState starts a second chain that rebuilds the
                            // forecast and reads the row keyed by the selected stop.
                            LineDetailPresenter.this.loadStopState(currentSelected, stops);
                        }

                    }
                });
    }

    private Observable<Map<String, Object>> locateCurrentStop(String lineId, String stopId) {
        // zip waits for both the location fix and the line detail and pairs their first items, so
        // the nearest stop is computed only once the stop list is available; an error from either
        // source ends the whole chain in onError.
        return Observable.zip(new MapServiceImpl().locate(getContext())
                , fetchLineDetail(lineId, stopId)
                , new BiFunction<AMapLocation, Map<String, Object>, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> apply(AMapLocation aMapLocation, Map<String, Object> map) throws Exception {
                        List<StopBean> stops = (List<StopBean>) map.get("stops");
                        StopBean currentSelected = findNearestStop(aMapLocation, stops);
                        map.put("currentSelected", currentSelected);
                        return map;
                    }
                });
    }

    /**
     * Requests the line detail and converts it into StopBean rows, a BusInfoBean and BusLive
     * entries. Each bus is attached to its stop, and when stopId is not empty the stop with that
     * id is stored as "currentSelected".
     */
    public Observable<Map<String, Object>> fetchLineDetail(String lineId, final String stopId) {
        HashMap<String, Object> requestMap = RequestParams.getBaseParams();
        // The body holds the base parameters plus the line id, passed through EncodeUtils and
        // stored under "lineCode", and is sent as JSON.
        requestMap.put("lineCode", EncodeUtils.encode(lineId));
        String body = new Gson().toJson(requestMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        return HomeServiceProvider.getService().getLineDetail(requestBody).map(new Function<RequestResult<LineDetailResponse>, Map<String, Object>>() {

            @Override
            public Map<String, Object> apply(RequestResult<LineDetailResponse> lineDetailResponseRequestResult) throws Exception {
                Map<String, Object> map = new HashMap<>();
                LineDetailResponse data = lineDetailResponseRequestResult.getData();
                // If getData returns null, the NullPointerException thrown here ends the chain
                // through onError.
                List<StopBean> stops = BusDataConverter.toStopBeans(data.getStations());
                BusInfoBean bus = BusDataConverter.toBusInfo(data.getLine());
                List<BusLive> busLives = BusDataConverter.toBusLives(data.getBusInfo());
                map.put("stops", stops);
                map.put("bus", bus);
                map.put("busLives", busLives);
                return map;
            }
        }).map(new Function<Map<String, Object>, Map<String, Object>>() {
            @Override
            public Map<String, Object> apply(Map<String, Object> stringObjectMap) throws Exception {
                List<StopBean> stops = (List<StopBean>) stringObjectMap.get("stops");
                List<BusLive> busLives = (List<BusLive>) stringObjectMap.get("busLives");
                for (BusLive busLive : busLives) {
                    try {
                        // Orders count from 1, so a bus with order 3 goes to stops.get(2); this
                        // depends on the list being sorted by order with no gaps. An order outside
                        // the list throws, and the empty catch skips only that bus.
                        StopBean stopBean = stops.get(busLive.getOrder() - 1);
                        if (stopBean != null) {
                            stopBean.setBusLive(busLive);
                            // An arrived value of 1 counts the bus as at the stop; any other value
                            // counts it as approaching.
                            if (busLive.getArrived() == 1) {
                                stopBean.setArrivedBusNum(stopBean.getArrivedBusNum() + 1);
                            } else {
                                stopBean.setWillArrivedBusNum(stopBean.getWillArrivedBusNum() + 1);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                return stringObjectMap;
            }
        }).map(new Function<Map<String, Object>, Map<String, Object>>() {
            @Override
            public Map<String, Object> apply(Map<String, Object> objectObjectMap) throws Exception {
                // With an empty stopId nothing is selected and "currentSelected" is never set, so
                // later reads get null; the first stop with a matching id wins.
                if (!TextUtils.isEmpty(stopId)) {
                    List<StopBean> stops = (List<StopBean>) objectObjectMap.get("stops");
                    for (StopBean stopBean : stops) {
                        if (TextUtils.equals(stopId, stopBean.getStopId())) {
                            objectObjectMap.put("currentSelected", stopBean);
                            break;
                        }
                    }
                }

                return objectObjectMap;
            }
        });
    }

    /**
     * Fetches only the live bus positions for the line and spreads them over the current stops. It
     * then rebuilds the forecast for the given stop and refreshes the favorite and reminder state.
     */
    public void refreshBusLives(final String lineId, final StopBean stop, List<StopBean> stopBeans) {
        // Only the list is copied. The StopBean objects are the caller's own, so the counts reset
        // and rebuilt below change beans the view already holds.
        final List<StopBean> stops = new ArrayList<>();
        stops.addAll(stopBeans);
        this.
                fetchBusLives(lineId)
                .map(new Function<List<BusLive>, List<StopBean>>() {
                    @Override
                    public List<StopBean> apply(List<BusLive> busLives) throws Exception {
                        // Each stop's counts and bus list are cleared before matching, so buses
                        // from an earlier fetch are not counted twice. Matching compares order
                        // values rather than list indexes as fetchLineDetail does, and each stop
                        // scans every bus.
                        for (StopBean stopBean : stops) {
                            stopBean.setArrivedBusNum(0);
                            stopBean.setWillArrivedBusNum(0);
                            stopBean.getBusLives().clear();
                            for (BusLive busLive : busLives) {
                                if (stopBean.getOrder() == busLive.getOrder()) {
                                    stopBean.setBusLive(busLive);
                                    if (busLive.getArrived() == 1) {
                                        stopBean.setArrivedBusNum(stopBean.getArrivedBusNum() + 1);
                                    } else {
                                        stopBean.setWillArrivedBusNum(stopBean.getWillArrivedBusNum() + 1);
                                    }
                                }
                            }
                        }
                        return stops;
                    }
                })
                .map(new Function<List<StopBean>, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> apply(List<StopBean> stops) throws Exception {
                        Map<String, Object> map = new HashMap<>();
                        // Uses the stop passed in as the selection, so the forecast stays tied to
                        // the stop that was selected when the refresh started.
                        map.put("yuBao", buildYuBao(stop, stops));
                        map.put("stops", stops);
                        return map;
                    }
                })
                .map(new Function<Map<String, Object>, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> apply(Map<String, Object> stringObjectMap) throws Exception {
                        LineDao dao = DaoProvider.getDaoSession().getLineDao();
                        ArrivalReminder arrivalReminder = null;
                        try {
                            // Any exception from the query, including one from a null stop, is
                            // swallowed and recorded as no row.
                            arrivalReminder = dao.queryBuilder().where(LineDao.Properties.lineId.eq(lineId), LineDao.Properties.stopId.eq(stop.getStopId())).unique();
                        } catch (Exception e) {

                        }
                        stringObjectMap.put("lineDao", arrivalReminder);
                        return stringObjectMap;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(getContext(), true) {
                    @Override
                    public void onNext(Object o) {
                        onLoaded((Map<String, Object>) o);
                    }

                    public void onLoaded(Map<String, Object> map) {
                        super.onNext(map);
                        List<StopBean> stops = (List<StopBean>) map.get("stops");
                        BusYuBaoBean[] yuBaos = (BusYuBaoBean[]) map.get("yuBao");
                        ArrivalReminder arrivalReminder = (ArrivalReminder) map.get("lineDao");
                        LineDetailPresenter.this.getView().showData(stops);
                        LineDetailPresenter.this.getView().showBusYuBao(yuBaos);
                        if (arrivalReminder != null) {
                            LineDetailPresenter.this.getView().showFavorite(arrivalReminder.isCollected());
                            LineDetailPresenter.this.getView().showReminder(arrivalReminder.isRemind());
                        } else {
                            // With no row found, loadStopState starts a separate chain that
                            // rebuilds the forecast again and resets both icons.
                            LineDetailPresenter.this.loadStopState(stop, stops);
                        }
                    }
                });
    }

    /**
     * Posts the base parameters plus the encoded line id, stored under "lineId", to
     * getLineDetailData, and keeps only the bus entries from the response, converted to BusLive
     * objects.
     */
    public Observable<List<BusLive>> fetchBusLives(final String lineId) {
        HashMap<String, Object> requestMap = RequestParams.getBaseParams();
        requestMap.put("lineId", EncodeUtils.encode(lineId));
        String body = new Gson().toJson(requestMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        Observable<List<BusLive>> observable = HomeServiceProvider.getService().getLineDetailData(requestBody)
                .map(new Function<RequestResult<LineDetailResponse>, List<BusLive>>() {
                    @Override
                    public List<BusLive> apply(RequestResult<LineDetailResponse> lineDetailResponseRequestResult) throws Exception {
                        LineDetailResponse data = lineDetailResponseRequestResult.getData();
                        List<BusLive> busLives = BusDataConverter.toBusLives(data.getBusInfo());
                        return busLives;
                    }
                });
        return observable;
    }

    // Walks the stops up to the selected one; each stop with a bus becomes the first forecast
    // and pushes the previous first one to second place, so the closest buses end up in front.
    private BusYuBaoBean[] buildYuBao(StopBean currentSelected, List<StopBean> stops) {
        // Example: the selected stop has order 5, the stop with order 2 has one approaching bus
        // and the stop with order 4 has one arrived bus. At order 2, num is 3, so slot one becomes
        // "3" and slot two keeps the placeholder. At order 4, num is 1, so slot one becomes "1"
        // and the "3" entry moves to slot two, giving ["1", "3"].
        BusYuBaoBean[] yuBaos = new BusYuBaoBean[2];
        new BusYuBaoBean();
        BusYuBaoBean yuBao1 = new BusYuBaoBean("", "尚未发车");
        BusYuBaoBean yuBao2 = new BusYuBaoBean("", "尚未发车");
        BusYuBaoBean tmp;
        // With no selected stop, both slots hold placeholder entries with an empty count.
        if (currentSelected == null) {
            yuBaos[0] = yuBao1;
            yuBaos[1] = yuBao2;
        } else {
            // Reads stops.get(i) for i from 0 up to the selected order minus one, so the list must
            // hold orders 1, 2 and so on at indexes 0, 1 and so on. A list shorter than the
            // selected order throws IndexOutOfBoundsException.
            for (int i = 0; i < currentSelected.getOrder(); i++) {
                StopBean stop = stops.get(i);
                // The selected stop itself gets a status text with an empty count instead of a
                // stop distance. Approaching buses are checked before arrived ones, so a stop that
                // has both uses only the approaching count.
                if (stop.getOrder() == currentSelected.getOrder()) {
                    if (stop.getWillArrivedBusNum() > 0) {
                        yuBao2 = new BusYuBaoBean("", "即将到站");
                        // Two or more buses at one stop fill both slots with that stop's entry and
                        // drop any earlier entries; a single bus moves the old first entry down to
                        // the second slot.
                        if (stop.getWillArrivedBusNum() > 1) {
                            tmp = new BusYuBaoBean("", "即将到站");
                        } else {
                            tmp = yuBao2;
                            yuBao2 = yuBao1;
                        }
                        yuBao1 = tmp;
                    } else if (stop.getArrivedBusNum() > 0) {
                        yuBao2 = new BusYuBaoBean("", "已经到站");
                        if (stop.getArrivedBusNum() > 1) {
                            tmp = new BusYuBaoBean("", "已经到站");
                        } else {
                            tmp = yuBao2;
                            yuBao2 = yuBao1;
                        }
                        yuBao1 = tmp;
                    }
                } else {
                    // These stops come before the selected one, so num is the gap in stop orders
                    // between this stop and the selected stop.
                    int num = currentSelected.getOrder() - stop.getOrder();
                    if (stop.getWillArrivedBusNum() > 0) {
                        yuBao2 = new BusYuBaoBean(String.valueOf(num), "站后 ");
                        if (stop.getWillArrivedBusNum() > 1) {
                            tmp = new BusYuBaoBean(String.valueOf(num), "站后");
                        } else {
                            tmp = yuBao2;
                            yuBao2 = yuBao1;
                        }
                        yuBao1 = tmp;
                    } else if (stop.getArrivedBusNum() > 0) {
                        yuBao2 = new BusYuBaoBean(String.valueOf(num), "站后");
                        if (stop.getArrivedBusNum() > 1) {
                            tmp = new BusYuBaoBean(String.valueOf(num), "站后");
                        } else {
                            tmp = yuBao2;
                            yuBao2 = yuBao1;
                        }
                        yuBao1 = tmp;
                    }
                }

            }
            yuBaos[0] = yuBao1;
            yuBaos[1] = yuBao2;
        }
        return yuBaos;
    }

    /**
     * Sorts a copy so the caller's list keeps its order, and returns the first element of the
     * sorted copy.
     */
    private StopBean findNearestStop(AMapLocation aMapLocation, List<StopBean> stops) {
        List<StopBean> sortList = new ArrayList<>();
        sortList.addAll(stops);
        // The located coordinates are saved through LocationUtils; the distances below are
        // measured from AppConfig's default latitude and longitude.
        LocationUtils.saveLocation(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        final LatLng center = new LatLng(AppConfig.defaultLatitude, AppConfig.defaultLongitude);
        Collections.sort(sortList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {

                return compareStops((StopBean) o1, (StopBean) o2);
            }

            private int compareStops(StopBean object1, StopBean object2) {
                LatLng latLng1 = new LatLng(object1.getWeidu(), object1.getJingdu());
                double distance1 = AMapUtils.calculateLineDistance(center, latLng1);
                LatLng latLng2 = new LatLng(object2.getWeidu(), object2.getJingdu());
                double distance2 = AMapUtils.calculateLineDistance(center, latLng2);
                // Distances are in meters. Casting the difference to int makes two stops whose
                // distances differ by less than a meter compare as equal, and Collections.sort
                // keeps equal elements in their original order.
                return (int) (distance1 - distance2);
            }
        });
        // An empty stop list makes get(0) throw; inside the zip, that error reaches the onError of
        // loadLineDetail's subscriber.
        return sortList.get(0);
    }
}
