/*
 * UniversalVo carrying an ApplyECardBody, with nothing added.
 */
package com.jalrodex.TQR.ridingcodelib.model.vo;

import com.jalrodex.TQR.accountcodelib.model.vo.UniversalVo;
import com.jalrodex.TQR.ridingcodelib.model.body.ApplyECardBody;

public class ApplyECardVo extends UniversalVo<ApplyECardBody> {
}
