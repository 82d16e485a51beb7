/*
 * Reply envelope whose body list holds RegisterCodeUserBody elements.
 */
package com.jalrodex.TQR.accountcodelib.model.vo;

import com.jalrodex.TQR.accountcodelib.model.body.RegisterCodeUserBody;

public class RegisterCodeUserVo extends UniversalVo<RegisterCodeUserBody> {
}
