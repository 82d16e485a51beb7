/*
 * Drives a location-picking screen. It gets the device location or POI search results from
 * MapService, reads and writes saved points through DaoProvider's DAO session, and pushes the
 * results to a LocationPointView. Every chain does its work on an io thread, calls the view on the
 * main thread, and uses a ProgressSubscriber whose second argument is false. PointBeanConverter
 * moves points between AMapLocation, PointBean and the database beans. selectLocation and
 * selectPoint both write through cachePoint and then refresh the view, while loadCachedPoints
 * reads the history back with marker items added.
 */
package com.fenvolin.xiaomabus.module_common.mvp.presenter;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.RecyclerRefreshPresenter;
import com.fenvolin.xiaomabus.commonres.db.bean.Address;
import com.fenvolin.xiaomabus.commonres.db.bean.SearchPointHistoryBean;
import com.fenvolin.xiaomabus.commonres.db.manager.DaoProvider;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.module_common.mvp.view.LocationPointView;
import com.fenvolin.xiaomabus.module_common.utils.PointBeanConverter;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.PointBean;
import com.fenvolin.xiaomabus.sdk_gaodemap.service.MapService;
import com.fenvolin.xiaomabus.sdk_gaodemap.service.MapServiceImpl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class LocationPresenter extends RecyclerRefreshPresenter<PointBean, LocationPointView> {

    /**
     * Created once in the constructor and shared by locateCurrent and searchPoints.
     */
    private final MapService locationService;

    public LocationPresenter(Context context) {
        super(context);
        locationService = new MapServiceImpl();
    }

    public void selectLocation(final AMapLocation location, final Long addressType) {

        // The conversion runs inside fromCallable, so it also happens on the io thread. In RxJava
        // 2, a null returned by the callable becomes an error rather than an item.
        Observable.fromCallable(new Callable<PointBean>() {
            @Override
            public PointBean call() throws Exception {
                return PointBeanConverter.fromLocation(location);
            }
        }).flatMap(new Function<PointBean, ObservableSource<Long>>() {
            @Override
            public ObservableSource<Long> apply(PointBean point) throws Exception {
                // Only the id returned by cachePoint reaches onNext; unlike selectPoint, this path
                // makes no insertPoint call.
                return cachePoint(point, addressType);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<Long>(getContext(), false) {
                    @Override
                    public void onNext(Long o) {
                        handleSelected(o);
                    }

                    public void handleSelected(Long id) {
                        super.onNext(id);
                        // The toast means roughly "current location selected". It and
                        // refreshLocation run only after the DAO write has returned, because
                        // onNext follows that write.
                        ToastUtils.showToast("选中当前位置");
                        getView().refreshLocation();
                    }
                });
    }

    /**
     * Performs two sequential writes, cachePoint first and then insertPoint for the same point.
     * The Long from the first write is ignored and onNext receives the second one. If the first
     * write throws, the second never runs.
     */
    public void selectPoint(final PointBean point, Long addressType) {

        cachePoint(point, addressType)
                .flatMap(new Function<Long, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(Long aLong) throws Exception {
                        return insertPoint(point);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<Long>(getContext(), false) {
                    @Override
                    public void onNext(Long o) {
                        handleInserted(o);
                    }

                    public void handleInserted(Long id) {
                        super.onNext(id);
                        getView().refreshLocation();
                    }
                });
    }

    /**
     * Deferred: nothing is written until the Observable is subscribed, and the write then runs on
     * the scheduler the caller chose, which is io in both callers here. The converter combines the
     * point with addressType before insertOrReplace.
     */
    private Observable<Long> cachePoint(final PointBean point, final Long addressType) {
        return Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                SearchPointHistoryBean bean = PointBeanConverter.toDbBean(point, addressType);
                return DaoProvider.getDaoSession().getAddressDao().insertOrReplace(bean);
            }
        });
    }


    /**
     * Requests the device location from MapService using the presenter's Context and passes each
     * emitted location to showLocation.
     */
    public void locateCurrent() {
        locationService.locate(getContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<AMapLocation>(getContext(), false) {
                    @Override
                    public void onNext(AMapLocation o) {
                        handleLocation(o);
                    }

                    public void handleLocation(AMapLocation location) {
                        super.onNext(location);
                        getView().showLocation(location);
                    }
                });
    }

    /**
     * The context argument goes to the POI query, while the ProgressSubscriber uses the
     * presenter's own context. keyword, region and dataTypes are passed through unchanged.
     */
    public void searchPoints(final Context context, String keyword, String region, String dataTypes) {

        locationService.queryPois(context, keyword, region, dataTypes)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<List<PointBean>>(getContext(), false) {
                    @Override
                    public void onNext(List<PointBean> o) {
                        handleList(o);
                    }

                    public void handleList(List<PointBean> points) {
                        super.onNext(points);
                        getView().showData(points);
                    }
                });
    }

    /**
     * Loads every saved history row and wraps the rows with marker items for the list.
     */
    public void loadCachedPoints() {

        Observable
                .fromCallable(new Callable<List<Address>>() {
                    @Override
                    public List<Address> call() throws Exception {
                        return DaoProvider.getDaoSession().getSearchPointHistoryDao().loadAll();
                    }
                })
                .map(new Function<List<Address>, List<PointBean>>() {
                    @Override
                    public List<PointBean> apply(List<Address> addressDbBeans) throws Exception {
                        List<PointBean> pointBeans = new ArrayList<>();
                        // A leading PointBean with isCache 1 is added only when at least one row
                        // was loaded, while a trailing one with isCache 2 is added every time. Two
                        // saved rows give four items: marker 1, the two converted rows, then
                        // marker 2. An empty table gives just the marker 2 item.
                        if (addressDbBeans != null && addressDbBeans.size() > 0) {
                            PointBean firstItem = new PointBean();
                            firstItem.setIsCache(1);
                            pointBeans.add(firstItem);
                        }

                        for (Address dbBean : addressDbBeans) {
                            // Each row is converted individually, keeping the order returned by
                            // loadAll.
                            PointBean pointBean = PointBeanConverter.toPointBean(dbBean);
                            pointBeans.add(pointBean);
                        }

                        PointBean lastItem = new PointBean();
                        lastItem.setIsCache(2);
                        pointBeans.add(lastItem);
                        return pointBeans;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<List<PointBean>>(getContext(), false) {
                    @Override
                    public void onNext(List<PointBean> o) {
                        handlePoints(o);
                    }

                    public void handlePoints(List<PointBean> points) {
                        super.onNext(points);
                        getView().showData(points);
                    }
                });
    }

    /**
     * Public and deferred like cachePoint: the write happens only on subscription, and the
     * Observable emits the Long returned by insertOrReplace.
     */
    public Observable<Long> insertPoint(final PointBean point) {
        return Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                Address dbBean = PointBeanConverter.toDbBean(point);
                return DaoProvider.getDaoSession().getSearchPointHistoryDao().insertOrReplace(dbBean);
            }
        });
    }
}
