/*
 * Backs the point search screen with device location fixes, saved search history and place search
 * results, each turned into PointBean objects for the view. Each public method builds an RxJava
 * chain that does its database, conversion or map-service work on the io scheduler and delivers
 * the result on the Android main thread to the view through showPoint, showData or showLocation.
 * The only state of its own is the mapService instance, shared by locate and searchPoints. locate
 * hands the view a raw AMapLocation, which loadCurrentLocation can turn into a PointBean.
 * savePoint writes a point to the same history table that loadHistoryPoints reads.
 */
package com.fenvolin.xiaomabus.module_home.mvp.presenter;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.RecyclerRefreshPresenter;
import com.fenvolin.xiaomabus.commonres.db.manager.DaoProvider;
import com.fenvolin.xiaomabus.commonres.db.bean.Address;
import com.fenvolin.xiaomabus.commonres.db.bean.SearchPointHistoryBean;
import com.fenvolin.xiaomabus.commonres.db.bean.SearchPointHistoryDao;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.module_home.converter.PointBeanConverter;
import com.fenvolin.xiaomabus.module_home.mvp.view.LocationPointView;
import com.fenvolin.xiaomabus.sdk_gaodemap.service.MapService;
import com.fenvolin.xiaomabus.sdk_gaodemap.service.MapServiceImpl;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.PointBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class SearchPointPresenter extends RecyclerRefreshPresenter<PointBean, LocationPointView> {
    /**
     * One map service per presenter, created with the presenter and reused for every location and
     * place query it makes.
     */
    private final MapService mapService = new MapServiceImpl();

    public SearchPointPresenter(Context context) {
        super(context);
    }

    /**
     * Unlike the other methods, this one converts on the calling thread and reaches the view at
     * once, with no Rx chain and no database access.
     */
    public void showHistoryPoint(SearchPointHistoryBean history) {
        PointBean model = PointBeanConverter.fromDbLocation(history);
        getView().showPoint(model);
    }

    public void loadCurrentLocation(AMapLocation location) {
        // fromCallable defers the conversion until subscription, so it runs on the io scheduler
        // while showPoint still runs on the main thread.
        Observable.fromCallable(new Callable<PointBean>() {
            @Override
            public PointBean call() throws Exception {
                PointBean pointBean = PointBeanConverter.fromAMapLocation(location);
                return pointBean;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<PointBean>(getContext(), false) {
                    @Override
                    public void onNext(PointBean result) {
                        super.onNext(result);
                        getView().showPoint(result);
                    }
                });
    }

    public void loadHistoryPoints() {
        Observable.fromCallable(new Callable<List<Address>>() {
            @Override
            public List<Address> call() throws Exception {
                SearchPointHistoryDao dao = DaoProvider.getDaoSession().getSearchPointHistoryDao();
                // Rows come newest first, sorted by UpdateTime in descending order.
                List<Address> data = dao.queryBuilder().orderDesc(SearchPointHistoryDao.Properties.UpdateTime).list();
                return data;
            }
        }).map(new Function<List<Address>, List<PointBean>>() {
            @Override
            public List<PointBean> apply(List<Address> searchLocationHistoryBeans) throws Exception {
                // The view receives typed entries: isCache 1 is a header added only when history
                // exists, 3 marks each saved row and 2 is a footer. For example, two saved rows
                // give [1, 3, 3, 2].
                List<PointBean> data = new ArrayList<>();
                if (searchLocationHistoryBeans != null && searchLocationHistoryBeans.size() > 0) {
                    PointBean pointBean = new PointBean();
                    pointBean.setIsCache(1);// leading marker entry, only when history exists
                    data.add(pointBean);
                }
                for (Address address : searchLocationHistoryBeans) {
                    PointBean pointBean = PointBeanConverter.fromDbPoint(address);
                    pointBean.setIsCache(3);// cached history entry
                    data.add(pointBean);
                }

                // The footer is added in every case, so the list is never empty: no history gives
                // just [2].
                PointBean pointBean = new PointBean();
                pointBean.setIsCache(2);// trailing marker entry
                data.add(pointBean);
                return data;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<List<PointBean>>(getContext(), false) {
                    @Override
                    public void onNext(List<PointBean> result) {
                        super.onNext(result);
                        getView().showData(result);
                    }
                });
    }

    public void locate() {
        // The fix reaches showLocation unchanged; turning it into a PointBean is left to
        // loadCurrentLocation.
        mapService.locate(getContext()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<AMapLocation>(getContext(), false) {
                    @Override
                    public void onNext(AMapLocation result) {
                        super.onNext(result);
                        getView().showLocation(result);
                    }
                });
    }

    /**
     * The query uses the context passed in, while the subscriber uses the presenter's own
     * getContext(). Results go to the same showData call that shows the history list.
     */
    public void searchPoints(Context context, String query, String area, String extension) {
        mapService.queryPois(context, query, area, extension).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<List<PointBean>>(getContext(), false) {
                    @Override
                    public void onNext(List<PointBean> result) {
                        super.onNext(result);
                        getView().showData(result);
                    }
                });
    }

    /**
     * Stores the point on io and shows the caller's original PointBean, not the stored Address.
     * This happens only after the write succeeds, because onNext does not run when the chain
     * errors.
     */
    public void savePoint(PointBean point) {
        Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                Address address = PointBeanConverter.toDbPoint(point);
                // insertOrReplace overwrites a row with the same key instead of adding a second
                // one. The returned id is not passed to the view.
                Long id = DaoProvider.getDaoSession().getSearchPointHistoryDao().insertOrReplace(address);
                return id;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<Long>(getContext(), false) {
                    @Override
                    public void onNext(Long result) {
                        super.onNext(result);
                        getView().showPoint(point);
                    }
                });
    }
}
