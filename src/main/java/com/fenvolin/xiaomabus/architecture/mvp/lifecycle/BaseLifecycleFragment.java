package com.fenvolin.xiaomabus.architecture.mvp.lifecycle;

import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.MvpView;

/**
 * Same contract as MvpFragment, under the name its users import.
 */
public abstract class BaseLifecycleFragment<V extends MvpView, P extends MvpPresenter<? super V>> extends MvpFragment<V, P> {
}
