/*
 * Read-only holder of one bus on a line's detail.
 */
package com.fenvolin.xiaomabus.module_home.response;

import java.io.Serializable;

/**
 * Every field is a String, including order, arrival and both coordinates, so callers must parse
 * them before comparing or plotting.
 */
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

    public String getBusType() {
        return busType;
    }

    public String getBusOrder() {
        return busOrder;
    }

    public String getArrived() {
        return arrived;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }
}
