/*
 * Declares three view callbacks: a no-argument notice that a recharge succeeded, a list of
 * PayWayBody options to show, and an AccountInfoBody to display.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.payview;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;
import com.jalrodex.TQR.accountcodelib.model.body.AccountInfoBody;
import com.jalrodex.TQR.accountcodelib.model.body.PayWayBody;

import java.util.List;

/**
 * 支付方式选择页面
 */

public interface PayWayView extends MvpView {
    void onRechargeSuccess();
    void showPayWays(List<PayWayBody>  payWays);
    void showAccountInfo(AccountInfoBody body);
}
