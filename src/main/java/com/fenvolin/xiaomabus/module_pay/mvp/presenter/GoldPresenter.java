/*
 * Binds a PayCenterView to the shared BasePresenter with a Context, and adds no requests or state
 * of its own.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.presenter;

import android.content.Context;

import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.module_pay.mvp.payview.PayCenterView;

public class GoldPresenter extends BasePresenter<PayCenterView> {

    public GoldPresenter(Context context) {
        super(context);
    }

}
