/*
 * Declares the same single no-argument refresh callback as PayActionView.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.payview;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;

/**
 * @describe：付金码充金码
 */

public interface PayRefreshView extends MvpView {
    void refresh();
}
