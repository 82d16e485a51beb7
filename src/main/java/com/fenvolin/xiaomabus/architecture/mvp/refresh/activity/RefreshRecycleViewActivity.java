/*
 * Activity base that turns SmartRefreshLayout pull-to-refresh and load-more gestures into paged
 * loads. The listener sets refreshing and page, then calls the subclass hook refreshData or
 * loadMoreData. Results come back through showData or showError, which read those fields to
 * replace or append items and to close the matching indicator. showLoading2 raises a loading flag,
 * and both result methods clear it.
 */
package com.fenvolin.xiaomabus.architecture.mvp.refresh.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.fenvolin.xiaomabus.architecture.R;
import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.MvpView;
import com.fenvolin.xiaomabus.architecture.mvp.lce.LceActivity;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.RefreshView;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public abstract class RefreshRecycleViewActivity<D, V extends MvpView, P extends MvpPresenter<? super V>> extends LceActivity<D, V, P> implements RefreshView<D> {

    public BaseRecyclerAdapter adapter;
    /**
     * True while the next result should replace the list and false while it should be appended.
     * The listener sets it, and showData and showError read it.
     */
    public boolean refreshing = true;
    public int page = 1;
    public SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initialize(Bundle bundle) {
        setupRefreshLayout();
        // An adapter assigned before initialize is kept. Only when none exists is createAdapter
        // used, and a null result stops startup with an exception.
        if (adapter == null) {
            adapter = createAdapter();
            if (adapter == null) {
                throw new RuntimeException("请设置adapter");
            }
        }
    }


    @Override
    public void onContentChanged() {
        super.onContentChanged();
        initViews(getWindow().getDecorView());
    }


    @Override
    protected void finishRefreshing() {
        // Starts the layout's automatic refresh, which enters the onRefresh path set up below.
        refreshLayout.autoRefresh();
    }

    private void setupRefreshLayout() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // onLoadMore marks the next result as an appended page and advances page before
        // loadMoreData. onRefresh resets to page 1 before refreshData.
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
    public void showLoading2(boolean pullToRefresh) {
        setLoading(true);
    }

    @Override
    public void showData(List<D> data) {
        // Refresh mode drops the old items first. An empty first page sets no-more-data so
        // load-more stops, and a non-empty page clears that state.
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
        if (shouldShowEmpty())
            showEmpty();
        else {
            // Example: a refresh returns 10 items, so the list holds 10. A later load-more
            // returning 0 finishes with no more data, the list still holds 10, and content is
            // shown.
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
            // Undoes the advance from onLoadMore: a failure on page 3 returns page to 2, so the
            // next load-more asks for page 3 again.
            page--;
            refreshLayout.finishLoadMore();
        }
        if (shouldShowEmpty())
            showErrorView();
        else {
            // Existing items stay visible after a failed load; the error view replaces the list
            // only when it is empty.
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
