/*
 * Holder of one favorite line at a stop. It holds names and text fields, plus two double fields,
 * each written through setters. It has no logic of its own.
 */
package com.fenvolin.xiaomabus.module_home.mvp.entity;

import com.fenvolin.xiaomabus.architecture.bean.BaseBean;

public class FavoriteLineBean extends BaseBean {

    private String lineId;
    private String lineName;
    private String stopId;
    /**
     * Kept as text, not a number; a caller that needs a count must parse it.
     */
    private String stopNum;
    /**
     * The stop this entry is viewed from, as a name, separate from the start and end stop names.
     */
    private String currentStopName;
    private String endStopName;
    private String startStopName;
    /**
     * The doubles default to 0.0 until their setters run.
     */
    private double jingdu;
    private double weidu;

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    public String getStopNum() {
        return stopNum;
    }

    public void setStopNum(String stopNum) {
        this.stopNum = stopNum;
    }

    public String getCurrentStopName() {
        return currentStopName;
    }

    public void setCurrentStopName(String currentStopName) {
        this.currentStopName = currentStopName;
    }

    public String getEndStopName() {
        return endStopName;
    }

    public void setEndStopName(String endStopName) {
        this.endStopName = endStopName;
    }

    public void setStartStopName(String startStopName) {
        this.startStopName = startStopName;
    }

    public void setJingdu(double jingdu) {
        this.jingdu = jingdu;
    }

    public void setWeidu(double weidu) {
        this.weidu = weidu;
    }
}
