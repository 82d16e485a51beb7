/*
 * View contract that receives an AMap BusLineItem to draw and, separately, a batch of map marker
 * options.
 */
package com.fenvolin.xiaomabus.module_home.mvp.view;

import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.busline.BusLineItem;
import com.fenvolin.xiaomabus.architecture.mvp.MvpView;

import java.util.ArrayList;

public interface BusLineMapView extends MvpView {
    void showBusLine(BusLineItem busLineItem);

    void showMarkers(ArrayList<MarkerOptions> optionList);
}
