package com.fenvolin.xiaomabus.module_home.response;

import java.io.Serializable;

public class LineDetailBus implements Serializable {

    private String busId;
    private String busType;
    private String busOrder;
    private String arrived;
    private String longitude;
    private String latitude;

    public String getBusId() {
        return busId;
    }

    public void setBusId(String busId) {
        this.busId = busId;
    }

    public String getBusType() {
        return busType;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public String getBusOrder() {
        return busOrder;
    }

    public void setBusOrder(String busOrder) {
        this.busOrder = busOrder;
    }

    public String getArrived() {
        return arrived;
    }

    public void setArrived(String arrived) {
        this.arrived = arrived;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
