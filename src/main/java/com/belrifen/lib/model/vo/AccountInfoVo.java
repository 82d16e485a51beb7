/*
 * Account-library UniversalVo whose body is AccountInfoBody; adds no members.
 */
package com.belrifen.lib.model.vo;

import com.belrifen.lib.model.body.AccountInfoBody;

public class AccountInfoVo extends com.jalrodex.TQR.accountcodelib.model.vo.UniversalVo<AccountInfoBody> {
}
