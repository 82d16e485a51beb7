/*
 * Drives the stop and line search screen. It lists saved searches from the local database, clears
 * them, saves a chosen entry and searches stations on the server. Every method runs its database
 * or network work on io and delivers to the view on the main thread through showData, showRecord
 * or a page launch. A history list always ends with exactly one type 3 entry: a clear-history item
 * when rows exist, otherwise a placeholder. clearHistoryStopLines emits that same placeholder, so
 * the screen matches what a fresh load would show.
 */
package com.fenvolin.xiaomabus.module_home.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.architecture.c.ApiException;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.RecyclerRefreshPresenter;
import com.fenvolin.xiaomabus.commonres.db.manager.DaoProvider;
import com.fenvolin.xiaomabus.commonres.db.bean.RouteHistory;
import com.fenvolin.xiaomabus.commonres.db.bean.SearchStopLineBeanDao;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.http.RequestParams;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.module_home.api.HomeServiceProvider;
import com.fenvolin.xiaomabus.module_home.converter.BusDataConverter;
import com.fenvolin.xiaomabus.module_home.mvp.entity.NearbyBean;
import com.fenvolin.xiaomabus.module_home.mvp.ui.activity.StopDetailActivity;
import com.fenvolin.xiaomabus.module_home.mvp.view.CachedRecordListView;
import com.fenvolin.xiaomabus.module_home.response.SearchResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class StopLinePresenter extends RecyclerRefreshPresenter<RouteHistory, CachedRecordListView> {

    public StopLinePresenter(Context context) {
        super(context);
    }

    /**
     * Reads every saved row with the newest first (UpdateTime descending), then adds one type 3
     * entry whose title depends on whether any rows exist.
     */
    public void loadHistoryStopLines() {
        Observable.fromCallable(new Callable<List<RouteHistory>>() {
            @Override
            public List<RouteHistory> call() throws Exception {
                SearchStopLineBeanDao dao = DaoProvider.getDaoSession().getSearchStopLineBeanDao();
                List<RouteHistory> data = dao.queryBuilder().orderDesc(SearchStopLineBeanDao.Properties.UpdateTime).list();
                return data;
            }
        }).map(new Function<List<RouteHistory>, List<RouteHistory>>() {
            @Override
            public List<RouteHistory> apply(List<RouteHistory> routeHistories) throws Exception {
                // For example, four stored rows give five items, the last being the clear-history
                // entry. A null or empty result is replaced by a new list holding only the
                // placeholder entry.
                if (routeHistories != null && routeHistories.size() > 0) {
                    RouteHistory history = new RouteHistory();
                    history.setTitle("清空历史记录");
                    history.setType(3);
                    // Adding at index size appends, so this entry sits after the oldest row.
                    routeHistories.add(routeHistories.size(), history);
                } else {
                    routeHistories = new ArrayList<>();
                    RouteHistory history = new RouteHistory();
                    history.setTitle("暂无历史记录");
                    history.setType(3);
                    routeHistories.add(history);
                }
                return routeHistories;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<List<RouteHistory>>(getContext(), false) {
                    @Override
                    public void onNext(List<RouteHistory> result) {
                        super.onNext(result);
                        getView().showData(result);
                    }
                });
    }

    /**
     * Deletes every stored row, then emits the same one-entry placeholder list that an empty load
     * produces.
     */
    public void clearHistoryStopLines() {
        Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                SearchStopLineBeanDao dao = DaoProvider.getDaoSession().getSearchStopLineBeanDao();
                dao.deleteAll();
                return 1;
            }
        }).map(new Function<Integer, List<RouteHistory>>() {
            @Override
            public List<RouteHistory> apply(Integer integer) throws Exception {
                List<RouteHistory> routeHistories = new ArrayList<>();
                RouteHistory history = new RouteHistory();
                history.setTitle("暂无历史记录");
                history.setType(3);
                routeHistories.add(history);
                return routeHistories;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<List<RouteHistory>>(getContext(), false) {
                    @Override
                    public void onNext(List<RouteHistory> result) {
                        super.onNext(result);
                        getView().showData(result);
                    }

                    // If the delete fails, showData is not called, so the old list stays on screen
                    // and a toast reports the failure.
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                        ToastUtils.showToast("清空历史记录失败");
                    }
                });
    }

    /**
     * Copies the entry's fields into a new RouteHistory instead of storing the caller's object. It
     * stamps UpdateTime with the current time and sets the history flag, so a saved entry moves to
     * the top of the next loadHistoryStopLines.
     */
    public void saveStopLineHistory(RouteHistory history) {
        Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                RouteHistory dbLocation = new RouteHistory();
                dbLocation.setType(history.getType());
                dbLocation.setTitle(history.getTitle());
                dbLocation.setEndStation(history.getEndStation());
                dbLocation.setEndTime(history.getEndTime());
                dbLocation.setId(history.getId());
                dbLocation.setJingdu(history.getJingdu());
                dbLocation.setStartStation(history.getStartStation());
                dbLocation.setStartTime(history.getStartTime());
                dbLocation.setSubTitle(history.getSubTitle());
                dbLocation.setWeidu(history.getWeidu());
                dbLocation.setUpdateTime(RouteHistory.currentTime());
                dbLocation.setHistory(true);
                // insertOrReplace replaces a row with the same key rather than adding a duplicate.
                Long id = DaoProvider.getDaoSession().getSearchStopLineBeanDao().insertOrReplace(dbLocation);
                return id;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<Long>(getContext(), false) {
                    @Override
                    public void onNext(Long result) {
                        // Navigation or showRecord runs only after the insert succeeds. On a
                        // database error onNext never runs, so the tap has no visible effect.
                        super.onNext(result);
                        // type 1 entries open the stop detail page
                        if (history.getType() == 1) {
                            // The entry's id and title become the stop id and stop name passed to
                            // the detail page.
                            NearbyBean nearbyBean = new NearbyBean();
                            nearbyBean.setStopId(history.getId());
                            nearbyBean.setStopName(history.getTitle());
                            StopDetailActivity.start(getContext(), nearbyBean);
                        } else {
                            getView().showRecord(history);
                        }
                    }
                });
    }

    /**
     * The keyword is sent as given, while StationDetailPresenter encodes its destinationId.
     */
    public void searchStopLines(String keyWord) {
        HashMap<String, Object> params = RequestParams.getParams();
        params.put("keyword", keyWord);
        Gson gson = new Gson();
        String json = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        Observable<SearchResponse> observable = HomeServiceProvider.getService().searchStations(body)
                .map(new Function<RequestResult<SearchResponse>, SearchResponse>() {
                    @Override
                    public SearchResponse apply(RequestResult<SearchResponse> result) throws Exception {
                        // The same unwrap rule as StationDetailPresenter: a failure or null data
                        // becomes an ApiException and reaches onError instead of the view.
                        if (!result.isSuccess() || result.getData() == null) {
                            throw new ApiException("获取数据失败");
                        }
                        return result.getData();
                    }
                });

        observable
                .map(new Function<SearchResponse, List<RouteHistory>>() {
                    @Override
                    public List<RouteHistory> apply(SearchResponse searchResponse) throws Exception {
                        // Search results become RouteHistory items and go to the same showData
                        // call as saved history, so one list type serves both.
                        return BusDataConverter.toSearchResults(searchResponse);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<List<RouteHistory>>(getContext(), false) {
                    @Override
                    public void onNext(List<RouteHistory> data) {
                        super.onNext(data);
                        getView().showData(data);
                    }
                });
    }

}
