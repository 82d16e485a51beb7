/*
 * Extends the base station record with two lists read from the reply: every line serving the stop
 * under key lineList, and collected line entries under key f. Each list is left null when its key
 * is missing.
 */
package com.fenvolin.xiaomabus.module_home.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 附近站点实体类
 */
public class NearByStationResponse extends StationBaseInfo {

    @SerializedName(value = "lineList")
    @Expose
    private List<StationLineInfo> stationLines;

    @SerializedName(value = "f")
    @Expose
    private List<StationCollectedLineInfo> collectedLines;

    public List<StationLineInfo> getStationLines() {
        return stationLines;
    }

    public void setStationLines(List<StationLineInfo> stationLines) {
        this.stationLines = stationLines;
    }

    public List<StationCollectedLineInfo> getCollectedLines() {
        return collectedLines;
    }

    public void setCollectedLines(List<StationCollectedLineInfo> collectedLines) {
        this.collectedLines = collectedLines;
    }
}
