/*
 * Describes one bus line: a name plus two independent slots, suffixed 0 and 1, each holding a line
 * id, a next stop name and a distance. Fields change only through setters. The two distance fields
 * start at -3 rather than 0.
 */
package com.fenvolin.xiaomabus.module_home.mvp.entity;

import com.fenvolin.xiaomabus.architecture.bean.BaseBean;

public class LineBean extends BaseBean {
    private String lineName;

    private String lineId0;
    private String nextStopName0;
    /**
     * Starts at -3, not 0, so a bean whose setDistance0 is never called reports -3.
     */
    private int distance0 = -3;

    private String lineId1;
    private String nextStopName1;
    /**
     * Same -3 default as distance0; filling slot 0 leaves slot 1 at its defaults and the other way
     * round.
     */
    private int distance1 = -3;

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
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

    public int getDistance0() {
        return distance0;
    }

    public void setDistance0(int distance0) {
        this.distance0 = distance0;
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

    public int getDistance1() {
        return distance1;
    }

    public void setDistance1(int distance1) {
        this.distance1 = distance1;
    }
}
