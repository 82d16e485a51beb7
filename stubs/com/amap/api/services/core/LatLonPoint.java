/* Stand-in for AMap search SDK 6.9.2 (com.amap.api.services; its servers can't be had here): a point, latitude first. */
package com.amap.api.services.core;

public class LatLonPoint extends SerialParcelable {
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
