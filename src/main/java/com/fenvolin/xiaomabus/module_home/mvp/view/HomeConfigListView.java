/*
 * Refreshable list of NearbyBean items that also receives a HomeConfigResponse to show through
 * showHomeConfig.
 */
package com.fenvolin.xiaomabus.module_home.mvp.view;

import com.fenvolin.xiaomabus.architecture.mvp.refresh.RefreshView;
import com.fenvolin.xiaomabus.module_home.mvp.entity.HomeConfigResponse;
import com.fenvolin.xiaomabus.module_home.mvp.entity.NearbyBean;

public interface HomeConfigListView extends RefreshView<NearbyBean> {
    void showHomeConfig(HomeConfigResponse homeConfigResponse);

}
