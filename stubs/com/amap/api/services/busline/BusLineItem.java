/* Stand-in for AMap search SDK 6.9.2 (com.amap.api.services; its servers can't be had here): one direction of a line, named
 * "1路(火车站--体育中心)", with its stops in riding order; its path runs through the stops. */
package com.amap.api.services.busline;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.SerialParcelable;

import java.util.ArrayList;
import java.util.List;

public class BusLineItem extends SerialParcelable {
    private final String busLineName;
    private final String busLineType;
    private final ArrayList<BusStationItem> busStations;

    public BusLineItem(String busLineName, String busLineType, List<BusStationItem> busStations) {
        this.busLineName = busLineName;
        this.busLineType = busLineType;
        this.busStations = new ArrayList<>(busStations);
    }

    public String getBusLineName() {
        return busLineName;
    }

    public String getBusLineType() {
        return busLineType;
    }

    public String getOriginatingStation() {
        return busStations.get(0).getBusStationName();
    }

    public String getTerminalStation() {
        return busStations.get(busStations.size() - 1).getBusStationName();
    }

    public List<BusStationItem> getBusStations() {
        return busStations;
    }

    public List<LatLonPoint> getDirectionsCoordinates() {
        List<LatLonPoint> path = new ArrayList<>();
        for (BusStationItem s : busStations) {
            path.add(s.getLatLonPoint());
        }
        return path;
    }
}
