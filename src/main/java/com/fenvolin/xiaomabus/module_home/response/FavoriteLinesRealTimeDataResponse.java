/*
 * Read-only holder of one favorite line's real-time data: the line, its stops and times, the stop
 * count and the station with its coordinates. It has getters only and is Serializable, so it can
 * travel in an Intent or Bundle.
 */
package com.fenvolin.xiaomabus.module_home.response;

import java.io.Serializable;

public class FavoriteLinesRealTimeDataResponse implements Serializable {

    private String lineId;
    private String lineName;
    private String startStation;
    private String endStation;
    private String startTime;
    private String endTime;
    /**
     * An Integer, so it may be null when no count was filled in; unboxing it without a check would
     * throw.
     */
    private Integer stopsFromCurrentStation;
    private String stationId;
    private String stationName;
    /**
     * Primitive doubles, so a missing value reads as 0.0 rather than null.
     */
    private double longitude;
    private double latitude;

    public String getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public String getStartStation() {
        return startStation;
    }

    public String getEndStation() {
        return endStation;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public Integer getStopsFromCurrentStation() {
        return stopsFromCurrentStation;
    }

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
