package com.fenvolin.xiaomabus.architecture.mvp.lce;

import android.view.View;
import android.view.ViewGroup;

import com.fenvolin.xiaomabus.architecture.R;
import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.MvpView;
import com.fenvolin.xiaomabus.architecture.mvp.lce.statemanager.CommonlyStateManage;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpFragment;

/**
 * Loading, content, empty and error states of a fragment that shows data of type D; the views are
 * found as in LceActivity, but without a contentView the content is refreshLayout's list, so that a
 * state text takes the list's place inside the fragment (a pager lays out no view of its own in the
 * fragment's place). initView finds them and then calls initialize.
 */
public abstract class LceFragment<D, V extends MvpView, P extends MvpPresenter<? super V>> extends MvpFragment<V, P> {

    private View contentView;
    private View loadingView;
    private View emptyView;
    private View errorView;

    @Override
    protected void initView(View view) {
        contentView = view.findViewById(R.id.contentView);
        if (contentView == null) {
            contentView = ((ViewGroup) view.findViewById(R.id.refreshLayout)).getChildAt(0);
        }
        loadingView = view.findViewById(R.id.loadingView);
        emptyView = view.findViewById(R.id.emptyView);
        errorView = view.findViewById(R.id.errorView);
        initialize(view);
    }

    protected void initialize(View view) {
    }

    /**
     * Starts the first load through finishRefreshing, unless a subclass loads here itself.
     */
    @Override
    protected void initData() {
        finishRefreshing();
    }

    protected void finishRefreshing() {
    }

    public View getContentView() {
        return contentView;
    }

    public void showLoading(boolean pullToRefresh) {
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
            switchTo(contentView);
            showEmptyView();
        }
    }

    /**
     * Called with the content shown when the layout has no emptyView: the content's own rows stay
     * unless a subclass shows its empty state here.
     */
    public void showEmptyView() {
    }

    public void showErrorView() {
        if (errorView != null) {
            switchTo(errorView);
        } else {
            switchTo(contentView);
            showStateText("加载失败");
        }
    }

    private void showStateText(String text) {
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
