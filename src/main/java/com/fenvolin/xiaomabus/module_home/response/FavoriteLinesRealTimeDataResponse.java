package com.fenvolin.xiaomabus.module_home.response;

import java.io.Serializable;

public class FavoriteLinesRealTimeDataResponse implements Serializable {

    private String lineId;
    private String lineName;
    private String startStation;
    private String endStation;
    private String startTime;
    private String endTime;
    private Integer stopsFromCurrentStation;
    private String stationId;
    private String stationName;
    private double longitude;
    private double latitude;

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

    public String getStartStation() {
        return startStation;
    }

    public void setStartStation(String startStation) {
        this.startStation = startStation;
    }

    public String getEndStation() {
        return endStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Integer getStopsFromCurrentStation() {
        return stopsFromCurrentStation;
    }

    public void setStopsFromCurrentStation(Integer stopsFromCurrentStation) {
        this.stopsFromCurrentStation = stopsFromCurrentStation;
    }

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
