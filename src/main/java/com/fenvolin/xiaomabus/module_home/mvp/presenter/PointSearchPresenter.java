/*
 * Searches points of interest through the map service and lets the user pick one. searchPoints
 * queries by keyword, city and type on an io thread and passes the matches to the PointListView on
 * the main thread; selectPoint posts the chosen point on EventBus and clears the list.
 */
package com.fenvolin.xiaomabus.module_home.mvp.presenter;

import android.content.Context;

import com.fenvolin.xiaomabus.architecture.event.EventMessage;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.RecyclerRefreshPresenter;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.module_home.mvp.view.PointListView;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.PointBean;
import com.fenvolin.xiaomabus.sdk_gaodemap.service.MapServiceImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.simple.eventbus.EventBus;

public class PointSearchPresenter extends RecyclerRefreshPresenter<PointBean, PointListView> {
    public PointSearchPresenter(Context context) {
        super(context);
    }

    /**
     * Only the view values 110 and 120 are handled, posting codes 1000 and 1001 with the point;
     * any other value posts nothing and leaves the list as it is.
     */
    public void selectPoint(PointBean pointBean){
        int i = getView().getPointCount();
        EventMessage eventMessage;
        if (i == 110) {
            eventMessage = new EventMessage(1000,pointBean);
            EventBus.getDefault().post(eventMessage);
            getView().showEmpty();
        }else if (i == 120){
            eventMessage = new EventMessage(1001,pointBean);
            EventBus.getDefault().post(eventMessage);
            getView().showEmpty();
        }
    }

    public void searchPoints(Context context, String key, String city, String type) {
        // The query uses the context passed in, while the progress subscriber uses the presenter's
        // context with its flag false; errors get only ProgressSubscriber's default handling.
        new MapServiceImpl().queryPois(context, key, city, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<List<PointBean>>(getContext(), false) {
                    @Override
                    public void onNext(List<PointBean> bean) {
                        super.onNext(bean);
                        getView().showData(bean);
                    }
                });
    }
}
