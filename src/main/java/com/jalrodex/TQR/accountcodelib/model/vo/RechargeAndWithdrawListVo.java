/*
 * Reply envelope whose body list holds RechargeAndWithdrawBody elements.
 */
package com.jalrodex.TQR.accountcodelib.model.vo;

import com.jalrodex.TQR.accountcodelib.model.body.RechargeAndWithdrawBody;

public class RechargeAndWithdrawListVo extends UniversalVo<RechargeAndWithdrawBody> {
}
