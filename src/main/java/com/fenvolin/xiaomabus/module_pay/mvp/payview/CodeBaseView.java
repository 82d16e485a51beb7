package com.fenvolin.xiaomabus.module_pay.mvp.payview;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;

/**
 * @describe：付款二维码基层接口
 */

public interface CodeBaseView extends MvpView {
}
