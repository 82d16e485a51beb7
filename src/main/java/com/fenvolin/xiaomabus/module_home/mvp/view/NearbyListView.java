/*
 * Refreshable list view of NearbyBean items, declaring no methods beyond RefreshView.
 */
package com.fenvolin.xiaomabus.module_home.mvp.view;

import com.fenvolin.xiaomabus.architecture.mvp.refresh.RefreshView;
import com.fenvolin.xiaomabus.module_home.mvp.entity.NearbyBean;

public interface NearbyListView extends RefreshView<NearbyBean> {

}
