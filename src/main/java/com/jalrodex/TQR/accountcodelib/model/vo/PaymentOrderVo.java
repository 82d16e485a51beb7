/*
 * Reply envelope whose body list holds PaymentOrderBody elements.
 */
package com.jalrodex.TQR.accountcodelib.model.vo;

import com.jalrodex.TQR.accountcodelib.model.body.PaymentOrderBody;

public class PaymentOrderVo extends UniversalVo<PaymentOrderBody> {
}
