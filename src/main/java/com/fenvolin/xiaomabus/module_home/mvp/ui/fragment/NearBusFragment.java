/*
 * Shows a refreshable list of nearby buses. The fragment creates a NearbyPresenter and a
 * NearbyAdapter, then hands the bound RecyclerView and that adapter to the presenter. It asks the
 * presenter to load nearby buses on the first data load and again on every pull-to-refresh.
 * Load-more is switched off and loadMoreData does nothing, so the list is only ever reloaded.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.fenvolin.xiaomabus.module_home.mvp.entity.NearbyBean;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.fragment.RefreshFragment;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.mvp.presenter.NearbyPresenter;
import com.fenvolin.xiaomabus.module_home.mvp.view.NearbyListView;
import com.fenvolin.xiaomabus.module_home.mvp.ui.adapter.NearbyAdapter;

public class NearBusFragment extends RefreshFragment<NearbyBean, NearbyListView, NearbyPresenter> implements NearbyListView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private NearbyAdapter nearbyAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_near_bus_layout;
    }

    @Override
    public NearbyPresenter createPresenter() {
        return createNearbyPresenter();
    }

    public NearbyPresenter createNearbyPresenter() {
        return new NearbyPresenter(getContext());
    }

    @Override
    protected void initView(View rootView) {
        // The presenter receives nearbyAdapter, which is assigned only in createAdapter, so that must
        // have run before this line.
        super.initView(rootView);
        getPresenter().setupRecyclerView(recyclerView, nearbyAdapter);
        // Load-more is turned off here, which matches the empty loadMoreData below.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initData() {
        getPresenter().loadNearbyBuses();
    }


    @Override
    protected void refreshData() {
        // A refresh reruns the same presenter call as initData.
        getPresenter().loadNearbyBuses();
    }

    @Override
    protected void loadMoreData() {

    }




    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Kept in a field because initView passes this same instance to the presenter.
        nearbyAdapter = new NearbyAdapter(getContext());
        return nearbyAdapter;
    }
}
