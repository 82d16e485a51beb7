/*
 * Binds pay-module presenters to views extending CodeBaseView, passing the context through to
 * BasePresenter and adding nothing else.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.presenter;

import android.content.Context;

import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.module_pay.mvp.payview.CodeBaseView;

public class PayBasePresenter<T extends CodeBaseView> extends BasePresenter<T> {

    public PayBasePresenter(Context context) {
        super(context);
    }
}
