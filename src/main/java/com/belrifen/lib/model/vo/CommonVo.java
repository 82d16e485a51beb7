/*
 * Account-library UniversalVo with a String body; adds no members.
 */
package com.belrifen.lib.model.vo;

public class CommonVo extends com.jalrodex.TQR.accountcodelib.model.vo.UniversalVo<String> {
}
