/*
 * View contract for route results: a flat list of TransferBean options and, separately, route
 * steps nested as lists of RouteDetailBean.
 */
package com.fenvolin.xiaomabus.module_home.mvp.view;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;
import com.fenvolin.xiaomabus.module_home.mvp.entity.RouteDetailBean;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.TransferBean;

import java.util.List;

public interface RouteView extends MvpView {
        void showTransfers(List<TransferBean> transferBeans);
        void showRouteLines(List<List<RouteDetailBean>> routeDetails);
}
