package com.belrifen.lib.model.vo;

public class BankDetailVo extends ResultVo<Object> {
}
