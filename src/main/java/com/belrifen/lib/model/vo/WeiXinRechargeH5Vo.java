package com.belrifen.lib.model.vo;

import com.belrifen.lib.model.body.WeiXinRechargeH5Body;

public class WeiXinRechargeH5Vo extends ResultVo<WeiXinRechargeH5Body> {
}
