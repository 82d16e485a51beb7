/*
 * Reply envelope whose body list holds PayWayBody elements.
 */
package com.jalrodex.TQR.accountcodelib.model.vo;

import com.jalrodex.TQR.accountcodelib.model.body.PayWayBody;

public class PayWayVo extends UniversalVo<PayWayBody> {
}
