/*
 * Flat holder of one nearby entry. It holds a stop, a line with its next stop and distance, and
 * two more suffixed line slots. Every field is set and read through accessors; the class has no
 * logic or checks of its own.
 */
package com.fenvolin.xiaomabus.module_home.mvp.entity;

import com.fenvolin.xiaomabus.architecture.bean.BaseBean;

public class NearbyBean extends BaseBean {

    /**
     * A free-form String; nothing here limits its values or ties other fields to it.
     */
    private String type;
    private String stopId;
    private String stopName;
    /**
     * lineId, lineName, nextStopName and distance form the unsuffixed slot.
     */
    private String lineId;
    private String lineName;
    private String nextStopName;
    /**
     * lineId0, nextStopName0 and distance0 form a second slot, and lineId1, nextStopName1 and
     * distance1 a third. Each slot is set separately, so one slot can be filled while the others
     * stay null or 0.
     */
    private String lineId0;
    private String nextStopName0;
    private String lineId1;
    private String nextStopName1;
    /**
     * The doubles default to 0.0 and are stored as given.
     */
    private double jingdu;
    private double weidu;
    /**
     * All int distances default to 0, so an unset distance reads the same as a real 0.
     */
    private int distance;
    private int distance0;
    private int distance1;
    /**
     * Has a setter but no getter in this class.
     */
    private int order;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getLineId0() {
        return lineId0;
    }

    public void setLineId0(String lineId0) {
        this.lineId0 = lineId0;
    }

    public String getNextStopName0() {
        return nextStopName0;
    }

    public void setNextStopName0(String nextStopName0) {
        this.nextStopName0 = nextStopName0;
    }

    public String getLineId1() {
        return lineId1;
    }

    public void setLineId1(String lineId1) {
        this.lineId1 = lineId1;
    }

    public String getNextStopName1() {
        return nextStopName1;
    }

    public void setNextStopName1(String nextStopName1) {
        this.nextStopName1 = nextStopName1;
    }

    public double getJingdu() {
        return jingdu;
    }

    public void setJingdu(double jingdu) {
        this.jingdu = jingdu;
    }

    public double getWeidu() {
        return weidu;
    }

    public void setWeidu(double weidu) {
        this.weidu = weidu;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDistance0() {
        return distance0;
    }

    public void setDistance0(int distance0) {
        this.distance0 = distance0;
    }

    public int getDistance1() {
        return distance1;
    }

    public void setDistance1(int distance1) {
        this.distance1 = distance1;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
