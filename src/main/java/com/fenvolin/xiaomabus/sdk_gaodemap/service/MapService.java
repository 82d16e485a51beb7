package com.fenvolin.xiaomabus.sdk_gaodemap.service;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.core.LatLonPoint;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.PointBean;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.TransferBean;

import io.reactivex.Observable;

import java.util.List;

/***
 * 服务类
 *
 */
public interface MapService {

    /**
     * 查询换乘方案
     *
     * @param start 起点
     * @param end   终点
     */
    Observable<List<TransferBean>> queryTransfers(Context context, LatLonPoint start, LatLonPoint end, String city);

    /**
     * 查询线路
     */
    Observable<BusLineItem> queryBusLine(Context context, String lineName, String origin, String terminal);

    /**
     * 定位
     */
    Observable<AMapLocation> locate(Context context);

    /**
     * 查询地点
     */
    Observable<List<PointBean>> queryPois(Context context, String searchKey, String cityCode, String city);
}
