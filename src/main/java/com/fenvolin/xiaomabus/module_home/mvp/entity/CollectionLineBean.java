/*
 * Holder of one saved line entry with a line, a stop and a distance. The fields are filled through
 * setters and read through getters. It has no logic beyond the notification default.
 */
package com.fenvolin.xiaomabus.module_home.mvp.entity;

import com.fenvolin.xiaomabus.architecture.bean.BaseBean;

public class CollectionLineBean extends BaseBean {

    private String lineId;
    private String lineName;
    private String startName;
    private String endName;
    private String startTime;
    private String endTime;
    private String stopId;
    private String stopName;
    /**
     * An Integer rather than an int, so it can be null; unboxing a null result of getDistance into
     * an int would throw.
     */
    private Integer distance;
    private double jingDu;
    private double weiDu;
    /**
     * Starts as false, but as a Boolean it can still be set to null, so callers should not unbox
     * it blindly.
     */
    private Boolean notification = false;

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

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getEndName() {
        return endName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStopId() {
        return stopId;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    public String getStopName() {
        return stopName;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public double getJingDu() {
        return jingDu;
    }

    public void setJingDu(double jingDu) {
        this.jingDu = jingDu;
    }

    public void setWeiDu(double weiDu) {
        this.weiDu = weiDu;
    }

    public Boolean getNotification() {
        return notification;
    }

    public void setNotification(Boolean notification) {
        this.notification = notification;
    }
}
