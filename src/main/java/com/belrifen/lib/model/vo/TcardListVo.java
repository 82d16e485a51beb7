package com.belrifen.lib.model.vo;

public class TcardListVo extends ResultVo<Object> {
}
