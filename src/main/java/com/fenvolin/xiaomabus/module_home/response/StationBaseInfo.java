/*
 * Read-only holder of a station id, name and coordinates.
 */
package com.fenvolin.xiaomabus.module_home.response;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class StationBaseInfo implements Serializable {

    /**
     * Gson fills these from the JSON keys stopId and stopName, so the JSON names differ from the
     * Java field names.
     */
    @SerializedName("stopId")
    private String stationId;
    @SerializedName("stopName")
    private String stationName;
    private double longitude;
    private double latitude;

    public String getStationId() {
        return stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
