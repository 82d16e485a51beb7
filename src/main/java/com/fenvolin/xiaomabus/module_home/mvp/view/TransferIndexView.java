/*
 * Refreshable TransferBean list that can also be told to select the transfer at a given position.
 */
package com.fenvolin.xiaomabus.module_home.mvp.view;

import com.fenvolin.xiaomabus.architecture.mvp.refresh.RefreshView;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.TransferBean;

public interface TransferIndexView extends RefreshView<TransferBean> {

    void selectTransfer(int position);

}
