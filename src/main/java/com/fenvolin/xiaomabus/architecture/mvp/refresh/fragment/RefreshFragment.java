/*
 * Fragment base that maps SmartRefreshLayout refresh and load-more gestures onto paged loads. The
 * listener records refreshing and page before calling refreshData or loadMoreData. showData and
 * showError read the same fields to replace or append items, close the matching indicator and pick
 * content, empty or error views. showLoading sets a loading flag, and both result methods reset
 * it.
 */
package com.fenvolin.xiaomabus.architecture.mvp.refresh.fragment;

import android.view.View;

import com.fenvolin.xiaomabus.architecture.R;
import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.MvpView;
import com.fenvolin.xiaomabus.architecture.mvp.lce.LceFragment;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.RefreshView;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public abstract class RefreshFragment<D, V extends MvpView, P extends MvpPresenter<? super V>> extends LceFragment<D, V, P> implements RefreshView<D> {

    public boolean refreshing = true;
    public int page = 1;
    public SmartRefreshLayout refreshLayout;
    public BaseRecyclerAdapter adapter;


    @Override
    protected void initialize(View view) {
        setupRefreshLayout(view);
        // createAdapter runs once for the null check and again for the stored value, so the
        // adapter kept is the second instance and any adapter assigned earlier is replaced.
        if (createAdapter() == null) {
            throw new RuntimeException("请设置adpter");
        }
        adapter = createAdapter();
    }

    @Override
    protected void finishRefreshing() {
        // Starts an automatic refresh, which reaches onRefresh below.
        refreshLayout.autoRefresh();
    }

    private void setupRefreshLayout(View view) {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        // onLoadMore sets append mode and advances page before loadMoreData. onRefresh resets to
        // page 1 before refreshData.
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshing = false;
                page++;
                loadMoreData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshing = true;
                page = 1;
                refreshData();
            }
        });
    }


    private boolean loading;

    @Override
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        // Only the loading flag is set here; pullToRefresh is not read.
        setLoading(true);
    }

    @Override
    public void showData(List<D> data) {
        // On refresh the list is cleared first. An empty first page turns on no-more-data and a
        // non-empty one turns it off.
        if (refreshing) {
            adapter.getData().clear();
            refreshLayout.finishRefresh();
            if (data.size() == 0)
                refreshLayout.setNoMoreData(true);
            else
                refreshLayout.setNoMoreData(false);
        } else {
            if (data.size() == 0)
                refreshLayout.finishLoadMoreWithNoMoreData();
            else
                refreshLayout.finishLoadMore();
        }
        adapter.getData().addAll(data);
        adapter.notifyDataSetChanged();
        // A true shouldShowEmpty forces the empty view whatever arrived, and onDataShown is not
        // called.
        if (shouldShowEmpty())
            showEmpty();
        else {
            if (adapter.getData().size() > 0) {
                showContent();
                onDataShown();
            } else
                showEmpty();
        }
        setLoading(false);
    }

    @Override
    public void showError() {
        if (refreshing)
            refreshLayout.finishRefresh();
        else {
            refreshLayout.finishLoadMore();
            // Steps page back after a failed load-more, for example from 4 to 3, so a retry
            // requests page 4 again.
            page--;
        }
        if (shouldShowEmpty())
            showErrorView();
        else {
            // With items already listed the error view is skipped and the old items remain; it
            // shows only when the list is empty.
            if (adapter != null && adapter.getData().size() == 0)
                showErrorView();
        }
        setLoading(false);
    }

    protected boolean shouldShowEmpty() {
        return false;
    }

    protected void onDataShown() {
    }

    protected abstract void refreshData();

    protected abstract void loadMoreData();

    protected abstract BaseRecyclerAdapter createAdapter();

}
