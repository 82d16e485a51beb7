/*
 * Refreshable PointBean list that adds an empty-state hook and a query for its current point
 * count.
 */
package com.fenvolin.xiaomabus.module_home.mvp.view;

import com.fenvolin.xiaomabus.architecture.mvp.refresh.RefreshView;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.PointBean;

public interface PointListView extends RefreshView<PointBean> {
    void showEmpty();

    int getPointCount();
}
