/*
 * Refreshable CollectionLineBean list; showCollectionState reports a nullable Boolean state for
 * the item at a given position.
 */
package com.fenvolin.xiaomabus.module_home.mvp.view;

import com.fenvolin.xiaomabus.architecture.mvp.refresh.RefreshView;
import com.fenvolin.xiaomabus.module_home.mvp.entity.CollectionLineBean;

public interface CollectionLineListView extends RefreshView<CollectionLineBean> {
    void showCollectionState(Boolean collected, int position);
}
