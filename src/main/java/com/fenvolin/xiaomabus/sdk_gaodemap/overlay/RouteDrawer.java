/*
 * Draws one bus transfer route from an AMap BusPath: a green start marker; then, for each step,
 * gray walking segments and a blue bus segment with azure markers at both stations; and last a red
 * end marker. Every drawn position passes through latLng, which records it in points, so
 * zoomToSpan fits the camera to everything drawn. markers and polylines keep the handles for
 * removeFromMap. That method also empties points, so zoomToSpan does nothing after removal until
 * the next addToMap.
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
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交换乘路线图层：起终点、步行段与乘车段
 */
public class RouteDrawer {

    private final AMap aMap;
    private final BusPath busPath;
    private final LatLonPoint start;
    private final LatLonPoint target;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<LatLng> points = new ArrayList<>();

    public RouteDrawer(Context context, AMap aMap, BusPath busPath, LatLonPoint start, LatLonPoint target) {
        this.aMap = aMap;
        this.busPath = busPath;
        this.start = start;
        this.target = target;
    }

    public void addToMap() {
        addMarker(start, "起点", BitmapDescriptorFactory.HUE_GREEN);
        for (BusStep step : busPath.getSteps()) {
            // A step may have a walk, a bus line, both or neither; each part is drawn only when
            // present.
            if (step.getWalk() != null) {
                for (WalkStep walk : step.getWalk().getSteps()) {
                    addLine(walk.getPolyline(), Color.GRAY);
                }
            }
            // Blue line first, then the boarding and alighting markers, titled with the station
            // names.
            RouteBusLineItem bus = step.getBusLine();
            if (bus != null) {
                addLine(bus.getPolyline(), Color.rgb(0x03, 0x7F, 0xEE));
                addMarker(bus.getDepartureBusStation().getLatLonPoint(), bus.getDepartureBusStation().getBusStationName(), BitmapDescriptorFactory.HUE_AZURE);
                addMarker(bus.getArrivalBusStation().getLatLonPoint(), bus.getArrivalBusStation().getBusStationName(), BitmapDescriptorFactory.HUE_AZURE);
            }
        }
        addMarker(target, "终点", BitmapDescriptorFactory.HUE_RED);
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        markers.clear();
        polylines.clear();
        points.clear();
    }

    public void zoomToSpan() {
        // Returns early before addToMap or after removeFromMap, when nothing is recorded.
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        // 50 is the padding in pixels around the bounds of all recorded points.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }

    private void addMarker(LatLonPoint point, String title, float hue) {
        LatLng latLng = latLng(point);
        markers.add(aMap.addMarker(new MarkerOptions().position(latLng).title(title).icon(BitmapDescriptorFactory.defaultMarker(hue))));
    }

    private void addLine(List<LatLonPoint> line, int color) {
        List<LatLng> path = new ArrayList<>();
        for (LatLonPoint point : line) {
            path.add(latLng(point));
        }
        polylines.add(aMap.addPolyline(new PolylineOptions().addAll(path).color(color).width(12)));
    }

    /**
     * Besides converting, records the point for zoomToSpan; every marker and line vertex goes
     * through here.
     */
    private LatLng latLng(LatLonPoint point) {
        LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
        points.add(latLng);
        return latLng;
    }
}
