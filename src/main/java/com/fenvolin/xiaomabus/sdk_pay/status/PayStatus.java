/*
 * Outcomes of an Alipay payment, as mapped from its result codes.
 */
package com.fenvolin.xiaomabus.sdk_pay.status;

public enum PayStatus {
    ALIPAY_SUCCESS,
    ALIPAY_WAIT,
    ALIPAY_CANCEL,
    /**
     * Failure, also used for any code that is not recognised.
     */
    ALIPAY_FILED;

}
