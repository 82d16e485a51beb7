/*
 * Serves the app's bus-query routes from the shared data.json city: register maps each path to a
 * handler, and handlers resolve lines and stops through findLine, stopsOf and stop, where stopsOf
 * reverses the stop order for ids ending in R and stopsOf or stop throws a Failure for an unknown
 * line or stop. Bus positions come from buses, which places one bus per scheduled departure using
 * minutesOfDay (fixedTime when set); stopsAway, the line handler and nextDeparture's schedule
 * arithmetic all depend on that time, so results shift with the clock. No state is kept between
 * calls beyond fixedTime.
 */
package com.fenvolin.xiaomabus.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static com.fenvolin.xiaomabus.server.ReplacementServer.ads;
import static com.fenvolin.xiaomabus.server.ReplacementServer.str;

/**
 * The replacement server's bus queries (the app's HomeService), computed from the city in
 * data.json. Each line runs both ways: its own id from the first stop to the last, id + "R" back.
 * Buses leave each terminal every intervalMinutes from firstTime to lastTime (Beijing time) and
 * take MINUTES_PER_STOP to the next stop, standing at a stop for the first third of that; so the
 * buses along a line, and the arrivals at a stop, follow the clock.
 */
public class HomeEndpoints {

    static final int MINUTES_PER_STOP = 3;
    static final String REVERSE = "R";
    private static final int NEARBY_COUNT = 6;
    /** For tests: the time the buses are placed at (ms), null for the clock. */
    public static Long fixedTime;

    void register(Map<String, ReplacementServer.Handler> routes) {
        routes.put("/app/v2/bus/new/nearyBy", this::nearby);
        routes.put("/app/v2/bus/new/search", this::search);
        routes.put("/app/v2/bus/new/line", this::line);
        routes.put("/app/v2/bus/new/detailData", this::line);
        routes.put("/app/v2/bus/new/station", this::station);
        routes.put("/app/v2/bus/new/favorites", this::favorites);
        routes.put("/app/v2/common/home/load", this::homeConfig);
    }

    /** The stations nearest the position sent, nearest first, each with the lines through it. */
    private Object nearby(ReplacementServer.Call call) {
        final double lat = number(call, "latitude");
        final double lng = number(call, "longitude");
        List<JsonObject> stops = new ArrayList<>();
        for (JsonElement e : ReplacementServer.data().getAsJsonArray("stops")) {
            stops.add(e.getAsJsonObject());
        }
        Collections.sort(stops, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(distance(a, lat, lng), distance(b, lat, lng));
            }
        });
        JsonArray result = new JsonArray();
        for (JsonObject stop : stops.subList(0, Math.min(NEARBY_COUNT, stops.size()))) {
            JsonObject station = station(stop);
            station.add("lineList", stationLines(stop));
            result.add(station);
        }
        return result;
    }

    /** Lines whose name, and stops whose name, hold the keyword. */
    private Object search(ReplacementServer.Call call) {
        String keyword = call.str("keyword").trim();
        JsonArray lines = new JsonArray();
        JsonArray stops = new JsonArray();
        if (!keyword.isEmpty()) {
            for (JsonElement e : ReplacementServer.data().getAsJsonArray("lines")) {
                if (e.getAsJsonObject().get("name").getAsString().contains(keyword)) {
                    lines.add(lineInfo(e.getAsJsonObject().get("id").getAsString()));
                }
            }
            for (JsonElement e : ReplacementServer.data().getAsJsonArray("stops")) {
                if (e.getAsJsonObject().get("name").getAsString().contains(keyword)) {
                    stops.add(station(e.getAsJsonObject()));
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("lineDetailList", lines);
        result.add("stopDetailList", stops);
        return result;
    }

    /** A line (lineCode or lineId, URL-encoded): its stops in order and its buses now. */
    private Object line(ReplacementServer.Call call) {
        String lineId = decode(call.str(call.str("lineCode").isEmpty() ? "lineId" : "lineCode"));
        List<JsonObject> stops = stopsOf(lineId);
        JsonArray stations = new JsonArray();
        for (int i = 0; i < stops.size(); i++) {
            JsonObject station = station(stops.get(i));
            station.addProperty("stopNo", i + 1);
            stations.add(station);
        }
        JsonArray buses = new JsonArray();
        for (Bus bus : buses(lineId)) {
            JsonObject stop = stops.get(bus.order - 1);
            JsonObject dto = new JsonObject();
            dto.addProperty("busId", bus.id);
            dto.addProperty("busType", "1");
            dto.addProperty("busOrder", String.valueOf(bus.order));
            dto.addProperty("arrived", bus.arrived ? "1" : "0");
            dto.addProperty("latitude", stop.get("lat").getAsString());
            dto.addProperty("longitude", stop.get("lng").getAsString());
            buses.add(dto);
        }
        JsonObject result = new JsonObject();
        result.add("lineDetailBaseDto", lineInfo(lineId));
        result.add("stopDetailList", stations);
        result.add("lineBusDtoList", buses);
        return result;
    }

    /** A station (destinationId, URL-encoded) with every line through it, both ways. */
    private Object station(ReplacementServer.Call call) {
        JsonObject stop = stop(decode(call.str("destinationId")));
        JsonObject result = new JsonObject();
        result.add("stopDto", station(stop));
        result.add("lineList", stationLines(stop));
        return result;
    }

    /** Each favourite {lineId, stopId} with the line's ends and hours and its next bus there. */
    private Object favorites(ReplacementServer.Call call) {
        JsonArray result = new JsonArray();
        JsonElement favorites = call.body.get("favorites");
        if (favorites == null || !favorites.isJsonArray()) {
            return result;
        }
        for (JsonElement e : favorites.getAsJsonArray()) {
            String lineId = str(e.getAsJsonObject(), "lineId");
            String stopId = str(e.getAsJsonObject(), "stopId");
            JsonObject line = findLine(lineId);
            if (line == null) {
                continue;
            }
            List<JsonObject> stops = stopsOf(lineId);
            for (int i = 0; i < stops.size(); i++) {
                if (stops.get(i).get("id").getAsString().equals(stopId)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("lineId", lineId);
                    item.addProperty("lineName", line.get("name").getAsString());
                    item.addProperty("startStation", stops.get(0).get("name").getAsString());
                    item.addProperty("endStation", stops.get(stops.size() - 1).get("name").getAsString());
                    item.addProperty("startTime", line.get("firstTime").getAsString());
                    item.addProperty("endTime", line.get("lastTime").getAsString());
                    item.addProperty("stopsFromCurrentStation", stopsAway(lineId, i + 1));
                    item.addProperty("stationId", stopId);
                    item.addProperty("stationName", stops.get(i).get("name").getAsString());
                    item.addProperty("latitude", stops.get(i).get("lat").getAsDouble());
                    item.addProperty("longitude", stops.get(i).get("lng").getAsDouble());
                    result.add(item);
                    break;
                }
            }
        }
        return result;
    }

    /** The home page's banners and its two marketing slots (data.json ads HOME_BANNER, HOME_MARKETING). */
    private Object homeConfig(ReplacementServer.Call call) {
        JsonObject result = new JsonObject();
        result.add("bannerList", ads(call, "HOME_BANNER"));
        result.add("marketingPositions", ads(call, "HOME_MARKETING"));
        return result;
    }

    // ---- the city ----

    /** For each line through the stop, both ways: next and end station, stops to the next bus. */
    private JsonArray stationLines(JsonObject stop) {
        JsonArray lines = new JsonArray();
        String stopId = stop.get("id").getAsString();
        for (JsonElement e : ReplacementServer.data().getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            String id = line.get("id").getAsString();
            List<JsonObject> forward = stopsOf(id);
            int index = indexOf(forward, stopId);
            if (index < 0) {
                continue;
            }
            JsonObject info = new JsonObject();
            info.addProperty("lineName", line.get("name").getAsString());
            direction(info, "positive", id, forward, index);
            List<JsonObject> back = stopsOf(id + REVERSE);
            direction(info, "negative", id + REVERSE, back, indexOf(back, stopId));
            lines.add(info);
        }
        return lines;
    }

    private void direction(JsonObject info, String prefix, String lineId, List<JsonObject> stops, int index) {
        JsonObject next = stops.get(Math.min(index + 1, stops.size() - 1));
        info.addProperty(prefix + "LineId", lineId);
        info.addProperty(prefix + "NextStationName", next.get("name").getAsString());
        info.addProperty(prefix + "EndStationName", stops.get(stops.size() - 1).get("name").getAsString());
        info.addProperty(prefix + "StopsFromCurrentStation", String.valueOf(stopsAway(lineId, index + 1)));
    }

    private static JsonObject lineInfo(String lineId) {
        JsonObject line = findLine(lineId);
        List<JsonObject> stops = stopsOf(lineId);
        JsonObject info = new JsonObject();
        info.addProperty("lineId", lineId);
        info.addProperty("lineName", line.get("name").getAsString());
        info.addProperty("startStop", stops.get(0).get("name").getAsString());
        info.addProperty("endStop", stops.get(stops.size() - 1).get("name").getAsString());
        info.addProperty("earlyHour", line.get("firstTime").getAsString());
        info.addProperty("lastHour", line.get("lastTime").getAsString());
        info.addProperty("price", String.valueOf(line.get("price").getAsInt() / 100.0).replace(".0", ""));
        info.addProperty("direction", lineId.endsWith(REVERSE) ? line.get("id").getAsString() : lineId + REVERSE);
        info.addProperty("departureTime", nextDeparture(line));
        return info;
    }

    /**
     * Stops from the nearest bus before the stop (order, from 1) to it: 0 the bus stands there, -1
     * it is on its way from the stop before, -2 no bus has left for it yet.
     */
    int stopsAway(String lineId, int order) {
        Bus nearest = null;
        for (Bus bus : buses(lineId)) {
            if (bus.order <= order && (nearest == null || bus.order > nearest.order
                    || bus.order == nearest.order && bus.arrived)) {
                nearest = bus;
            }
        }
        if (nearest == null) {
            return -2;
        }
        if (nearest.order == order) {
            return nearest.arrived ? 0 : -1;
        }
        return order - nearest.order;
    }

    /** The buses on the line (id or id + "R") now, each at (arrived) or on its way to a stop. */
    List<Bus> buses(String lineId) {
        JsonObject line = findLine(lineId);
        int count = stopsOf(lineId).size();
        int first = minutes(line.get("firstTime").getAsString());
        int last = minutes(line.get("lastTime").getAsString());
        int interval = line.get("intervalMinutes").getAsInt();
        double now = minutesOfDay();
        List<Bus> buses = new ArrayList<>();
        for (int start = first; start <= last; start += interval) {
            double travelled = (now - start) / MINUTES_PER_STOP;
            if (travelled < 0 || travelled > count - 1) {
                continue;
            }
            int at = (int) travelled;
            boolean arrived = travelled - at < 1.0 / 3;
            buses.add(new Bus(lineId + "-" + start, arrived ? at + 1 : at + 2, arrived));
        }
        return buses;
    }

    private static String nextDeparture(JsonObject line) {
        int first = minutes(line.get("firstTime").getAsString());
        int interval = line.get("intervalMinutes").getAsInt();
        double now = minutesOfDay();
        int next = now <= first ? first : first + (int) Math.ceil((now - first) / interval) * interval;
        if (next > minutes(line.get("lastTime").getAsString())) {
            next = first;
        }
        return String.format("%02d:%02d", next / 60, next % 60);
    }

    private static double minutesOfDay() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        calendar.setTime(new Date(fixedTime != null ? fixedTime : new Date().getTime()));
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
                + calendar.get(Calendar.SECOND) / 60.0;
    }

    private static int minutes(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private static JsonObject findLine(String lineId) {
        String id = lineId.endsWith(REVERSE) ? lineId.substring(0, lineId.length() - 1) : lineId;
        for (JsonElement e : ReplacementServer.data().getAsJsonArray("lines")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> stopsOf(String lineId) {
        JsonObject line = findLine(lineId);
        if (line == null) {
            throw new ReplacementServer.Failure(ReplacementServer.FAIL, "线路不存在");
        }
        List<JsonObject> stops = new ArrayList<>();
        for (JsonElement id : line.getAsJsonArray("stops")) {
            stops.add(stop(id.getAsString()));
        }
        if (lineId.endsWith(REVERSE)) {
            Collections.reverse(stops);
        }
        return stops;
    }

    private static JsonObject stop(String stopId) {
        for (JsonElement e : ReplacementServer.data().getAsJsonArray("stops")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(stopId)) {
                return e.getAsJsonObject();
            }
        }
        throw new ReplacementServer.Failure(ReplacementServer.FAIL, "站点不存在");
    }

    private static int indexOf(List<JsonObject> stops, String stopId) {
        for (int i = 0; i < stops.size(); i++) {
            if (stops.get(i).get("id").getAsString().equals(stopId)) {
                return i;
            }
        }
        return -1;
    }

    private static JsonObject station(JsonObject stop) {
        JsonObject station = new JsonObject();
        station.addProperty("stopId", stop.get("id").getAsString());
        station.addProperty("stopName", stop.get("name").getAsString());
        station.addProperty("latitude", stop.get("lat").getAsDouble());
        station.addProperty("longitude", stop.get("lng").getAsDouble());
        return station;
    }

    /** Metres between the stop and the position (haversine). */
    private static double distance(JsonObject stop, double lat, double lng) {
        double lat1 = Math.toRadians(stop.get("lat").getAsDouble());
        double lat2 = Math.toRadians(lat);
        double dLng = Math.toRadians(stop.get("lng").getAsDouble() - lng);
        double a = Math.pow(Math.sin((lat1 - lat2) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6378137 * Math.asin(Math.sqrt(a));
    }

    private static double number(ReplacementServer.Call call, String key) {
        try {
            return Double.parseDouble(call.str(key));
        } catch (NumberFormatException e) {
            throw new ReplacementServer.Failure(ReplacementServer.FAIL, "参数错误: " + key);
        }
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    static class Bus {
        final String id;
        final int order;
        final boolean arrived;

        Bus(String id, int order, boolean arrived) {
            this.id = id;
            this.order = order;
            this.arrived = arrived;
        }
    }
}
