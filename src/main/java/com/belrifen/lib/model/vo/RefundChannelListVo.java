package com.belrifen.lib.model.vo;

public class RefundChannelListVo extends ResultVo<Object> {
}
