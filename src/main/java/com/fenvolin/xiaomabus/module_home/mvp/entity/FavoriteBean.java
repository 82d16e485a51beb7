/*
 * Holder of one favorite line entry with its next stop and a distance.
 */
package com.fenvolin.xiaomabus.module_home.mvp.entity;

import com.fenvolin.xiaomabus.architecture.bean.BaseBean;

public class FavoriteBean extends BaseBean {

    private String lineId;
    private String lineName;
    private String nextStopName;
    /**
     * The int fields default to 0 until set.
     */
    private int distance;
    private int order;

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getNextStopName() {
        return nextStopName;
    }

    public void setNextStopName(String nextStopName) {
        this.nextStopName = nextStopName;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * order is read here, but this class gives it no setter, so it changes only through however
     * the bean is filled.
     */
    public int getOrder() {
        return order;
    }
}
