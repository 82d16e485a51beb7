/*
 * Marker view contract for the H5 pay page, declaring no methods.
 */
package com.fenvolin.xiaomabus.sdk_pay.golden_pay.cmbpay.mvp.view;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;

public interface CmbPayView extends MvpView {
}
