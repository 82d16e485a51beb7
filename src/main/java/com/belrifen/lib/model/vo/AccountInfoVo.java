package com.belrifen.lib.model.vo;

import com.belrifen.lib.model.body.AccountInfoBody;

public class AccountInfoVo extends ResultVo<AccountInfoBody> {
}
