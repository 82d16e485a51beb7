/* Stand-in for AMap search SDK 6.9.2 (com.amap.api.services; its servers can't be had here): the lines a line search found. */
package com.amap.api.services.busline;

import java.util.List;

public class BusLineResult {
    private final List<BusLineItem> busLines;

    BusLineResult(List<BusLineItem> busLines) {
        this.busLines = busLines;
    }

    public List<BusLineItem> getBusLines() {
        return busLines;
    }
}
