/*
 * Starts a payment for an account and reports its outcome through a listener.
 */
package com.fenvolin.xiaomabus.sdk_pay.alipay.service;

import android.content.Context;

public interface PayService {
    void pay(Context context, String accountId, PayServiceImpl.PayResultListener payResultListener);
}
