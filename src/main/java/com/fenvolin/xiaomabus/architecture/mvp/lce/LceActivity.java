package com.fenvolin.xiaomabus.architecture.mvp.lce;

import android.view.View;

import com.fenvolin.xiaomabus.architecture.R;
import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.MvpView;
import com.fenvolin.xiaomabus.architecture.mvp.lce.statemanager.CommonlyStateManage;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpActivity;

/**
 * Loading, content, empty and error states of a screen that shows data of type D. The content is
 * the view with id contentView, or else refreshLayout. Views with the ids loadingView, emptyView
 * and errorView are used when the layout has them; without them the empty and error states are a
 * text shown in place of the content.
 */
public abstract class LceActivity<D, V extends MvpView, P extends MvpPresenter<? super V>> extends MvpActivity<P> {

    private View contentView;
    private View loadingView;
    private View emptyView;
    private View errorView;

    protected void initViews(View view) {
        contentView = view.findViewById(R.id.contentView);
        if (contentView == null) {
            contentView = view.findViewById(R.id.refreshLayout);
        }
        loadingView = view.findViewById(R.id.loadingView);
        emptyView = view.findViewById(R.id.emptyView);
        errorView = view.findViewById(R.id.errorView);
    }

    /**
     * Starts the first load through finishRefreshing, unless a subclass loads here itself.
     */
    @Override
    protected void initViews() {
        initViews(getWindow().getDecorView());
        finishRefreshing();
    }

    protected void finishRefreshing() {
    }

    public void showLoading2(boolean pullToRefresh) {
        if (!pullToRefresh && loadingView != null) {
            switchTo(loadingView);
        }
    }

    public void showContent() {
        switchTo(contentView);
    }

    public void showEmpty() {
        if (emptyView != null) {
            switchTo(emptyView);
        } else {
            showStateText("暂无数据");
        }
    }

    public void showErrorView() {
        if (errorView != null) {
            switchTo(errorView);
        } else {
            showStateText("加载失败");
        }
    }

    private void showStateText(String text) {
        switchTo(contentView);
        if (contentView != null) {
            new CommonlyStateManage(contentView).setEmptyText(text).build().show();
        }
    }

    private void switchTo(View shown) {
        if (contentView != null) {
            new CommonlyStateManage(contentView).hide();
        }
        for (View view : new View[]{contentView, loadingView, emptyView, errorView}) {
            if (view != null) {
                view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
            }
        }
    }
}
