/*
 * Describes one stop and the live bus data attached to it: id, name, a jingdu/weidu pair, order,
 * collection and selection flags, counts of arrived and arriving buses, and a list of BusLive
 * entries. setBusLive appends entries one at a time and setBusLives swaps the whole list.
 * getBusLives returns the list itself, so callers share it and can change it.
 */
package com.fenvolin.xiaomabus.module_home.mvp.entity;

import com.fenvolin.xiaomabus.architecture.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class StopBean extends BaseBean {
    private String stopId;
    private String stopName;
    private double jingdu;
    private double weidu;
    private int order;
    //是否已收藏
    private boolean isCollected;
    private String metro;
    /**
     * Both counts start at 0 and are only stored here; nothing ties them to the size of busLives.
     */
    private int arrivedBusNum = 0;
    private int willArrivedBusNum = 0;
    /**
     * Starts as an empty ArrayList so setBusLive can add without a null check; after
     * setBusLives(null), a later setBusLive would throw NullPointerException.
     */
    private List<BusLive> busLives = new ArrayList<>();
    private String carId;
    private String busType;
    //当前选中站点
    private boolean iscurrentSelectedS;

    /**
     * Despite the set prefix this appends: calling it twice with the same BusLive leaves two
     * entries, and it never clears or replaces the list.
     */
    public void setBusLive(BusLive busLive) {
        busLives.add(busLive);
    }

    public List<BusLive> getBusLives() {
        return busLives;
    }

    /**
     * Replaces the list reference, so later setBusLive calls add to the list passed in here and no
     * longer to the old one.
     */
    public void setBusLives(List<BusLive> busLives) {
        this.busLives = busLives;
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

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    public String getMetro() {
        return metro;
    }

    public void setMetro(String metro) {
        this.metro = metro;
    }

    public int getArrivedBusNum() {
        return arrivedBusNum;
    }

    public void setArrivedBusNum(int arrivedBusNum) {
        this.arrivedBusNum = arrivedBusNum;
    }

    public int getWillArrivedBusNum() {
        return willArrivedBusNum;
    }

    public void setWillArrivedBusNum(int willArrivedBusNum) {
        this.willArrivedBusNum = willArrivedBusNum;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getBusType() {
        return busType;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public boolean isIscurrentSelectedS() {
        return iscurrentSelectedS;
    }

    public void setIscurrentSelectedS(boolean iscurrentSelectedS) {
        this.iscurrentSelectedS = iscurrentSelectedS;
    }
}
