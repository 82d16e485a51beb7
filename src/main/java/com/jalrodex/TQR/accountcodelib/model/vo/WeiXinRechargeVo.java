/*
 * Reply envelope with body elements left as untyped Object.
 */
package com.jalrodex.TQR.accountcodelib.model.vo;

public class WeiXinRechargeVo extends UniversalVo<Object> {
}
