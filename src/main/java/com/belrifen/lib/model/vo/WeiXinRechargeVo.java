package com.belrifen.lib.model.vo;

public class WeiXinRechargeVo extends ResultVo<Object> {
}
