/*
 * Another empty MvpView subtype with no methods of its own.
 */
package com.fenvolin.xiaomabus.module_home.mvp.view;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;

public interface HomeStatusView extends MvpView {
}
