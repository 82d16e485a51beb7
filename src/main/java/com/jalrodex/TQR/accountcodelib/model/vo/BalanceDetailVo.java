/*
 * Reply envelope whose body elements stay untyped as Object.
 */
package com.jalrodex.TQR.accountcodelib.model.vo;

public class BalanceDetailVo extends UniversalVo<Object> {
}
