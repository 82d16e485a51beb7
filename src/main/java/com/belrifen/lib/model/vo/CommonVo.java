package com.belrifen.lib.model.vo;

public class CommonVo extends ResultVo<String> {
}
