/*
 * Declares view callbacks that receive a GetCustAlipayAcct, a list of channel-information bodies,
 * and a no-argument notice that a refund succeeded.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.payview;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;
import com.jalrodex.TQR.accountcodelib.model.body.GetChannelIdInformationBody;
import com.jalrodex.TQR.accountcodelib.model.body.GetCustAlipayAcct;

import java.util.List;

/**
 * @describe：支付宝与乘车人绑定页面
 */

public interface AlipayAccountView extends MvpView {

    void showAlipayAccount(GetCustAlipayAcct getCustAlipayAcct);
    void showChannelInfos(List<GetChannelIdInformationBody> channelIdInformationBodies);
    void onRefundSuccess();
}
