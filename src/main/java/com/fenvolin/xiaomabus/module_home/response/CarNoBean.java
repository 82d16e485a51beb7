/*
 * Holds one bus entry for a station's arrived or leaving bus lists: its plate number, an icon
 * index and a display flag, all set through the constructor or setters. It is Serializable, so a
 * LineDetailStation holding these lists can be serialized too.
 */
package com.fenvolin.xiaomabus.module_home.response;

import java.io.Serializable;

public class CarNoBean implements Serializable {
    private String busNo;   //车牌号
    private int carIndex; //指示图标
    private boolean display;

    public CarNoBean(String busNo,int carIndex,boolean display) {
        this.busNo = busNo;
        this.carIndex = carIndex;
        this.display = display;
    }


    public String getBusNo() {
        return busNo;
    }

    public void setBusNo(String busNo) {
        this.busNo = busNo;
    }

    public int getCarIndex() {
        return carIndex;
    }

    public void setCarIndex(int carIndex) {
        this.carIndex = carIndex;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }
}
