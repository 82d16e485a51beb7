/*
 * Abstract activity base that adds the RefreshView contract to LceActivity. It declares only a
 * private refreshing flag, initially true, and implements none of the RefreshView methods itself.
 */
package com.fenvolin.xiaomabus.architecture.mvp.refresh.activity;

import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.MvpView;
import com.fenvolin.xiaomabus.architecture.mvp.lce.LceActivity;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.RefreshView;

public abstract class RefreshActivity<D, V extends MvpView, P extends MvpPresenter<V>> extends LceActivity<D, V, P> implements RefreshView<D> {

    private boolean refreshing = true;

}
