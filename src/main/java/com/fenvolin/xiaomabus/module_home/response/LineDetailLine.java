/*
 * Read-only holder of one line's detail.
 */
package com.fenvolin.xiaomabus.module_home.response;

import java.io.Serializable;

/**
 * All nine fields are Strings, including price, direction and all the times. Nothing is parsed
 * here, so formats are whatever the data holds.
 */
public class LineDetailLine implements Serializable {

    private String lineId;
    private String lineName;
    private String startStop;
    private String endStop;
    private String earlyHour;
    private String lastHour;
    private String price;
    private String direction;
    private String departureTime;

    public String getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public String getStartStop() {
        return startStop;
    }

    public String getEndStop() {
        return endStop;
    }

    public String getEarlyHour() {
        return earlyHour;
    }

    public String getLastHour() {
        return lastHour;
    }

    public String getPrice() {
        return price;
    }

    public String getDirection() {
        return direction;
    }

    public String getDepartureTime() {
        return departureTime;
    }
}
