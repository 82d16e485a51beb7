/*
 * Coupon body type with no members beyond the coupon base bean.
 */
package com.jalrodex.TQR.couponlib.model.vo;

import com.jalrodex.TQR.couponlib.model.BaseBean;

public class CouponCommonBody extends BaseBean {
}
