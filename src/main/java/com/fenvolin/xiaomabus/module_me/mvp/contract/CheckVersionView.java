/*
 * View callbacks for a version check: one receives the CheckVersionBean on success, the other
 * receives it on failure.
 */
package com.fenvolin.xiaomabus.module_me.mvp.contract;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;
import com.fenvolin.xiaomabus.module_me.mvp.entity.CheckVersionBean;

public interface CheckVersionView extends MvpView {

    void onVersionChecked(CheckVersionBean result);

    void onVersionCheckFailed(CheckVersionBean result);
}
