/*
 * View callback that receives a list of MsgDetail items to display.
 */
package com.fenvolin.xiaomabus.module_me.mvp.contract;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;
import com.fenvolin.xiaomabus.module_me.mvp.entity.MsgDetail;

import java.util.List;

public interface MsgDetailListView extends MvpView {

    void showMessages(List<MsgDetail> msgDetails);

}
