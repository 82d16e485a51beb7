/*
 * Presenter for the H5 pay page that adds no behaviour of its own and only hands the context to
 * the base presenter.
 */
package com.fenvolin.xiaomabus.sdk_pay.golden_pay.cmbpay.mvp.presenter;

import android.content.Context;

import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.sdk_pay.golden_pay.cmbpay.mvp.view.CmbPayView;

public class CmbPayPresenter extends BasePresenter<CmbPayView> {

    public CmbPayPresenter(Context context) {
        super(context);
    }
}
