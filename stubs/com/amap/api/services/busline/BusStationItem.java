/* Stand-in for AMap search SDK 6.9.2 (com.amap.api.services; its servers can't be had here): a stop. */
package com.amap.api.services.busline;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.SerialParcelable;

/**
 * Unlike the SDK class, carries no city code, adcode or serving lines.
 */
public class BusStationItem extends SerialParcelable {
    private final String busStationId;
    private final String busStationName;
    private final LatLonPoint latLonPoint;

    public BusStationItem(String busStationId, String busStationName, LatLonPoint latLonPoint) {
        this.busStationId = busStationId;
        this.busStationName = busStationName;
        this.latLonPoint = latLonPoint;
    }

    public String getBusStationId() {
        return busStationId;
    }

    public String getBusStationName() {
        return busStationName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
