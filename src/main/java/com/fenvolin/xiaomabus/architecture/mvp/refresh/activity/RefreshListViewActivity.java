/*
 * Abstract activity base that joins LceActivity with RefreshView for list screens. It only
 * declares public paging state: a refreshing flag starting true and a page number starting at 1.
 */
package com.fenvolin.xiaomabus.architecture.mvp.refresh.activity;

import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.MvpView;
import com.fenvolin.xiaomabus.architecture.mvp.lce.LceActivity;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.RefreshView;

public abstract class RefreshListViewActivity<D, V extends MvpView, P extends MvpPresenter<V>> extends LceActivity<D, V, P> implements RefreshView<D> {

    public boolean refreshing = true;
    public int page = 1;

}
