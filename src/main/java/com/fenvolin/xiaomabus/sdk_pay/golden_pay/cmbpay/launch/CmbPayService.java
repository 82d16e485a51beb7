/*
 * Starts a recharge payment for an account from the given context.
 */
package com.fenvolin.xiaomabus.sdk_pay.golden_pay.cmbpay.launch;

import android.content.Context;

public interface CmbPayService {
    void launchPay(Context context, String accountId);
}
