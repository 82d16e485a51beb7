/*
 * Refreshable list view of database Line rows, adding no methods of its own.
 */
package com.fenvolin.xiaomabus.module_home.mvp.view;

import com.fenvolin.xiaomabus.architecture.mvp.refresh.RefreshView;
import com.fenvolin.xiaomabus.commonres.db.bean.Line;

public interface CachedItemListView extends RefreshView<Line> {
}
