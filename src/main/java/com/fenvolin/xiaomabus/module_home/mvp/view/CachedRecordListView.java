/*
 * Refreshable list of RouteHistory records that can also show one chosen record through
 * showRecord.
 */
package com.fenvolin.xiaomabus.module_home.mvp.view;

import com.fenvolin.xiaomabus.architecture.mvp.refresh.RefreshView;
import com.fenvolin.xiaomabus.commonres.db.bean.RouteHistory;

public interface CachedRecordListView extends RefreshView<RouteHistory> {

    void showRecord(RouteHistory routeHistory);
}
