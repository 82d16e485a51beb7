package com.fenvolin.xiaomabus.module_pay.mvp.payview;

import com.fenvolin.xiaomabus.architecture.mvp.refresh.RefreshView;
import com.jalrodex.TQR.accountcodelib.model.info.RechargeAndWithdrawDetailInfo;

/**
 * @describe：充值记录页面
 */

public interface RechargeRecordView extends RefreshView<RechargeAndWithdrawDetailInfo> {
}
