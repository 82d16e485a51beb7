package com.belrifen.lib.model.vo;

public class PaymentOrderVo extends ResultVo<Object> {
}
