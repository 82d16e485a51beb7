/*
 * Same NearbyBean RefreshView contract as NearbyListView, again with no extra methods.
 */
package com.fenvolin.xiaomabus.module_home.mvp.view;

import com.fenvolin.xiaomabus.architecture.mvp.refresh.RefreshView;
import com.fenvolin.xiaomabus.module_home.mvp.entity.NearbyBean;

public interface NearbyPageView extends RefreshView<NearbyBean> {
}
