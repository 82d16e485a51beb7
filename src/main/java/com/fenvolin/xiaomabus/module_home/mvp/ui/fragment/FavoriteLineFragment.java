/*
 * Lists favourite lines in a refreshable list, loading them through FavoriteLinesPresenter on
 * first display and on each pull-to-refresh. Load-more is disabled. The adapter made in
 * createAdapter is the one handed to the presenter in initView.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.fenvolin.xiaomabus.module_home.mvp.entity.FavoriteLineBean;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.fragment.RefreshFragment;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.mvp.presenter.FavoriteLinesPresenter;
import com.fenvolin.xiaomabus.module_home.mvp.view.FavoriteLineListView;
import com.fenvolin.xiaomabus.module_home.mvp.ui.adapter.FavoriteLineAdapter;

public class FavoriteLineFragment extends RefreshFragment<FavoriteLineBean, FavoriteLineListView, FavoriteLinesPresenter> implements FavoriteLineListView {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    private FavoriteLineAdapter adapter;

    @Override
    public FavoriteLinesPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        // Reuses the line-plan layout, which also provides the recyclerView id this fragment
        // binds.
        return R.layout.fragment_line_plan_layout;
    }

    public FavoriteLinesPresenter newPresenter() {
        return new FavoriteLinesPresenter(getContext());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Only pull-to-refresh stays enabled, and both it and initData call loadFavoriteLines, so
        // every fetch replaces the full list.
        refreshLayout.setEnableLoadMore(false);
        getPresenter().setupRecyclerView(recyclerView, adapter);
    }

    @Override
    protected void initData() {
        getPresenter().loadFavoriteLines();
    }

    @Override
    protected void refreshData() {
        getPresenter().loadFavoriteLines();
    }

    @Override
    protected void loadMoreData() {

    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        adapter = new FavoriteLineAdapter(getContext());
        return adapter;
    }

}
