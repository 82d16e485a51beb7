/*
 * Empty MvpView extension with no methods declared.
 */
package com.fenvolin.xiaomabus.module_home.mvp.view;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;

public interface ToolbarHomeView extends MvpView {
}
