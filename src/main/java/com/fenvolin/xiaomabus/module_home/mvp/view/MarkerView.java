/*
 * View contract that receives a list of AMap MarkerOptions to show together.
 */
package com.fenvolin.xiaomabus.module_home.mvp.view;

import com.amap.api.maps2d.model.MarkerOptions;
import com.fenvolin.xiaomabus.architecture.mvp.MvpView;

import java.util.List;

public interface MarkerView extends MvpView {
    void showMarkerList(List<MarkerOptions> markerOptionList);
}
