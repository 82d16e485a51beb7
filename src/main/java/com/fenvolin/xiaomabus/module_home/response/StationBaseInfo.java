package com.fenvolin.xiaomabus.module_home.response;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class StationBaseInfo implements Serializable {

    @SerializedName("stopId")
    private String stationId;
    @SerializedName("stopName")
    private String stationName;
    private double longitude;
    private double latitude;

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
