/*
 * Presenter bound to a CouponView; it only passes its Context to BasePresenter.
 */
package com.fenvolin.xiaomabus.module_common.mvp.presenter;

import android.content.Context;

import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.module_common.mvp.view.CouponView;

public class SimplePresenter extends BasePresenter<CouponView> {

    public SimplePresenter(Context context) {
        super(context);
    }
}
