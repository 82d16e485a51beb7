/*
 * Gson target for a search reply, holding matched lines and stations from their annotated keys.
 * The setter for the lines is named setSearchedLineList, unlike its getter, but Gson fills the
 * fields directly, so parsing does not depend on these names.
 */
package com.fenvolin.xiaomabus.module_home.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 路线搜索响应实体类
 */
public class SearchResponse {

    @SerializedName("lineDetailList")//精确匹配线路
    private List<LineDetailLine> lineDetailLines;

    @SerializedName("stopDetailList")//包含的站点列表
    private List<LineDetailStation> stations;

    public List<LineDetailLine> getLineDetailLines() {
        return lineDetailLines;
    }

    public void setSearchedLineList(List<LineDetailLine> lineDetailLines) {
        this.lineDetailLines = lineDetailLines;
    }

    public List<LineDetailStation> getStations() {
        return stations;
    }

    public void setStations(List<LineDetailStation> stations) {
        this.stations = stations;
    }
}
