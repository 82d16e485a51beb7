/*
 * Coupon body type that adds nothing to the coupon base bean.
 */
package com.jalrodex.TQR.couponlib.model.vo;

import com.jalrodex.TQR.couponlib.model.BaseBean;

public class CommercialTenantBody extends BaseBean {
}
