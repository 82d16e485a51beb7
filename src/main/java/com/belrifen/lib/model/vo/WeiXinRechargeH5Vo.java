/*
 * Account-library UniversalVo whose body is WeiXinRechargeH5Body; adds no members.
 */
package com.belrifen.lib.model.vo;

import com.belrifen.lib.model.body.WeiXinRechargeH5Body;

public class WeiXinRechargeH5Vo extends com.jalrodex.TQR.accountcodelib.model.vo.UniversalVo<WeiXinRechargeH5Body> {
}
