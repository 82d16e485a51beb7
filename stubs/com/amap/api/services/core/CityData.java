/* Stand-in for AMap search SDK 6.9.2 (com.amap.api.services; its servers can't be had here): the made-up city the searches compute from, the
 * same data the replacement server serves (stubs/com/fenvolin/xiaomabus/server/data.json). */
package com.amap.api.services.core;

import com.amap.api.services.busline.BusStationItem;
import com.fenvolin.xiaomabus.server.ReplacementServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CityData {

    private CityData() {
    }

    public static JsonObject city() {
        return ReplacementServer.data().getAsJsonObject("city");
    }

    public static String city(String field) {
        return city().get(field).getAsString();
    }

    public static List<JsonObject> list(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : ReplacementServer.data().getAsJsonArray(name)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** A city given to a search matches by name ("石家庄", "石家庄市"), city code or adcode; empty matches. */
    public static boolean inCity(String city) {
        return city == null || city.isEmpty() || city.startsWith(city("name"))
                || city.equals(city("code")) || city.equals(city("adcode"));
    }

    /** Every stop by id, in data order. */
    public static Map<String, BusStationItem> stations() {
        Map<String, BusStationItem> stations = new LinkedHashMap<>();
        for (JsonObject s : list("stops")) {
            String id = s.get("id").getAsString();
            stations.put(id, new BusStationItem(id, s.get("name").getAsString(), point(s)));
        }
        return stations;
    }

    /** The line's stops in its own order. */
    public static List<BusStationItem> stations(JsonObject line) {
        Map<String, BusStationItem> all = stations();
        List<BusStationItem> stations = new ArrayList<>();
        for (JsonElement id : line.getAsJsonArray("stops")) {
            stations.add(all.get(id.getAsString()));
        }
        return stations;
    }

    /** The names of the lines that stop there, as "1路;3路". */
    public static String linesAt(String stopId) {
        StringBuilder names = new StringBuilder();
        for (JsonObject line : list("lines")) {
            for (JsonElement id : line.getAsJsonArray("stops")) {
                if (id.getAsString().equals(stopId)) {
                    names.append(names.length() == 0 ? "" : ";").append(line.get("name").getAsString());
                }
            }
        }
        return names.toString();
    }

    public static LatLonPoint point(JsonObject o) {
        return new LatLonPoint(o.get("lat").getAsDouble(), o.get("lng").getAsDouble());
    }

    /** Great-circle distance in metres. */
    public static float distance(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLng / 2), 2);
        return (float) (2 * 6371000 * Math.asin(Math.sqrt(h)));
    }
}
