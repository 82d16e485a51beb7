/*
 * Contract letting a presenter push a built list of route segments to the screen for display.
 */
package com.fenvolin.xiaomabus.sdk_gaodemap.mvp.contract;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;
import com.fenvolin.xiaomabus.sdk_gaodemap.mvp.model.TransSegment;

import java.util.List;

public interface PlanListView extends MvpView {
    void showSteps(List<TransSegment> steps);
}
