package com.jalrodex.TQR.couponlib.api;

import com.jalrodex.TQR.couponlib.b.RequestCallback;

/**
 * The coupon service's result callback: the request callback's three outcomes.
 */
public interface BodyCallBack extends RequestCallback {
}
