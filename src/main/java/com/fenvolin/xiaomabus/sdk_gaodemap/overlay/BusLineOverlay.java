/*
 * Draws one bus line on an AMap 2D map. addToMap adds a polyline along the line's direction
 * coordinates and an azure marker per station, keeping the handles. removeFromMap takes those
 * handles off the map again, and zoomToSpan moves the camera to fit the stations. The map changes
 * only when these methods are called.
 */
package com.fenvolin.xiaomabus.sdk_gaodemap.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交线路图层：线路走向与各站点标记
 */
public class BusLineOverlay {

    private final AMap aMap;
    private final BusLineItem busLine;
    private final List<Marker> stationMarkers = new ArrayList<>();
    /**
     * Null until addToMap runs; removeFromMap checks for that, so calling it first does nothing to
     * the line.
     */
    private Polyline polyline;

    public BusLineOverlay(Context context, AMap aMap, BusLineItem busLine) {
        this.aMap = aMap;
        this.busLine = busLine;
    }

    /**
     * Call at most once between removals: only the latest polyline handle is kept, while each call
     * appends more markers to stationMarkers.
     */
    public void addToMap() {
        List<LatLng> path = new ArrayList<>();
        for (LatLonPoint point : busLine.getDirectionsCoordinates()) {
            path.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        polyline = aMap.addPolyline(new PolylineOptions().addAll(path).color(Color.rgb(0x03, 0x7F, 0xEE)).width(12));
        for (BusStationItem station : busLine.getBusStations()) {
            LatLonPoint point = station.getLatLonPoint();
            stationMarkers.add(aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(point.getLatitude(), point.getLongitude()))
                    .title(station.getBusStationName())
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))));
        }
    }

    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
        }
        for (Marker marker : stationMarkers) {
            marker.remove();
        }
        // Emptied so a later addToMap starts fresh and removed markers are not removed a second
        // time.
        stationMarkers.clear();
    }

    public void zoomToSpan() {
        List<BusStationItem> stations = busLine.getBusStations();
        // Returns early on a line with no stations so the camera is never asked to fit empty
        // bounds.
        if (stations.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (BusStationItem station : stations) {
            builder.include(new LatLng(station.getLatLonPoint().getLatitude(), station.getLatLonPoint().getLongitude()));
        }
        // Fits the station positions only, not the direction coordinates, with 50 pixels of
        // padding around the bounds.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }
}
