/*
 * Presents the user's collected bus lines with live data and their arrival-reminder state.
 * refreshCollections reads the collected line and stop pairs from the local LineDao table, posts
 * them to the favorites real-time endpoint, unwraps and converts the reply, then marks each line
 * whose stored reminder is on, before calling showData. toggleNotification flips the reminder flag
 * on one stored line and stop row, allowing at most three active reminders, and reports the new
 * state with showCollectionState. Both flows do their database and network work on the io
 * scheduler and reach the view on the main thread.
 */
package com.fenvolin.xiaomabus.module_home.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.architecture.c.ApiException;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.RecyclerRefreshPresenter;
import com.fenvolin.xiaomabus.commonres.db.bean.ArrivalReminder;
import com.fenvolin.xiaomabus.commonres.db.bean.LineDao;
import com.fenvolin.xiaomabus.commonres.db.manager.DaoProvider;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.http.RequestParams;
import com.fenvolin.xiaomabus.module_home.api.HomeServiceProvider;
import com.fenvolin.xiaomabus.module_home.mvp.view.CollectionLineListView;
import com.fenvolin.xiaomabus.module_home.mvp.entity.CollectionLineBean;
import com.fenvolin.xiaomabus.module_home.mvp.entity.CollectionLineResp;
import com.fenvolin.xiaomabus.module_home.response.FavoriteLinesRealTimeDataResponse;
import com.fenvolin.xiaomabus.module_home.converter.BusDataConverter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CollectionLinePresenter extends RecyclerRefreshPresenter<CollectionLineBean,CollectionLineListView> {
    public CollectionLinePresenter(Context context){
        super(context);
    }

    /**
     * Flips the reminder flag for the stored row matching lineId and stopId, and passes the new
     * flag with the list position back to the view.
     */
    public void toggleNotification(final String lineId,final String stopId,final int position){
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                LineDao lineDao= DaoProvider.getDaoSession().getLineDao();
               // greenDAO's unique() returns the single row matching both lineId and stopId.
               ArrivalReminder arrivalReminder= lineDao.queryBuilder().where(LineDao.Properties.lineId.eq(lineId),LineDao.Properties.stopId.eq(stopId)).unique();
               // The limit is checked only when turning a reminder on; turning one off is never
               // blocked. With three rows already reminding, a fourth request throws ApiException
               // and no row is changed.
               if(!arrivalReminder.isRemind()){
                   List<ArrivalReminder> remindList= DaoProvider.getDaoSession().getLineDao().queryBuilder().where(LineDao.Properties.isRemind.eq(true)).list();
                   if(remindList!=null&&remindList.size()>=3){
                       throw new ApiException("最多设置三个提醒");
                   }
               }
               // The flag is inverted and the update time stamped before insertOrReplace writes
               // the row back, so the existing row is replaced with the new values.
               arrivalReminder.setRemind(!arrivalReminder.isRemind());
               arrivalReminder.setUpdateTime(ArrivalReminder.currentTime());
               lineDao.insertOrReplace(arrivalReminder);
               return  arrivalReminder.isRemind();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<Boolean>(getContext(),getView().isLoading()) {
                    @Override
                    public void onNext(Boolean result) {
                        super.onNext(result);
                        getView().showCollectionState(result,position);
                    }

                    // Errors, including the three-reminder limit, go only to ProgressSubscriber;
                    // showCollectionState is not called, so the item keeps its old state.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * The pipeline runs in this order: local collected rows, then a network request, then
     * unwrapping the reply, then conversion, then reminder marking, then the view. A failure at
     * any step before the conversion ends in showError.
     */
    public void refreshCollections(){
        queryCollectionLines()
                .flatMap(new Function<List<CollectionLineResp>, ObservableSource<RequestResult<List<FavoriteLinesRealTimeDataResponse>>>>() {
                    @Override
                    public ObservableSource<RequestResult<List<FavoriteLinesRealTimeDataResponse>>> apply(List<CollectionLineResp> collectionLineResps) throws Exception {
                        return requestRealTimeData(collectionLineResps);
                    }
                })
                .map(new Function<RequestResult<List<FavoriteLinesRealTimeDataResponse>>, List<FavoriteLinesRealTimeDataResponse>>() {
                    @Override
                    public List<FavoriteLinesRealTimeDataResponse> apply(RequestResult<List<FavoriteLinesRealTimeDataResponse>> result) throws Exception {
                        // A reply that is not successful, or that has no data, becomes an
                        // ApiException, which leads to showError.
                        if (result.isSuccess()&&result.getData()!=null) {
                            return result.getData();
                        }else {
                            throw new ApiException("获取数据失败");
                        }
                    }
                })
                .map(new Function<List<FavoriteLinesRealTimeDataResponse>, List<CollectionLineBean>>() {
                    @Override
                    public List<CollectionLineBean> apply(List<FavoriteLinesRealTimeDataResponse> response) throws Exception {
                        List<CollectionLineBean> result=null;
                        // If the converter throws, the view gets an empty list through showData
                        // instead of an error.
                        try{
                            result= BusDataConverter.toCollectionLines(response);
                        }catch (Exception e){
                            result=new ArrayList<>();
                        }
                        return result;
                    }
                })
                .map(new Function<List<CollectionLineBean>, List<CollectionLineBean>>() {
                    @Override
                    public List<CollectionLineBean> apply(List<CollectionLineBean> collectionLines) throws Exception {
                        LineDao lineDao= DaoProvider.getDaoSession().getLineDao();
                        // Each converted line is matched back to its stored row by lineId and
                        // stopId. The notification flag is only ever set to true, and only when a
                        // row exists, has a non-empty lineId and has its reminder on; otherwise it
                        // keeps the value set by the converter.
                        for(CollectionLineBean line:collectionLines){
                            ArrivalReminder arrivalReminder= lineDao.queryBuilder().where(LineDao.Properties.lineId.eq(line.getLineId()),LineDao.Properties.stopId.eq(line.getStopId())).unique();
                            if(arrivalReminder!=null&&!TextUtils.isEmpty(arrivalReminder.getLineId())) {
                                if (arrivalReminder.isRemind()) {
                                    line.setNotification(true);
                                }
                            }
                        }
                        return collectionLines;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<List<CollectionLineBean>>(getContext(), getView().isLoading()) {
                    @Override
                    public void onNext(List<CollectionLineBean> result) {
                        super.onNext(result);
                        getView().showData(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Unlike toggleNotification, a failed refresh also tells the view through
                        // showError.
                        getView().showError();
                    }
                });
    }

    /**
     * Reads every collected row, newest createTime first, and reduces each row to a lineId and
     * stopId pair, keeping that order. With no collected rows, the result is an empty list, and it
     * is still posted.
     */
    private Observable<List<CollectionLineResp>> queryCollectionLines(){
        return  Observable.fromCallable(new Callable<List<ArrivalReminder>>() {
            @Override
            public List<ArrivalReminder> call() throws Exception {
                return DaoProvider.getDaoSession()
                        .getLineDao()
                        .queryBuilder()
                        .where(LineDao.Properties.isCollected.eq(true))
                        .orderDesc(LineDao.Properties.createTime)
                        .build().list();
            }
        }).map(new Function<List<ArrivalReminder>, List<CollectionLineResp>>() {
            @Override
            public List<CollectionLineResp> apply(List<ArrivalReminder> arrivalReminders) throws Exception {
                List<CollectionLineResp> result = new ArrayList<>();
                for (ArrivalReminder arrivalReminder : arrivalReminders) {
                    String lineId = arrivalReminder.getLineId();
                    String stopId = arrivalReminder.getStopId();
                    result.add(new CollectionLineResp(lineId, stopId));
                }
                return result;
            }
        });
    }
    /**
     * Adds the pairs under "favorites" to the common params, sends the Gson JSON as the request
     * body and returns the service's Observable without subscribing to it.
     */
    private Observable<RequestResult<List<FavoriteLinesRealTimeDataResponse>>> requestRealTimeData(List<CollectionLineResp> lines) {
        HashMap<String, Object> params = RequestParams.createParams();
        params.put("favorites", lines);
        String json = new Gson().toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        return HomeServiceProvider.getService().getFavoriteLinesRealTime(requestBody);
    }
}
