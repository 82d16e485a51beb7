package com.fenvolin.xiaomabus.architecture.mvp.lifecycle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.MvpView;
import com.gyf.barlibrary.ImmersionBar;

import butterknife.ButterKnife;

/**
 * onCreate sets the layout, binds the views, creates and attaches the presenter, then runs
 * initImmersionBar, initialize, initData, initViews and loadData in that order. onDestroy
 * detaches the presenter. The bound views stay set, because subclasses still use them after
 * super.onDestroy().
 */
public abstract class MvpActivity<P extends MvpPresenter> extends AppCompatActivity implements MvpView {

    private P presenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        presenter = createPresenter();
        presenter.attachView(this);
        initImmersionBar();
        initialize(savedInstanceState);
        initData(savedInstanceState);
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        if (presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).onDestroy();
        }
    }

    protected abstract int getLayoutId();

    public abstract P createPresenter();

    /**
     * Subclasses that build their presenter here return it from createPresenter.
     */
    public MvpPresenter newPresenter() {
        return createPresenter();
    }

    public P getPresenter() {
        return presenter;
    }

    protected void initImmersionBar() {
        ImmersionBar.with(this).init();
    }

    protected void initialize(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initViews() {
    }

    protected void loadData() {
    }
}
