/*
 * Marker interface extending MvpView without adding any methods.
 */
package com.fenvolin.xiaomabus.module_home.mvp.view;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;

public interface HomeNoticeView extends MvpView {
}
