/*
 * Adds no methods to MvpView and serves only as a type.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.payview;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;

public interface PayCenterView extends MvpView {
}
