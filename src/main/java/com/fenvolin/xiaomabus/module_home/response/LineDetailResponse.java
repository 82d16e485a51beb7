/*
 * Gson target for a line-detail reply: the line record, its ordered stations and its live buses,
 * each bound to the JSON key in its annotation. AlarmService reads all three parts to decide
 * whether a bus has reached a reminder stop.
 */
package com.fenvolin.xiaomabus.module_home.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LineDetailResponse {

    @SerializedName("lineDetailBaseDto")
    private LineDetailLine line;//单条路线

    @SerializedName("stopDetailList")
    private List<LineDetailStation> stations;//站点列表


    @SerializedName("lineBusDtoList")
    private List<LineDetailBus> busInfoList;//车辆列表

    public LineDetailLine getLine() {
        return line;
    }

    public void setLine(LineDetailLine line) {
        this.line = line;
    }

    public List<LineDetailStation> getStations() {
        return stations;
    }

    public void setStations(List<LineDetailStation> stations) {
        this.stations = stations;
    }

    /**
     * Reads busInfoList, filled from the lineBusDtoList key, and is null when the reply omits that
     * key.
     */
    public List<LineDetailBus> getBusInfo() {
        return busInfoList;
    }

    public void setBusInfo(List<LineDetailBus> busInfoList) {
        this.busInfoList = busInfoList;
    }
}
