/*
 * Specializes RefreshView to CardAndCoupon rows and adds no methods of its own.
 */
package com.fenvolin.xiaomabus.module_common.mvp.view;

import com.fenvolin.xiaomabus.architecture.mvp.refresh.RefreshView;
import com.fenvolin.xiaomabus.module_common.mvp.entity.CardAndCoupon;

public interface CardAndCouponView extends RefreshView<CardAndCoupon> {
}
