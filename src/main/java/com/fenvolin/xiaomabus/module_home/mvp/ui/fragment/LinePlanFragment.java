/*
 * Plans bus transfers between a start point and an end point chosen by the user. initView adds a
 * header with two stop fields and a swap button above the result list. Tapping a field opens
 * SearchPoiActivity with 110 or 120, and chosen points arrive as bus events 1000 or 1001. Each
 * change of either point, and each swap, calls the presenter's queryTransfer with both points and
 * the app city name, and its results fill the list. Pull-to-refresh and load-more are off, so the
 * refresh hooks stay empty.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvolin.xiaomabus.architecture.event.EventBusHelper;
import com.fenvolin.xiaomabus.architecture.event.EventMessage;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.TransferBean;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.fragment.RefreshFragment;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.mvp.presenter.TransferPresenter;
import com.fenvolin.xiaomabus.module_home.mvp.view.TransferListView;
import com.fenvolin.xiaomabus.module_home.mvp.ui.activity.SearchPoiActivity;
import com.fenvolin.xiaomabus.module_home.mvp.ui.adapter.LinePlanAdapter;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.PointBean;
import com.fenvolin.xiaomabus.sdk_gaodemap.mvp.ui.activity.TransPlanActivity;

import org.simple.eventbus.Subscriber;

public class LinePlanFragment extends RefreshFragment<TransferBean, TransferListView, TransferPresenter> implements TransferListView {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Filled by createAdapter, which has to have run before initView, because initHeaderView sets
     * the header on this instance.
     */
    private LinePlanAdapter adapter;
    private TextView upLineStopName;
    private TextView downLineStopName;
    private ImageView lineChangeView;
    /**
     * Both points start as null and change only through events or the swap, so queryTransfer can
     * receive either one as null.
     */
    private PointBean startPoint;
    private PointBean endPoint;

    @Override
    public TransferPresenter createPresenter() {
        return newPresenter();
    }

    public TransferPresenter newPresenter() {
        return new TransferPresenter(getContext());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Registering lets onMessageEvent receive the chosen points; the matching unregister is in
        // onDestroy.
        EventBusHelper.register(this);
        getPresenter().setupRecyclerView(recyclerView, adapter);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        initHeaderView();
    }

    private void initHeaderView() {
        // Inflated without a parent; the adapter then owns it as the header row above the transfer
        // results.
        View inflate = getActivity().getLayoutInflater().inflate(R.layout.view_line_plan_head, null);
        upLineStopName = (TextView) inflate.findViewById(R.id.upline_stopName_tv);
        downLineStopName = (TextView) inflate.findViewById(R.id.downline_stopName_tv);
        lineChangeView = (ImageView) inflate.findViewById(R.id.line_change);
        adapter.setHeaderView(inflate);

        upLineStopName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), SearchPoiActivity.class);
                // 110 is sent for the upper field, which shows the start point; 120 below is sent
                // for the lower field, which shows the end point.
                intent.putExtra("up_down_line", 110);
                startActivity(intent);
            }
        });
        downLineStopName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), SearchPoiActivity.class);
                intent.putExtra("up_down_line", 120);
                startActivity(intent);
            }
        });


        // swaps start and end, or opens the plan screen when neither is set
        lineChangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only when both are null is there nothing to swap. If one is set, the swap moves
                // it to the other field and queries with one null point. For example, start A with
                // no end becomes no start with end A: the upper text is empty and the lower shows
                // A.
                if (startPoint == null && endPoint == null) {
                    getContext().startActivity(new Intent(getContext(), TransPlanActivity.class));

                } else {
                    PointBean temp = startPoint;
                    startPoint = endPoint;
                    endPoint = temp;

                    upLineStopName.setText(startPoint == null ? "" : startPoint.getPointName());
                    downLineStopName.setText(endPoint == null ? "" : endPoint.getPointName());
                    // The query runs after the swap so it uses the new order.
                    getPresenter().queryTransfer(getContext(), startPoint, endPoint, getString(R.string.app_city_name));
                }

            }
        });
    }

    // 1000 carries the start point, 1001 the end point
    @Subscriber
    private void onMessageEvent(EventMessage<PointBean> eventBean) {
        if (eventBean.getCode() == 1000) {
            startPoint = eventBean.getData();
            // Only the changed field's text is updated, but the query always gets the current
            // pair. Choosing a start while the end is still null therefore sends a null end.
            upLineStopName.setText(startPoint.getPointName());
            getPresenter().queryTransfer(getContext(), startPoint, endPoint, getString(R.string.app_city_name));
        }
        else if (eventBean.getCode() == 1001) {
            endPoint = eventBean.getData();
            downLineStopName.setText(endPoint.getPointName());
            getPresenter().queryTransfer(getContext(), startPoint, endPoint, getString(R.string.app_city_name));

        }

    }

    /**
     * No data is loaded up front; results appear only after a point is chosen or swapped.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void loadMoreData() {

    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        adapter = new LinePlanAdapter(getContext());
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_line_plan_layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with register in initView.
        EventBusHelper.unregister(this);
    }
}
