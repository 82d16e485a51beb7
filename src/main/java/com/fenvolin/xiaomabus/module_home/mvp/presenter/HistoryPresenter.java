/*
 * Reads the saved route lines from the local database and hands them to a CachedItemListView for
 * display. loadHistory wraps the DAO query in an Observable, so the read runs on an io thread and
 * the result reaches the view on the main thread.
 */
package com.fenvolin.xiaomabus.module_home.mvp.presenter;

import android.content.Context;

import com.fenvolin.xiaomabus.architecture.mvp.refresh.RecyclerRefreshPresenter;
import com.fenvolin.xiaomabus.commonres.db.bean.Line;
import com.fenvolin.xiaomabus.commonres.db.manager.DaoProvider;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.module_home.mvp.view.CachedItemListView;
import com.fenvolin.xiaomabus.sdk_gaodemap.service.MapService;
import com.fenvolin.xiaomabus.sdk_gaodemap.service.MapServiceImpl;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

public class HistoryPresenter extends RecyclerRefreshPresenter<Line, CachedItemListView> {

    private final MapService routeRepository = new MapServiceImpl();

    public HistoryPresenter(Context context) {
        super(context);
    }

    /**
     * Loads every saved Line on the subscribeOn scheduler and passes the DAO's list to the view
     * unchanged. There is no onError override, so a database failure gets only ProgressSubscriber's
     * default handling.
     */
    public void loadHistory() {
        // fromCallable defers the query until subscription, which is why subscribeOn below can
        // move it onto an io thread.
        Observable.fromCallable(new Callable<List<Line>>() {
            @Override
            public List<Line> call() throws Exception {
                return queryAll();
            }

            private List<Line> queryAll() throws Exception{
                // Whatever loadAll yields is passed on as is, so an empty table reaches the view
                // as an empty list rather than as an error.
                List<Line> result = DaoProvider.getDaoSession().getRouteLineDao().loadAll();
                return result;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<List<Line>>(getContext(), getView().isLoading()) {
                    @Override
                    public void onNext(List<Line> bean) {
                        super.onNext(bean);
                        // Called on the main thread because of observeOn, after
                        // ProgressSubscriber's own onNext has run.
                        getView().showData(bean);
                    }
                });
    }

}
