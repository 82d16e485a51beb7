package com.fenvolin.xiaomabus.module_home.response;

import java.io.Serializable;

public class StationCollectedLineInfo implements Serializable {

    private String lineId;
    private String lineName;
    private String nextStationName;
    private int stopsFromCurrentStation;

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

    public String getNextStationName() {
        return nextStationName;
    }

    public void setNextStationName(String nextStationName) {
        this.nextStationName = nextStationName;
    }

    public int getStopsFromCurrentStation() {
        return stopsFromCurrentStation;
    }

    public void setStopsFromCurrentStation(int stopsFromCurrentStation) {
        this.stopsFromCurrentStation = stopsFromCurrentStation;
    }
}
