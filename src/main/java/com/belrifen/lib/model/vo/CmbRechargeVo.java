/*
 * Account-library UniversalVo whose body is CmbRechargeBody; adds no members.
 */
package com.belrifen.lib.model.vo;

import com.belrifen.lib.model.body.CmbRechargeBody;

public class CmbRechargeVo extends com.jalrodex.TQR.accountcodelib.model.vo.UniversalVo<CmbRechargeBody> {
}
