/*
 * Extends MvpView with three calls: one shows a PayWayBody list, one dismisses loading, one
 * returns the host Activity.
 */
package com.fenvolin.xiaomabus.module_common.mvp.view;

import android.app.Activity;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;
import com.jalrodex.TQR.accountcodelib.model.body.PayWayBody;

import java.util.List;

public interface PayWayView extends MvpView{

    void showPayWays(List<PayWayBody> list);

    void dismissLoading();


    Activity getActivity();
}
