/*
 * Declares a single no-argument refresh callback on top of MvpView.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.payview;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;

/**
 * @describe：付金码充金码
 */

public interface PayActionView extends MvpView {
    void refresh();
}
