package com.belrifen.lib.model.vo;

public class PaymentOrderDetailVo extends ResultVo<Object> {
}
