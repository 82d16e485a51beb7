/*
 * Holds two strings, an arrived count and a description, with no parsing or checks;
 * StopListView.showBusYuBao receives these as an array.
 */
package com.fenvolin.xiaomabus.module_home.mvp.entity;

import com.fenvolin.xiaomabus.architecture.bean.BaseBean;

public class BusYuBaoBean extends BaseBean{

    /**
     * Kept as a String, so any numeric parsing or formatting is left to whoever reads it.
     */
    private String arrivedNum;
    private String describe;

    public BusYuBaoBean() {
    }

    public BusYuBaoBean(String arrivedNum, String describe) {
        this.arrivedNum = arrivedNum;
        this.describe = describe;
    }

    public String getArrivedNum() {
        return arrivedNum;
    }

    public void setArrivedNum(String arrivedNum) {
        this.arrivedNum = arrivedNum;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
