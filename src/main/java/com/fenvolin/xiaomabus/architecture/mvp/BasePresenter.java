package com.fenvolin.xiaomabus.architecture.mvp;

import android.content.Context;

/**
 * Holds the context it was made with and the attached view. V is not bounded, so a presenter may
 * also name a view type that is not an MvpView (GenericPresenter uses Object); whatever view is
 * attached is handed back by getView as V.
 */
public class BasePresenter<V> implements MvpPresenter<MvpView> {

    private final Context context;
    private V view;

    public BasePresenter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Null before attachView and after detachView.
     */
    public V getView() {
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attachView(MvpView view) {
        this.view = (V) view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    /**
     * Called by the screen after detachView, when it is destroyed.
     */
    public void onDestroy() {
    }
}
