/*
 * Plain holder of one live bus entry: three int fields, two double fields and two String fields,
 * each with a getter and a setter and no logic.
 */
package com.fenvolin.xiaomabus.module_home.mvp.entity;

import com.fenvolin.xiaomabus.architecture.bean.BaseBean;

public class BusLive extends BaseBean {

    /**
     * The ints default to 0 until set, so an unset value is indistinguishable from a real 0.
     */
    private int arrived;
    private int busNum;
    private int order;
    /**
     * The doubles default to 0.0 until set; they are stored and returned as they are.
     */
    private double jingdu;
    private double weidu;
    /**
     * The Strings stay null until set.
     */
    private String carId;
    private String busType;

    public int getArrived() {
        return arrived;
    }

    public void setArrived(int arrived) {
        this.arrived = arrived;
    }

    public int getBusNum() {
        return busNum;
    }

    public void setBusNum(int busNum) {
        this.busNum = busNum;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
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
}
