package com.fenvolin.xiaomabus.commonres.util;

import com.fenvolin.xiaomabus.commonres.helper.AppConfig;

/**
 * The last position fix becomes the app's current position: callers read it back from
 * AppConfig.defaultLatitude / defaultLongitude.
 */
public class LocationUtils {

    private static final double EARTH_RADIUS = 6378137.0;

    public static void saveLocation(double latitude, double longitude) {
        AppConfig.defaultLatitude = latitude;
        AppConfig.defaultLongitude = longitude;
    }

    public static void updateLocation(double latitude, double longitude) {
        saveLocation(latitude, longitude);
    }

    /**
     * Great-circle distance in metres between two points given as longitude, latitude pairs.
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }
}
