/*
 * Runs a repeating check for arrival reminders. The intent only starts a timer whose period comes
 * from the refresh setting, and each tick loads the enabled reminders from the local database. For
 * each one it fetches the line's live detail and marks the reminder as matched when some bus sits
 * the configured number of stops before the reminder's stop. Matches then show a notification,
 * switch that reminder off in the database so it fires once, and post two events on the main
 * thread. The timer handle is a static field shared by every instance, so starting again stops the
 * previous timer first.
 */
package com.fenvolin.xiaomabus.module_home.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.architecture.event.EventMessage;
import com.fenvolin.xiaomabus.commonres.account.SettingsPreferences;
import com.fenvolin.xiaomabus.commonres.db.bean.ArrivalReminder;
import com.fenvolin.xiaomabus.commonres.db.bean.LineDao;
import com.fenvolin.xiaomabus.commonres.db.manager.DaoProvider;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.http.RequestParams;
import com.fenvolin.xiaomabus.commonres.util.EncodeUtils;
import com.fenvolin.xiaomabus.module_home.api.HomeServiceProvider;
import com.fenvolin.xiaomabus.module_home.converter.BusDataConverter;
import com.fenvolin.xiaomabus.module_home.mvp.entity.BusInfoBean;
import com.fenvolin.xiaomabus.module_home.mvp.entity.BusLive;
import com.fenvolin.xiaomabus.module_home.mvp.entity.StopBean;
import com.fenvolin.xiaomabus.module_home.response.LineDetailBus;
import com.fenvolin.xiaomabus.module_home.response.LineDetailLine;
import com.fenvolin.xiaomabus.module_home.response.LineDetailResponse;
import com.fenvolin.xiaomabus.module_home.response.LineDetailStation;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.simple.eventbus.EventBus;

public class AlarmService extends IntentService {

    public AlarmService() {
        super("AlarmService");
    }

    private static final Long pollIntervalMillis = 600000L;

    /**
     * Static, so the handle outlives a single service instance and any later start can dispose it.
     */
    private static Disposable disposable;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Subscribing returns at once, and the timer keeps running on RxJava schedulers after this
        // method ends.
        startPolling();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("AlarmService", "onDestroy");
    }

    public void startPolling() {
        // Settings 0 and 2 give a 15 second period and setting 1 gives 10 seconds; any other value
        // leaves time at 0.
        int refreshFrequency = SettingsPreferences.getInstance().getRefreshFrequency();
        int time = 0;
        switch (refreshFrequency) {
            case 0:
            case 2:
                time = 15;
                break;
            case 1:
                time = 10;
                break;
            default:
                break;
        }
        // Disposes the timer from an earlier start, so only one polling stream is kept in the
        // static field.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // The first tick comes after one full period, for example 15 seconds with setting 0, not
        // at once.
        Observable.interval(time, time, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(this, false) {

                    @Override
                    public void onNext(Object value) {
                        handleTick((Long) value);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Stores the handle so the next startPolling call can stop this timer.
                        disposable = d;
                    }

                    public void handleTick(Long tick) {
                        // ProgressSubscriber gets the tick first. A new check then starts on each
                        // tick, whether or not the last one has finished.
                        super.onNext(tick);
                        checkArrivals();
                    }
                });

    }

    private void checkArrivals() {
        loadEnabledLines()
                .flatMap(new Function<List<ArrivalReminder>, ObservableSource<RemindBean>>() {
                    @Override
                    public ObservableSource<RemindBean> apply(List<ArrivalReminder> lines) throws Exception {
                        List<Observable<RemindBean>> remindBeanList = new ArrayList<>();
                        for (ArrivalReminder line : lines) {
                            remindBeanList.add(buildRemindBean(line));
                        }
                        return Observable.concat(remindBeanList);
                    }
                })
                .map(new Function<RemindBean, RemindBean>() {
                    @Override
                    public RemindBean apply(RemindBean remindBean) throws Exception {
                        // The count is only logged here; the match itself was already decided in
                        // buildRemindBean.
                        int count = SettingsPreferences.getInstance().getRemind();
                        if (remindBean.isRemind()) {
                            Log.e("AlarmService", ("开启提醒 " + remindBean.getLineName()) + "  距离当前站还有" + count + "站");
                            AlarmNotifier.show(AlarmService.this, remindBean);
                        } else {
                            Log.e("AlarmService", ("不提醒 " + remindBean.getLineName()) + "   距离当前站还有" + count + "站");
                        }
                        return remindBean;
                    }
                })
                .map(new Function<RemindBean, RemindBean>() {
                    @Override
                    public RemindBean apply(RemindBean remindBean) throws Exception {
                        // Turns off the stored reminder matched by line ID and stop ID, so the
                        // next tick's loadEnabledLines no longer returns it and the alert fires
                        // once; unique() expects at most one such row.
                        if(remindBean.isRemind()) {
                            LineDao lineDao = DaoProvider.getDaoSession().getLineDao();
                            ArrivalReminder arrivalReminder = lineDao.queryBuilder().where(LineDao.Properties.lineId.eq(remindBean.getLineId()),LineDao.Properties.stopId.eq(remindBean.getStopId())).unique();
                            if (arrivalReminder != null) {
                                arrivalReminder.setRemind(false);
                                lineDao.insertOrReplace(arrivalReminder);
                            }
                        }
                        return remindBean;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(this, false) {

                    @Override
                    public void onNext(Object value) {
                        handleArrivals((RemindBean) value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    public void handleArrivals(RemindBean remindBean) {
                        super.onNext(remindBean);
                        // Only matched reminders post the two events, which observeOn delivers on
                        // the main thread.
                        if (remindBean.isRemind()) {
                            EventBus.getDefault().post(new EventMessage(3001));
                            EventBus.getDefault().post(new EventMessage(3002));
                        }
                    }
                });
    }

    /**
     * Reads every stored reminder when subscribed and keeps those whose remind flag is set.
     */
    private Observable<List<ArrivalReminder>> loadEnabledLines() {
        return Observable.fromCallable(new Callable<List<ArrivalReminder>>() {
            @Override
            public List<ArrivalReminder> call() throws Exception {
                List<ArrivalReminder> enableLines = new ArrayList<>();
                List<ArrivalReminder> lines = DaoProvider.getDaoSession().getLineDao().loadAll();
                for (ArrivalReminder line : lines) {
                    if (line.isRemind()) {
                        enableLines.add(line);
                    }
                }
                return enableLines;
            }
        });
    }

    /**
     * Builds the request from the base parameters plus the encoded line ID under lineCode, sent as
     * a JSON body.
     */
    public Observable<RemindBean> buildRemindBean(ArrivalReminder arrivalReminder) {
        HashMap<String, Object> params = RequestParams.getBaseParams();
        params.put("lineCode", EncodeUtils.encode(arrivalReminder.getLineId()));
        String json = new Gson().toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        return HomeServiceProvider.getService().getLineDetail(requestBody)
                .map(new Function<RequestResult<LineDetailResponse>, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> apply(RequestResult<LineDetailResponse> requestResult) throws Exception {
                        // Converts the reply into stops, line info and live buses under the keys
                        // STOPS, BUS and BUS_LIVES. The next step reads BUS and BUS_LIVES back by
                        // those keys, so renaming a key breaks it.
                        Map<String, Object> map = new HashMap<>();
                        LineDetailResponse data = requestResult.getData();
                        List<LineDetailStation> stations = data.getStations();
                        List<StopBean> stopBeans = BusDataConverter.toStopBeans(stations);

                        LineDetailLine lineDetailLine = data.getLine();
                        BusInfoBean busInfoBean = BusDataConverter.toBusInfo(lineDetailLine);


                        List<LineDetailBus> busInfos = data.getBusInfo();
                        List<BusLive> lines = BusDataConverter.toBusLives(busInfos);

                        map.put("STOPS", stopBeans);
                        map.put("BUS", busInfoBean);
                        map.put("BUS_LIVES", lines);

                        return map;
                    }
                })
                .map(new Function<Map<String, Object>, RemindBean>() {
                    @Override
                    public RemindBean apply(Map<String, Object> map) throws Exception {
                        BusInfoBean busInfoBean = (BusInfoBean) map.get("BUS");
                        List<BusLive> lines = (List<BusLive>) map.get("BUS_LIVES");
                        // A bus matches when its order equals the reminder's order minus the
                        // count. For example, stop 8 with count 2 matches a bus at order 6, and
                        // with count 0 the bus must be at order 8.
                        int count = SettingsPreferences.getInstance().getRemind();
                        RemindBean remindBean = new RemindBean();
                        // Stop and line IDs come from the stored reminder, while the line name
                        // comes from the fresh reply.
                        remindBean.setLineId(arrivalReminder.getLineId());
                        remindBean.setStopName(arrivalReminder.getStopName());
                        remindBean.setLineName(busInfoBean.getLineName());
                        remindBean.setStopId(arrivalReminder.getStopId());
                        // The first matching bus wins and supplies the car ID; with no match the
                        // bean keeps isRemind false.
                        for (BusLive busLive : lines) {
                            if (busLive.getOrder() == arrivalReminder.getOrder() - count) {
                                remindBean.setRemind(true);
                                remindBean.setCarId(busLive.getCarId());
                                break;
                            }
                        }
                        return remindBean;
                    }
                });

    }

}
