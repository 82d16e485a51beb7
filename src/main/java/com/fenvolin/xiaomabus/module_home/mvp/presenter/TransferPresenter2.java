/*
 * Looks up transfer plans between two points after recording the pair in the route history.
 * searchTransfers first runs saveRouteHistory, which converts the points to a Line, inserts or
 * replaces it in the database and posts an EventBus message with code 3000, and only then queries
 * the map service. The plans reach the TransferIndexView through showData on the main thread, and
 * setStatus forwards a selection straight to the view.
 */
package com.fenvolin.xiaomabus.module_home.mvp.presenter;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.fenvolin.xiaomabus.architecture.event.EventMessage;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.RecyclerRefreshPresenter;
import com.fenvolin.xiaomabus.commonres.db.bean.Line;
import com.fenvolin.xiaomabus.commonres.db.manager.DaoProvider;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.util.LocationUtils;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.module_home.mvp.view.TransferIndexView;
import com.fenvolin.xiaomabus.module_home.converter.PointBeanConverter;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.PointBean;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.TransferBean;
import com.fenvolin.xiaomabus.sdk_gaodemap.service.MapService;
import com.fenvolin.xiaomabus.sdk_gaodemap.service.MapServiceImpl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

import org.simple.eventbus.EventBus;

public class TransferPresenter2 extends RecyclerRefreshPresenter<TransferBean, TransferIndexView> {

    private final MapService routeRepository = new MapServiceImpl();

    public TransferPresenter2(Context context) {
        super(context);
    }

    public void searchTransfers(Context context, PointBean start, PointBean end, String cityCode) {
        // With either point missing a toast is shown and neither the history nor the query is
        // touched.
        if (null == start || null == end) {
            ToastUtils.showToast("请选择地址");
            return;
        }
        LatLonPoint startLatLng = new LatLonPoint(start.getWeidu(), start.getJindu());
        LatLonPoint endLatLng = new LatLonPoint(end.getWeidu(), end.getJindu());
        // History is written before the query starts, so the pair is saved even when planning
        // later fails or returns no plans.
        saveRouteHistory(start, end)
                .flatMap(new Function<Long, ObservableSource<List<TransferBean>>>() {
                    @Override
                    public ObservableSource<List<TransferBean>> apply(Long l) throws Exception {
                        return routeRepository.queryTransfers(context, startLatLng, endLatLng, cityCode);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<List<TransferBean>>(getContext(), true) {
                    @Override
                    public void onNext(List<TransferBean> bean) {
                        super.onNext(bean);
                        // An empty result picks its toast from the straight distance between the
                        // points: 2000 or less, in LocationUtils.getDistance's units, gets the
                        // too-close message, anything farther the generic failure one; the empty
                        // list is still passed to showData.
                        if (null != bean && bean.size() == 0) {
                            // getDistance is given longitude before latitude for each point.
                            if (LocationUtils.getDistance(start.getJindu(), start.getWeidu(), end.getJindu(), end.getWeidu()) <= 2000) {
                                ToastUtils.showToast("路线规划失败：起点终点太近");
                            } else {
                                ToastUtils.showToast("规划失败，请稍后重试");
                            }
                        }
                        getView().showData(bean);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // On error only a toast is shown; showData is not called, so the view
                        // keeps its earlier list.
                        ToastUtils.showToast("规划失败，请稍后重试");
                    }
                });


    }

    private Observable<Long> saveRouteHistory(PointBean start, PointBean end) {
        return Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                Line line = PointBeanConverter.toDbRoute(start, end);

                // insertOrReplace returns the row id, which only serves as the value flatMap waits
                // for before the query starts.
                long id = DaoProvider.getDaoSession().getRouteLineDao().insertOrReplace(line);
                EventBus.getDefault().post(new EventMessage(3000));
                return id;
            }

        });
    }

    public void setStatus(int status) {
        getView().selectTransfer(status);
    }

}
