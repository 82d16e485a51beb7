package com.fenvolin.xiaomabus.module_pay.mvp.payview;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;

/**
 * @describe：支付页面各个支付方式状态
 */

public interface PayStatusView extends MvpView {
}
