package com.belrifen.lib.model.vo;

public class ChannelInfoVo extends ResultVo<Object> {
}
