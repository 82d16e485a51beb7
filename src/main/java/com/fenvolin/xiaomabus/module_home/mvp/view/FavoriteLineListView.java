/*
 * Refreshable list view over FavoriteLineBean items, with nothing added beyond RefreshView.
 */
package com.fenvolin.xiaomabus.module_home.mvp.view;

import com.fenvolin.xiaomabus.architecture.mvp.refresh.RefreshView;
import com.fenvolin.xiaomabus.module_home.mvp.entity.FavoriteLineBean;

public interface FavoriteLineListView extends RefreshView<FavoriteLineBean> {
}
