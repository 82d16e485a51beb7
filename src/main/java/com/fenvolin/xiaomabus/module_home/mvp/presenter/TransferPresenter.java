/*
 * Plans public-transport transfers between two chosen points and tags the best plans for a
 * refreshable list. queryTransfer converts the start and end PointBeans into AMap LatLonPoints and
 * asks MapServiceImpl for plans. It passes those plans through showData inside the stream, then
 * shows a toast and hands the tagged list to TransferListView on the main thread. showData finds
 * the lowest duration, walk distance, bus-line count and cost. For each of the four criteria it
 * sets a flag on one winning plan. The beans are changed in place and the same list is returned.
 */
package com.fenvolin.xiaomabus.module_home.mvp.presenter;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.RecyclerRefreshPresenter;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.module_home.mvp.view.TransferListView;
import com.fenvolin.xiaomabus.sdk_gaodemap.service.MapServiceImpl;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.PointBean;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.TransferBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TransferPresenter extends RecyclerRefreshPresenter<TransferBean, TransferListView> {

    public TransferPresenter(Context context) {
        super(context);
    }

    public void queryTransfer(Context context, PointBean start, PointBean end, String city) {
        // When either point is null, no query is made and only a toast is shown.
        if (start != null && end != null) {
            // getWeidu fills LatLonPoint's latitude argument and getJindu its longitude.
            LatLonPoint startPoint = new LatLonPoint(start.getWeidu(), start.getJindu());
            LatLonPoint endPoint = new LatLonPoint(end.getWeidu(), end.getJindu());
            MapServiceImpl mapService = new MapServiceImpl();
            mapService.queryTransfers(context, startPoint, endPoint, city)
                    .map(new Function<List<TransferBean>, List<TransferBean>>() {
                        @Override
                        public List<TransferBean> apply(List<TransferBean> transferBeans) throws Exception {
                            // Tagging runs inside the stream, so the flags are already set when
                            // onNext delivers the list.
                            return showData(transferBeans);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber<List<TransferBean>>(getContext(), true) {
                        @Override
                        public void onNext(List<TransferBean> transferBeans) {
                            // The base onNext runs before the toast and the view update.
                            super.onNext(transferBeans);
                            ToastUtils.showToast("线路规划数据");
                            TransferPresenter.this.getView().showData(transferBeans);
                        }
                    });
        } else {
            ToastUtils.showToast("请选择地址");
        }
    }

    // Flags the fastest, least walking, fewest transfers and cheapest plans.
    private List<TransferBean> showData(List<TransferBean> transferBeans) {
        // This step needs at least one plan. An empty list makes get(0) throw, and that error
        // reaches the subscriber's onError. Seeding with the first plan means every minimum starts
        // from a real value.
        TransferBean transferBean0 = transferBeans.get(0);
        float durationLeast = transferBean0.getDuration();
        float walkLeast = transferBean0.getWalkDistance();
        int transfersLeast = transferBean0.getRouteBusLine().size();
        float costLeast = transferBean0.getCost();

        for (TransferBean transferBean : transferBeans) {
            float duration = transferBean.getDuration();
            // Because the test is >=, a tie reassigns the same value and changes nothing. For
            // example, durations 30, 25 and 25 leave durationLeast at 25.
            if (durationLeast >= duration) {
                durationLeast = duration;
            }
            float walk = transferBean.getWalkDistance();
            if (walkLeast >= walk) {
                walkLeast = walk;
            }
            int transfers = transferBean.getRouteBusLine().size();
            if (transfersLeast >= transfers) {
                transfersLeast = transfers;
            }
            float cost = transferBean.getCost();
            // This is the same minimum search as above, written as a conditional expression.
            costLeast = costLeast >= cost ? cost : costLeast;
        }

        // Each list gathers every plan that equals its criterion's minimum, so ties are all kept.
        List<TransferBean> fast = new ArrayList<TransferBean>();
        List<TransferBean> walkLess = new ArrayList<TransferBean>();
        List<TransferBean> transLess = new ArrayList<TransferBean>();
        List<TransferBean> costLess = new ArrayList<TransferBean>();

        for (TransferBean transferBean : transferBeans) {
            // The comparison is an exact float ==. It matches because the minimum was read from
            // the same getter. With the durations 30, 25, 25, the list fast gets the second and
            // third plans.
            if (durationLeast == transferBean.getDuration()) {
                fast.add(transferBean);
            }
            if (walkLeast == transferBean.getWalkDistance()) {
                walkLess.add(transferBean);
            }
            if (transfersLeast == transferBean.getRouteBusLine().size()) {
                transLess.add(transferBean);
            }
            if (costLeast == transferBean.getCost()) {
                costLess.add(transferBean);
            }
        }

        // Every plan in costLess has the same cost, so the comparator returns 0. Collections.sort
        // is stable, so the earliest tied plan in the original order comes first and wins. The
        // same holds for the three sorts below.
        Collections.sort(costLess, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareCost((TransferBean) o1, (TransferBean) o2);
            }

            public  int compareCost(TransferBean transferBean1, TransferBean transferBean2) {
                return (int) (transferBean1.getCost() - transferBean2.getCost());
            }
        });
        TransferBean costestBean = costLess.get(0);
        // The flags are independent, so one plan can be marked cheapest, fastest, fewest transfers
        // and least walking all at once.
        costestBean.setCostLeast(true);

        Collections.sort(transLess, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareRouteSize((TransferBean) o1, (TransferBean) o2);
            }

            public  int compareRouteSize(TransferBean transferBean1, TransferBean transferBean2) {
                return transferBean1.getRouteBusLine().size() - transferBean2.getRouteBusLine().size();
            }
        });
        TransferBean transferBean = transLess.get(0);
        transferBean.setTransLess(true);

        Collections.sort(walkLess, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareWalkDistance((TransferBean) o1, (TransferBean) o2);
            }

            public int compareWalkDistance(TransferBean transferBean1, TransferBean transferBean2) {
                return (int) (transferBean1.getWalkDistance() - transferBean2.getWalkDistance());
            }
        });
        TransferBean walkLessBean = walkLess.get(0);
        walkLessBean.setWalkLess(true);

        Collections.sort(fast, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareDuration((TransferBean) o1, (TransferBean) o2);
            }

            public  int compareDuration(TransferBean transferBean1, TransferBean transferBean2) {
                return (int) (transferBean1.getDuration() - transferBean2.getDuration());
            }
        });
        TransferBean fastBean = fast.get(0);
        fastBean.setFast(true);
        // A second pass flags every plan whose getId() equals a winner's id under ==. Any plan
        // sharing that id receives the same flag.
        for (TransferBean bean : transferBeans) {
            if (bean.getId() == fastBean.getId()) {
                bean.setFast(true);
            }
            if (bean.getId() == walkLessBean.getId()) {
                bean.setWalkLess(true);
            }
            if (bean.getId() == transferBean.getId()) {
                bean.setTransLess(true);
            }
            if (bean.getId() == costestBean.getId()) {
                bean.setCostLeast(true);
            }
        }

        // The caller gets back the input list itself, with flags now set on its beans.
        return transferBeans;
    }
}
