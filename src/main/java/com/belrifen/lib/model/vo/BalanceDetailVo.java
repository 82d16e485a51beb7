package com.belrifen.lib.model.vo;

public class BalanceDetailVo extends ResultVo<Object> {
}
