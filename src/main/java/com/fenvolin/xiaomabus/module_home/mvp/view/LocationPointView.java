/*
 * Refreshable list of PointBean items that can also show a single point and a raw AMapLocation
 * fix.
 */
package com.fenvolin.xiaomabus.module_home.mvp.view;

import com.amap.api.location.AMapLocation;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.RefreshView;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.PointBean;

public interface LocationPointView extends RefreshView<PointBean> {
    void showPoint(PointBean pointBean);

    void showLocation(AMapLocation aMapLocation);
}
