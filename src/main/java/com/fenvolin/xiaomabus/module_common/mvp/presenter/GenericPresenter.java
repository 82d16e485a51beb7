/*
 * Presenter with an untyped Object view; it only forwards its Context to BasePresenter.
 */
package com.fenvolin.xiaomabus.module_common.mvp.presenter;

import android.content.Context;

import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;

public class GenericPresenter extends BasePresenter<Object> {

    public GenericPresenter(Context context) {
        super(context);
    }

}
