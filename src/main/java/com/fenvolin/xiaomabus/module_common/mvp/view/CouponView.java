/*
 * Declares an MvpView subtype that adds no methods.
 */
package com.fenvolin.xiaomabus.module_common.mvp.view;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;

public interface CouponView extends MvpView{
}
