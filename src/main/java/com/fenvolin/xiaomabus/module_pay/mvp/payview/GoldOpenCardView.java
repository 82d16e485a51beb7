/*
 * Declares one view callback, showGoldOpenCard, through which a GoldOpenCardBean result is
 * delivered to the implementing view.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.payview;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;
import com.fenvolin.xiaomabus.module_pay.mvp.entity.GoldOpenCardBean;

/**
 * @describe：开通金码状态判断
 */

public interface GoldOpenCardView extends MvpView {
    void showGoldOpenCard(GoldOpenCardBean openCardBean);
}
