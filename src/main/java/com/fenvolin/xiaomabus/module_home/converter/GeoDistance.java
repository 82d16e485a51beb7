/*
 * Computes the haversine distance between two longitude/latitude points as whole meters, on a
 * sphere of radius 6378137 m.
 */
package com.fenvolin.xiaomabus.module_home.converter;

public class GeoDistance {
    private static double earthRadius = 6378137;

    /**
     * Haversine distance in meters between two points given as longitude/latitude in degrees.
     */
    public static int distance(double longitude, double latitude, double lng, double lat) {
        double radLat1 = toRadians(latitude);
        double radLat2 = toRadians(lat);
        double radLng = toRadians(longitude) - toRadians(lng);
        double a = Math.pow(Math.sin((radLat1 - radLat2) / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(radLng / 2), 2);
        // Math.round yields a long, and long division by 10000 then drops the fraction, so
        // 123.4567 m becomes 1234567 / 10000, which is 123.
        return (int) (Math.round(Math.asin(Math.sqrt(a)) * 2 * earthRadius * 10000) / 10000);
    }

    private static double toRadians(double degrees) {
        return degrees * Math.PI / 180;
    }
}
