/*
 * Creates a new CmbPayServiceImpl on each call and launches payment of the given order with the
 * presenter's context; nothing is reported back to the PayStatusView here.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.presenter;

import android.content.Context;

import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.module_pay.mvp.payview.PayStatusView;
import com.fenvolin.xiaomabus.sdk_pay.golden_pay.cmbpay.launch.CmbPayServiceImpl;

public class CmbPayPresenter extends BasePresenter<PayStatusView> {

  public CmbPayPresenter(Context context) {
    super(context);
  }

  public void payByCmb(String orderId) {
    CmbPayServiceImpl cmbPayService = new CmbPayServiceImpl();
    cmbPayService.launchPay(getContext(), orderId);
  }

}
