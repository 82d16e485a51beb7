/*
 * Specializes RefreshView to PaymentOrderInfo and adds no methods of its own.
 */
package com.fenvolin.xiaomabus.module_common.mvp.view;

import com.fenvolin.xiaomabus.architecture.mvp.refresh.RefreshView;
import com.jalrodex.TQR.accountcodelib.model.info.PaymentOrderInfo;

public interface PaymentOrderView extends RefreshView<PaymentOrderInfo> {
}
