package com.jalrodex.TQR.couponlib.api;

import com.jalrodex.TQR.couponlib.c.CouponServiceImpl;

/**
 * The coupon library's entry that CouponCode hands out: the coupon service calls.
 */
public class CouponApi extends CouponServiceImpl {
}
