/* Stand-in for AMap search SDK 6.9.2 (com.amap.api.services; its servers can't be had here): the ride of a step: its line and
 * direction, the stops from boarding to alighting. */
package com.amap.api.services.route;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteBusLineItem extends BusLineItem {
    private final float distance;
    private final long duration;

    RouteBusLineItem(String busLineName, List<BusStationItem> rideStations, float distance, long duration) {
        super(busLineName, "普通公交", rideStations);
        this.distance = distance;
        this.duration = duration;
    }

    public BusStationItem getDepartureBusStation() {
        return getBusStations().get(0);
    }

    public BusStationItem getArrivalBusStation() {
        return getBusStations().get(getBusStations().size() - 1);
    }

    /** The stops between boarding and alighting. */
    public List<BusStationItem> getPassStations() {
        return new ArrayList<>(getBusStations().subList(1, getBusStations().size() - 1));
    }

    public int getPassStationNum() {
        return getBusStations().size() - 2;
    }

    public List<LatLonPoint> getPolyline() {
        return getDirectionsCoordinates();
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }
}
