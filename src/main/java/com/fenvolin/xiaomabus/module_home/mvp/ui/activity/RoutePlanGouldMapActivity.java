/*
 * Shows public-transit transfer options between a start and an end point, and lets the user change
 * either point, swap them, or open one option in detail. The two points arrive in the launching
 * Intent and are read in initialize. Every search passes them, with the city name from
 * R.string.app_city_name, to the presenter's searchTransfers. Newly picked points arrive as
 * EventMessage events on the bus, which is registered in initialize and unregistered in onDestroy;
 * each event updates a label and searches again. Tapping a result calls selectTransfer, which
 * forwards the same two points and the tapped index to the detail screen.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvolin.xiaomabus.architecture.event.EventBusHelper;
import com.fenvolin.xiaomabus.architecture.event.EventMessage;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.activity.RefreshRecycleViewActivity;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.R2;
import com.fenvolin.xiaomabus.module_home.mvp.presenter.TransferPresenter2;
import com.fenvolin.xiaomabus.module_home.mvp.view.TransferIndexView;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.TransferBean;
import com.fenvolin.xiaomabus.module_home.mvp.ui.adapter.TransferRouteAdapter;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.PointBean;

import org.simple.eventbus.Subscriber;

/**
 * 高德搜索路线
 */
public class RoutePlanGouldMapActivity extends RefreshRecycleViewActivity<TransferBean, TransferIndexView, TransferPresenter2> implements TransferIndexView {

    @BindView(R2.id.iv_left_black)
    ImageView iv_left_black;
    @BindView(R2.id.rl_start_location)
    RelativeLayout rl_start_location;
    @BindView(R2.id.tv_start_location)
    TextView tv_start_location;
    @BindView(R2.id.ll_end_location)
    LinearLayout ll_end_location;
    @BindView(R2.id.tv_end_location)
    TextView tv_end_location;
    @BindView(R2.id.ll_qiehuan)
    LinearLayout ll_qiehuan;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Either point may be null when the Intent carried no extra; the label then shows fallback
     * text, and the null is still passed to searchTransfers.
     */
    private PointBean startPoint;
    private PointBean endPoint;

    /**
     * Kept in a field as well as returned from createPresenter because createAdapter hands it to
     * the adapter; if createAdapter ran first, the adapter would receive null.
     */
    private TransferPresenter2 routePlanPresenter;
    private TransferRouteAdapter routePlanAdapter;

    public static void start(Context context, PointBean startPoint, PointBean endPoint) {
        Intent intent = new Intent(context, RoutePlanGouldMapActivity.class);
        intent.putExtra("startPoint", startPoint);
        intent.putExtra("endPoint", endPoint);
        context.startActivity(intent);
    }

    @Override
    public TransferPresenter2 createPresenter() {
        return routePlanPresenter = new TransferPresenter2(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_route_plan_gould_map_layout;
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        EventBusHelper.register(this);
        // routePlanAdapter is assigned only inside createAdapter, so it is null here unless that
        // method has already run.
        getPresenter().setupRecyclerView(recyclerView,routePlanAdapter);
        // Pull-to-refresh and load-more are off because one search returns the whole option list;
        // refreshData and loadMoreData are left empty to match.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        startPoint = (PointBean) getIntent().getSerializableExtra("startPoint");
        endPoint = (PointBean) getIntent().getSerializableExtra("endPoint");
        initListeners();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return routePlanAdapter = new TransferRouteAdapter(this, routePlanPresenter);
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void loadMoreData() {

    }

    @Override
    protected void loadData() {
        // Uses the points read in initialize; a later pick or swap starts its own search rather
        // than calling this method.
        getPresenter().searchTransfers(RoutePlanGouldMapActivity.this, startPoint, endPoint, getString(R.string.app_city_name));
    }

    // 1000: a new start point was picked, 1001: a new end point was picked
    @Subscriber
    private void onMessageEvent(EventMessage<PointBean> event) {
        if (event.getCode() == 1000) {
            setStartPoint(event.getData());
            getPresenter().searchTransfers(RoutePlanGouldMapActivity.this, startPoint, endPoint, getString(R.string.app_city_name));
        } else if (event.getCode() == 1001) {
            setEndPoint(event.getData());
            getPresenter().searchTransfers(RoutePlanGouldMapActivity.this, startPoint, endPoint, getString(R.string.app_city_name));
        }
    }

    private void setStartPoint(PointBean PointBean) {
        this.startPoint = PointBean;
        // A null point falls back to a pick prompt here, not to the current-location label that
        // initListeners sets at the start.
        tv_start_location.setText(startPoint != null ? startPoint.getPointName() : "请选择地址");
    }

    private void setEndPoint(PointBean pointBean) {
        this.endPoint = pointBean;
        tv_end_location.setText(endPoint != null ? endPoint.getPointName() : "您想去哪");
    }

    @Override
    public void selectTransfer(int position) {
        // Passes the points rather than the result list, so the detail screen plans the route
        // again and uses position to choose which option to show first.
        RoutePlanGouldMapDetailActivity.start(RoutePlanGouldMapActivity.this, startPoint, endPoint, position);
    }

    private void initListeners() {
        iv_left_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_start_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchPointActivity.start(RoutePlanGouldMapActivity.this, "startPoint");
            }
        });
        ll_end_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchPointActivity.start(RoutePlanGouldMapActivity.this, "endPoint");
            }
        });
        ll_qiehuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old start is saved first because setStartPoint overwrites the field. For
                // start A and end B, the labels become B and A, and the search reruns with B as
                // the start. If the end was null, the start label shows the pick prompt.
                PointBean mStartPoint = startPoint;
                setStartPoint(endPoint);
                setEndPoint(mStartPoint);
                getPresenter().searchTransfers(RoutePlanGouldMapActivity.this, startPoint, endPoint, getString(R.string.app_city_name));
            }
        });
        // Sets the initial labels after the listeners are attached; a null start reads as the
        // current location here.
        tv_start_location.setText(startPoint != null ? startPoint.getPointName() : "当前位置");
        tv_end_location.setText(endPoint != null ? endPoint.getPointName() : "您想去哪");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initialize, so the bus stops delivering point events to a
        // finished screen.
        EventBusHelper.unregister(this);
    }
}
