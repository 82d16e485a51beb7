/*
 * MVP view contract for a bus detail screen: it receives bus info, the stop list together with the
 * current destination stop, and an array of styled Spanned descriptions.
 */
package com.fenvolin.xiaomabus.module_home.mvp.view;

import android.text.Spanned;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;
import com.fenvolin.xiaomabus.module_home.mvp.entity.BusInfoBean;
import com.fenvolin.xiaomabus.module_home.mvp.entity.StopBean;

import java.util.List;

public interface BusDetailView extends MvpView {
    void showBusInfo(BusInfoBean busInfoBean);
    void showStops(List<StopBean> stops, StopBean currentDestStop);

    void showDescription(Spanned[] spanneds);
}
