/*
 * Account-library UniversalVo with an untyped Object body; adds no members.
 */
package com.belrifen.lib.model.vo;

public class PaymentOrderDetailVo extends com.jalrodex.TQR.accountcodelib.model.vo.UniversalVo<Object> {
}
