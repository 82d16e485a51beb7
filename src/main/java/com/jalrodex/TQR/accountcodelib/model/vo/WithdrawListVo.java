/*
 * Reply envelope with untyped Object body elements for the caller.
 */
package com.jalrodex.TQR.accountcodelib.model.vo;

public class WithdrawListVo extends UniversalVo<Object> {
}
