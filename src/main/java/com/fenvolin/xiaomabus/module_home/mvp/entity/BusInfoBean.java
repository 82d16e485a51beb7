/*
 * Plain holder of one bus line's data. It has nine String fields, each with a getter and a setter,
 * and no logic. Nothing is parsed or checked here, so times, price and direction stay text, and
 * callers convert them if they need numbers.
 */
package com.fenvolin.xiaomabus.module_home.mvp.entity;

import com.fenvolin.xiaomabus.architecture.bean.BaseBean;

public class BusInfoBean extends BaseBean {

    /**
     * Every field stays null until its setter runs or the bean is filled by the code that creates
     * it.
     */
    private String lineId;
    private String lineName;
    private String startStopName;
    private String endStopName;
    private String firstTime;
    private String lastTime;
    /**
     * Kept as text, so values are passed on exactly as received; any arithmetic needs a conversion
     * by the caller.
     */
    private String price;
    private String direction;
    private String beBus;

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

    public String getStartStopName() {
        return startStopName;
    }

    public void setStartStopName(String startStopName) {
        this.startStopName = startStopName;
    }

    public String getEndStopName() {
        return endStopName;
    }

    public void setEndStopName(String endStopName) {
        this.endStopName = endStopName;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    /**
     * Returned exactly as stored; this class gives it no meaning.
     */
    public String getBeBus() {
        return beBus;
    }

    public void setBeBus(String beBus) {
        this.beBus = beBus;
    }
}
