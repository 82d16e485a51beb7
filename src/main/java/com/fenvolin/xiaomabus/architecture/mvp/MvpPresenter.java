/*
 * Presenter contract: attachView hands over the screen, and detachView releases it.
 */
package com.fenvolin.xiaomabus.architecture.mvp;

public interface MvpPresenter<V extends MvpView> {

    void attachView(V view);

    void detachView();
}
