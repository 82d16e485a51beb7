/*
 * Ties the shared base presenter to HomeStatusView and adds no behaviour; its constructor only
 * forwards the Context to BasePresenter.
 */
package com.fenvolin.xiaomabus.module_home.mvp.presenter;

import android.content.Context;

import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.module_home.mvp.view.HomeStatusView;

public class CommonPresenter extends BasePresenter<HomeStatusView> {

    public CommonPresenter(Context context) {
        super(context);
    }
}
