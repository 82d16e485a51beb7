package com.belrifen.lib.model.vo;

public class PayWayVo extends ResultVo<Object> {
}
