/*
 * Request item carrying a line id and a stop id, set once through the constructor.
 */
package com.fenvolin.xiaomabus.module_home.mvp.entity;

import com.fenvolin.xiaomabus.architecture.bean.BaseBean;

/**
 * 收藏线路请求项
 */
public class CollectionLineResp extends BaseBean {

    private String lineId;
    private String stopId;

    public CollectionLineResp(String lineId, String stopId) {
        this.lineId = lineId;
        this.stopId = stopId;
    }
}
