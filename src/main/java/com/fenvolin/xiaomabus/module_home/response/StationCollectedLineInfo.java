/*
 * Read-only holder of one line collected at a station.
 */
package com.fenvolin.xiaomabus.module_home.response;

import java.io.Serializable;

public class StationCollectedLineInfo implements Serializable {

    private String lineId;
    private String lineName;
    private String nextStationName;
    /**
     * A primitive int, so a missing count reads as 0.
     */
    private int stopsFromCurrentStation;

    public String getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public String getNextStationName() {
        return nextStationName;
    }

    public int getStopsFromCurrentStation() {
        return stopsFromCurrentStation;
    }
}
