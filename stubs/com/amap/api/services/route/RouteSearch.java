/* Stand-in for AMap search SDK 6.9.2 (com.amap.api.services; its servers can't be had here): transit
 * plans computed from the made-up city (CityData), in the city the query names. A plan walks to a
 * stop within MAX_WALK metres, rides a line (either direction) directly or with one change at a stop
 * both lines serve (not back to a stop of the first ride), and walks to the end. Walks are straight
 * lines at WALK_SPEED; a ride waits half the line's interval and runs at BUS_SPEED along its stops;
 * the fare is the line's price. The fastest plan per line sequence is kept, a change only when
 * faster than every direct plan, none that walks more than the straight distance between the
 * points, at most MAX_PLANS, fastest first. */
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.CityData;
import com.amap.api.services.core.LatLonPoint;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RouteSearch {
    static final float MAX_WALK = 1000;
    static final float WALK_SPEED = 1.2f;
    static final float BUS_SPEED = 20 / 3.6f;
    static final int MAX_PLANS = 5;

    public RouteSearch(Context context) {
    }

    public BusRouteResult calculateBusRoute(BusRouteQuery query) throws AMapException {
        if (query == null || query.fromAndTo == null || query.fromAndTo.from == null || query.fromAndTo.to == null) {
            throw new AMapException("无效的参数 - IllegalArgumentException");
        }
        LatLonPoint from = query.fromAndTo.from;
        LatLonPoint to = query.fromAndTo.to;
        List<Run> runs = new ArrayList<>();
        for (JsonObject line : CityData.inCity(query.city) ? CityData.list("lines") : new ArrayList<JsonObject>()) {
            List<BusStationItem> stations = CityData.stations(line);
            runs.add(new Run(line, new ArrayList<>(stations)));
            Collections.reverse(stations);
            runs.add(new Run(line, stations));
        }
        Map<String, BusPath> best = new LinkedHashMap<>();
        for (Run a : runs) {
            for (int i = 0; i < a.stations.size(); i++) {
                if (CityData.distance(from, a.stations.get(i).getLatLonPoint()) > MAX_WALK) {
                    continue;
                }
                for (int j = i + 1; j < a.stations.size(); j++) {
                    keep(best, a.name, plan(from, to, new Leg(a, i, j)));
                    for (Run b : runs) {
                        int k = b.indexOf(a.stations.get(j));
                        for (int m = k + 1; k >= 0 && b.line != a.line && m < b.stations.size(); m++) {
                            int back = a.indexOf(b.stations.get(m));
                            if (back < i || back > j) {
                                keep(best, a.name + b.name, plan(from, to, new Leg(a, i, j), new Leg(b, k, m)));
                            }
                        }
                    }
                }
            }
        }
        long fastestDirect = Long.MAX_VALUE;
        for (BusPath p : best.values()) {
            if (rides(p) == 1) {
                fastestDirect = Math.min(fastestDirect, p.getDuration());
            }
        }
        float straight = CityData.distance(from, to);
        List<BusPath> paths = new ArrayList<>();
        for (BusPath p : best.values()) {
            if (p.getWalkDistance() < straight && (rides(p) == 1 || p.getDuration() < fastestDirect)) {
                paths.add(p);
            }
        }
        Collections.sort(paths, new Comparator<BusPath>() {
            @Override
            public int compare(BusPath a, BusPath b) {
                return Long.compare(a.getDuration(), b.getDuration());
            }
        });
        return new BusRouteResult(from, to, paths.subList(0, Math.min(MAX_PLANS, paths.size())));
    }

    private static void keep(Map<String, BusPath> best, String key, BusPath path) {
        if (path != null && (!best.containsKey(key) || best.get(key).getDuration() > path.getDuration())) {
            best.put(key, path);
        }
    }

    private static int rides(BusPath path) {
        int rides = 0;
        for (BusStep step : path.getSteps()) {
            rides += step.getBusLines().size();
        }
        return rides;
    }

    /** Null when the last stop is too far from the end. */
    private static BusPath plan(LatLonPoint from, LatLonPoint to, Leg... legs) {
        List<BusStep> steps = new ArrayList<>();
        LatLonPoint at = from;
        float walk = 0;
        float bus = 0;
        float cost = 0;
        long seconds = 0;
        for (Leg leg : legs) {
            Run run = leg.run;
            List<BusStationItem> ride = leg.ride;
            float w = Math.round(CityData.distance(at, ride.get(0).getLatLonPoint()));
            float d = 0;
            for (int s = 1; s < ride.size(); s++) {
                d += CityData.distance(ride.get(s - 1).getLatLonPoint(), ride.get(s).getLatLonPoint());
            }
            d = Math.round(d);
            long t = run.line.get("intervalMinutes").getAsInt() * 30L + Math.round(d / BUS_SPEED);
            steps.add(new BusStep(w >= 1 ? new RouteBusWalkItem(at, ride.get(0).getLatLonPoint(), w,
                    ride.get(0).getBusStationName()) : null, new RouteBusLineItem(run.name, ride, d, t)));
            walk += w;
            bus += d;
            cost += run.line.get("price").getAsInt() / 100f;
            seconds += Math.round(w / WALK_SPEED) + t;
            at = ride.get(ride.size() - 1).getLatLonPoint();
        }
        float endWalk = Math.round(CityData.distance(at, to));
        if (endWalk > MAX_WALK) {
            return null;
        }
        if (endWalk >= 1) {
            steps.add(new BusStep(new RouteBusWalkItem(at, to, endWalk, "终点"), null));
        }
        return new BusPath(steps, walk + endWalk, bus, cost, seconds + Math.round(endWalk / WALK_SPEED));
    }

    /** One direction of a line, named "1路(火车站--体育中心)". */
    private static class Run {
        final JsonObject line;
        final List<BusStationItem> stations;
        final String name;

        Run(JsonObject line, List<BusStationItem> stations) {
            this.line = line;
            this.stations = stations;
            name = line.get("name").getAsString() + "(" + stations.get(0).getBusStationName() + "--"
                    + stations.get(stations.size() - 1).getBusStationName() + ")";
        }

        int indexOf(BusStationItem station) {
            for (int i = 0; i < stations.size(); i++) {
                if (stations.get(i).getBusStationId().equals(station.getBusStationId())) {
                    return i;
                }
            }
            return -1;
        }
    }

    /** A ride on a run from one stop index to a later one. */
    private static class Leg {
        final Run run;
        final List<BusStationItem> ride;

        Leg(Run run, int board, int alight) {
            this.run = run;
            ride = run.stations.subList(board, alight + 1);
        }
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class BusRouteQuery {
        final FromAndTo fromAndTo;
        final String city;

        /** Plans are computed one way whatever the mode and night flag. */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.city = city;
        }
    }
}
