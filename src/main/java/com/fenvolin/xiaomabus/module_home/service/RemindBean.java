/*
 * Carries one reminder check from AlarmService to AlarmNotifier: the stop and line identity, their
 * names, whether a bus matched and the matching car ID. It is also put into the notification's
 * intent.
 */
package com.fenvolin.xiaomabus.module_home.service;

import com.fenvolin.xiaomabus.architecture.bean.BaseBean;

public class RemindBean extends BaseBean {

    private String stopId;

    private String lineId;

    private String stopName;

    private String carId;

    private String lineName;

    /**
     * Boxed but starts at false, so callers that unbox it in if tests get false when no bus
     * matched.
     */
    private Boolean isRemind = false;

    public String getStopId() {
        return stopId;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public Boolean isRemind() {
        return isRemind;
    }

    public void setRemind(Boolean remind) {
        isRemind = remind;
    }

    public String getStopName() {
        return stopName;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }
}
