/*
 * Screen contract that receives the result of a version check as a CheckVersionBean to display.
 */
package com.fenvolin.xiaomabus.mvp.contract;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;
import com.fenvolin.xiaomabus.module_me.mvp.entity.CheckVersionBean;

public interface VersionCheckView extends MvpView {

    void showVersion(CheckVersionBean checkVersionBean);
}
