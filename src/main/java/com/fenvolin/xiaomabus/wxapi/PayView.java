/*
 * Marker view contract for the pay result screen, with no methods beyond MvpView.
 */
package com.fenvolin.xiaomabus.wxapi;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;

public interface PayView extends MvpView {

}
