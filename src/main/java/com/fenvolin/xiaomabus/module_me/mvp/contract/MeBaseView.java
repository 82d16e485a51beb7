/*
 * Marker view interface that adds no methods to MvpView.
 */
package com.fenvolin.xiaomabus.module_me.mvp.contract;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;

public interface MeBaseView extends MvpView {

}
