/*
 * Contract for a view that receives a map of string parameters from its presenter.
 */
package com.fenvolin.xiaomabus.sdk_gaodemap.mvp.contract;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;

import java.util.Map;

public interface MapResultView extends MvpView {
    void showParams(Map<String, String> params);
}
