/*
 * Plain refreshable TransferBean list view with no additional methods.
 */
package com.fenvolin.xiaomabus.module_home.mvp.view;

import com.fenvolin.xiaomabus.architecture.mvp.refresh.RefreshView;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.TransferBean;

public interface TransferListView extends RefreshView<TransferBean> {
}
