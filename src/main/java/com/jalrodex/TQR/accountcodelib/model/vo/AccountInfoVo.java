/*
 * Reply envelope whose body list holds AccountInfoBody elements.
 */
package com.jalrodex.TQR.accountcodelib.model.vo;

import com.jalrodex.TQR.accountcodelib.model.body.AccountInfoBody;

public class AccountInfoVo extends UniversalVo<AccountInfoBody> {
}
