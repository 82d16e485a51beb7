/*
 * Gson target for one stop's detail: the base stop record under stopDto and the lines passing
 * through it under lineList, each left null when its key is absent.
 */
package com.fenvolin.xiaomabus.module_home.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 站点详情实体类
 */
public class StationDetailResponse implements Serializable {
    @SerializedName("stopDto")
    private StationBaseInfo station;

    @SerializedName(value = "lineList")
    private List<StationLineInfo> lines;

    public StationBaseInfo getStation() {
        return station;
    }

    public void setStation(StationBaseInfo station) {
        this.station = station;
    }

    public List<StationLineInfo> getLines() {
        return lines;
    }

    public void setLines(List<StationLineInfo> lines) {
        this.lines = lines;
    }
}
