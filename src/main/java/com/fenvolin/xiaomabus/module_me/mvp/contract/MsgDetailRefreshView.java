/*
 * Refresh view specialised to MsgDetail items, adding nothing beyond RefreshView.
 */
package com.fenvolin.xiaomabus.module_me.mvp.contract;

import com.fenvolin.xiaomabus.architecture.mvp.refresh.RefreshView;
import com.fenvolin.xiaomabus.module_me.mvp.entity.MsgDetail;

public interface MsgDetailRefreshView extends RefreshView<MsgDetail> {


}
