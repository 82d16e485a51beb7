/*
 * Presenter for the WeChat pay result screen; it adds nothing to BasePresenter beyond fixing its
 * view type to PayView.
 */
package com.fenvolin.xiaomabus.wxapi;

import android.content.Context;

import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.architecture.mvp.MvpView;

public class PayPresenter<I extends MvpView> extends BasePresenter<PayView> {


    public PayPresenter(Context mContext) {
        super(mContext);
    }

}
