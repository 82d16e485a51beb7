/*
 * Specializes RefreshView to PointBean. It adds a call to display an AMapLocation and a call to
 * refresh the location.
 */
package com.fenvolin.xiaomabus.module_common.mvp.view;

import com.amap.api.location.AMapLocation;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.RefreshView;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.PointBean;

public interface LocationPointView extends RefreshView<PointBean>{

    void showLocation(AMapLocation location);

    void refreshLocation();

}
