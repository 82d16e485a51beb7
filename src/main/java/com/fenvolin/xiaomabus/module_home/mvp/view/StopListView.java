/*
 * Refreshable StopBean list with extra hooks for bus info, an array of BusYuBaoBean entries, a
 * single stop, messages, favorite and reminder flags, and hiding the content.
 */
package com.fenvolin.xiaomabus.module_home.mvp.view;

import com.fenvolin.xiaomabus.architecture.mvp.refresh.RefreshView;
import com.fenvolin.xiaomabus.module_home.mvp.entity.BusInfoBean;
import com.fenvolin.xiaomabus.module_home.mvp.entity.BusYuBaoBean;
import com.fenvolin.xiaomabus.module_home.mvp.entity.StopBean;

public interface StopListView extends RefreshView<StopBean> {

    void showBusInfo(BusInfoBean busInfo);

    void showBusYuBao(BusYuBaoBean[] yubao);


    void showStop(StopBean stop);

    void showMessage(String msg);

    void showFavorite(boolean favorite);

    void showReminder(boolean reminded);

    void hideContent();


    /**
     * The only method here that reads from the view rather than pushing data to it: it hands a
     * stop keyword back to the caller.
     */
    String getStopKeyword();
}
