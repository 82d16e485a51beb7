/*
 * UniversalVo typed with ApplyCodeUserBody, adding no members of its own.
 */
package com.jalrodex.TQR.ridingcodelib.model.vo;

import com.jalrodex.TQR.accountcodelib.model.vo.UniversalVo;
import com.jalrodex.TQR.ridingcodelib.model.body.ApplyCodeUserBody;

public class ApplyCodeUserVo extends UniversalVo<ApplyCodeUserBody> {
}
