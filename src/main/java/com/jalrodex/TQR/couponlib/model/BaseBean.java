/*
 * Shared base of the coupon models, adding nothing to the architecture bean.
 */
package com.jalrodex.TQR.couponlib.model;

public class BaseBean extends com.fenvolin.xiaomabus.architecture.bean.BaseBean {
}
