/*
 * Empty MVP view marker that declares nothing beyond MvpView.
 */
package com.fenvolin.xiaomabus.module_home.mvp.view;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;

public interface HomeBaseView extends MvpView {
}
