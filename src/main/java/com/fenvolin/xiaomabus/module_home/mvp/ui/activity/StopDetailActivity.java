/*
 * Shows the details of one stop, whose NearbyBean is passed in through start(). The title is the
 * stop name, and a back arrow closes the screen. The presenter loads the list by stop id, both on
 * pull-to-refresh and in finishRefreshing, and load-more is off. The screen must be opened via
 * start(), because initialize reads the bean from the intent and the title bar uses it right away.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.activity.RefreshRecycleViewActivity;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.R2;
import com.fenvolin.xiaomabus.module_home.mvp.presenter.StationDetailPresenter;
import com.fenvolin.xiaomabus.module_home.mvp.entity.NearbyBean;
import com.fenvolin.xiaomabus.module_home.mvp.ui.adapter.NearbyStopAdapter;
import com.fenvolin.xiaomabus.module_home.mvp.view.NearbyPageView;

public class StopDetailActivity extends RefreshRecycleViewActivity<NearbyBean, NearbyPageView, StationDetailPresenter> implements NearbyPageView {
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.titleLeftImg)
    ImageView titleLeftImg;

    private NearbyStopAdapter adapter;
    private NearbyBean stopInfo;

    @Override
    public StationDetailPresenter createPresenter() {
        return setupRefreshLayout();
    }

    /**
     * Stores the bean under the key "NearbyBean". initialize reads it back as a Serializable under
     * the same key.
     */
    public static void start(Context context, NearbyBean stopInfo) {
        Intent intent = new Intent(context, StopDetailActivity.class);
        intent.putExtra("NearbyBean", stopInfo);
        context.startActivity(intent);
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        // Only load-more is turned off. Pull-to-refresh stays on and calls refreshData.
        refreshLayout.setEnableLoadMore(false);
        getPresenter().setupRecyclerView(recyclerView, adapter);
        // initTitleBar, refreshData and finishRefreshing all read stopInfo, so it must be set
        // before any of them run.
        stopInfo = (NearbyBean) getIntent().getSerializableExtra("NearbyBean");
        initTitleBar();
    }

    private void initTitleBar() {
        title.setText(stopInfo.getStopName());
        titleLeftImg.setVisibility(View.VISIBLE);
        titleLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void refreshData() {
        getPresenter().loadStationDetail(stopInfo.getStopId());
    }

    @Override
    protected void loadMoreData() {

    }

    @Override
    protected void finishRefreshing() {
        getPresenter().loadStationDetail(stopInfo.getStopId());
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Unlike the adapters of the search screens, this one is given no presenter.
        adapter = new NearbyStopAdapter(this);
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stop_detail_layout;
    }

    public StationDetailPresenter setupRefreshLayout() {
        // Builds a new presenter on each call and keeps no reference to it. The activity reaches
        // it through getPresenter().
        return new StationDetailPresenter(this);
    }
}
