/*
 * Base fragment that gives each created view its own presenter and releases both when that view is
 * torn down.
 */
package com.fenvolin.xiaomabus.architecture.mvp.lifecycle;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.MvpView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * onCreateView inflates the layout, binds the views, creates and attaches a presenter, then runs
 * initView and initData. onDestroyView detaches the presenter and unbinds the views.
 */
public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<? super V>> extends Fragment implements MvpView {

    /**
     * Set in onCreateView and null before it runs. It is replaced by a fresh presenter each time
     * the view is recreated.
     */
    private P presenter;
    private Unbinder unbinder;

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding comes before initView, so bound fields are already set when initView runs.
        unbinder = ButterKnife.bind(this, view);
        presenter = createPresenter();
        // The cast to V is unchecked and erased, so no type check happens at this point.
        presenter.attachView((V) this);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detached before onDestroy, so a BasePresenter's getView already returns null while it
        // cleans up.
        presenter.detachView();
        if (presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).onDestroy();
        }
        // Unbound last, once the presenter can no longer reach the view.
        unbinder.unbind();
    }

    protected abstract int getLayoutId();

    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    protected abstract void initView(View view);

    protected abstract void initData();
}
