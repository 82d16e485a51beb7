/*
 * Converts home-module server data, both typed response objects and raw org.json arrays, into the
 * beans the screens use: favorite lines, search results, live buses, line info, stops and
 * nearby-station rows. Every method is static and keeps no state, and each list-returning method
 * builds and returns a new list. The two nearby builders first turn stations into NearbyStopBean
 * objects and take each stop's distance from the caller's longitude/latitude through GeoDistance.
 * They then sort stops by favorite count and distance, but only when some favorite exists. Finally
 * they flatten the stops into one row list typed "1" (stop header), "2" (favorite line) and "3"
 * (line).
 */
package com.fenvolin.xiaomabus.module_home.converter;

import com.fenvolin.xiaomabus.commonres.db.bean.RouteHistory;
import com.fenvolin.xiaomabus.module_home.mvp.entity.BusInfoBean;
import com.fenvolin.xiaomabus.module_home.mvp.entity.BusLive;
import com.fenvolin.xiaomabus.module_home.mvp.entity.CollectionLineBean;
import com.fenvolin.xiaomabus.module_home.mvp.entity.FavoriteBean;
import com.fenvolin.xiaomabus.module_home.mvp.entity.FavoriteLineBean;
import com.fenvolin.xiaomabus.module_home.mvp.entity.LineBean;
import com.fenvolin.xiaomabus.module_home.mvp.entity.NearStopBean;
import com.fenvolin.xiaomabus.module_home.mvp.entity.NearbyBean;
import com.fenvolin.xiaomabus.module_home.mvp.entity.NearbyStopBean;
import com.fenvolin.xiaomabus.module_home.response.FavoriteLinesRealTimeDataResponse;
import com.fenvolin.xiaomabus.module_home.response.LineDetailBus;
import com.fenvolin.xiaomabus.module_home.response.LineDetailLine;
import com.fenvolin.xiaomabus.module_home.response.LineDetailStation;
import com.fenvolin.xiaomabus.module_home.response.NearByStationResponse;
import com.fenvolin.xiaomabus.module_home.response.SearchResponse;
import com.fenvolin.xiaomabus.module_home.response.StationBaseInfo;
import com.fenvolin.xiaomabus.module_home.response.StationCollectedLineInfo;
import com.fenvolin.xiaomabus.module_home.response.StationDetailResponse;
import com.fenvolin.xiaomabus.module_home.response.StationLineInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusDataConverter {
    /**
     * Maps each realtime favorite-line response one to one onto a CollectionLineBean, keeping
     * input order; a null or empty input gives an empty list. The distance field receives the
     * count of stops from the current station, not a length in meters.
     */
    public static List<CollectionLineBean> toCollectionLines(List<FavoriteLinesRealTimeDataResponse> collections) {
        List<CollectionLineBean> collectionLineBeans = new ArrayList<>();
        if (collections != null && collections.size() > 0) {
            for (int i = 0; i < collections.size(); i++) {
                try {
                    FavoriteLinesRealTimeDataResponse body = collections.get(i);
                    CollectionLineBean collectionLineBean = new CollectionLineBean();
                    collectionLineBean.setLineId(body.getLineId());
                    collectionLineBean.setLineName(body.getLineName());
                    collectionLineBean.setStartName(body.getStartStation());
                    collectionLineBean.setEndName(body.getEndStation());
                    collectionLineBean.setStartTime(body.getStartTime());
                    collectionLineBean.setEndTime(body.getEndTime());
                    collectionLineBean.setDistance(body.getStopsFromCurrentStation());
                    collectionLineBean.setStopId(body.getStationId());
                    collectionLineBean.setStopName(body.getStationName());
                    collectionLineBean.setJingDu(body.getLongitude());
                    collectionLineBean.setWeiDu(body.getLatitude());
                    collectionLineBeans.add(collectionLineBean);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return collectionLineBeans;
    }

    /**
     * Builds one flat RouteHistory list from a search response, with every line first and then
     * every station. A null response gives an empty list, but a non-null response must return
     * non-null line and station lists, since both are iterated without a check.
     */
    public static List<RouteHistory> toSearchResults(SearchResponse searchResponse) {
        List<RouteHistory> datas = new ArrayList<>();
        if (searchResponse != null) {
            List<LineDetailLine> lines = searchResponse.getLineDetailLines();
            List<LineDetailStation> stops = searchResponse.getStations();
            for (LineDetailLine line : lines) {
                RouteHistory result = new RouteHistory();
                result.setId(line.getLineId());
                result.setTitle(line.getLineName());
                // Type 2 marks a line entry and type 1 a station entry, which is the only field
                // telling the two kinds apart in the shared RouteHistory type.
                result.setType(2);
                result.setStartStation(line.getStartStop());
                result.setEndStation(line.getEndStop());
                result.setStartTime(line.getEarlyHour());
                result.setEndTime(line.getLastHour());
                datas.add(result);
            }
            for (LineDetailStation stop : stops) {
                RouteHistory result = new RouteHistory();
                result.setId(stop.getStationId());
                result.setTitle(stop.getStationName());
                result.setType(1);
                // Station coordinates are stored as text through String.valueOf, so a longitude of
                // 113.5 becomes "113.5".
                result.setJingdu(String.valueOf(stop.getLongitude()));
                result.setWeidu(String.valueOf(stop.getLatitude()));
                datas.add(result);
            }
        }
        return datas;
    }

    /**
     * Turns live bus records, whose numeric fields arrive as strings, into BusLive objects in
     * input order. Integer.parseInt and Double.parseDouble throw on null or non-numeric text.
     * Nothing here catches those exceptions, so one bad record aborts the whole conversion rather
     * than being skipped as in toCollectionLines.
     */
    public static List<BusLive> toBusLives(List<LineDetailBus> busLiveList) throws JSONException {
        List<BusLive> busLiveList1 = new ArrayList<>();
        if (busLiveList != null && busLiveList.size() > 0) {
            for (int i = 0; i < busLiveList.size(); i++) {
                BusLive busLive = new BusLive();
                LineDetailBus body = busLiveList.get(i);
                busLive.setArrived(Integer.parseInt(body.getArrived()));
                // Every converted entry stands for a single vehicle, so the count is fixed at 1
                // regardless of the input.
                busLive.setBusNum(1);
                busLive.setOrder(Integer.parseInt(body.getBusOrder()));
                busLive.setJingdu(Double.parseDouble(body.getLongitude()));
                busLive.setWeidu(Double.parseDouble(body.getLatitude()));
                busLive.setCarId(body.getBusId());
                busLive.setBusType(body.getBusType());
                busLiveList1.add(busLive);
            }
        }
        return busLiveList1;
    }

    /**
     * The argument must be non-null. Direction is stored under direction and departure time under beBus.
     */
    public static BusInfoBean toBusInfo(LineDetailLine lineDetailLine) {
        BusInfoBean infoBean = new BusInfoBean();
        infoBean.setLineId(lineDetailLine.getLineId());
        infoBean.setLineName(lineDetailLine.getLineName());
        infoBean.setStartStopName(lineDetailLine.getStartStop());
        infoBean.setEndStopName(lineDetailLine.getEndStop());
        infoBean.setFirstTime(lineDetailLine.getEarlyHour());
        infoBean.setLastTime(lineDetailLine.getLastHour());
        infoBean.setPrice(lineDetailLine.getPrice());
        infoBean.setDirection(lineDetailLine.getDirection());
        infoBean.setBeBus(lineDetailLine.getDepartureTime());
        return infoBean;
    }

    /**
     * Converts a line's stations into StopBean objects in the order given; no sorting by the order
     * field happens here. A null or empty input gives an empty list.
     */
    public static List<com.fenvolin.xiaomabus.module_home.mvp.entity.StopBean> toStopBeans(List<LineDetailStation> lineDetailStations) throws JSONException {
        List<com.fenvolin.xiaomabus.module_home.mvp.entity.StopBean> stopBeans = new ArrayList<>();
        if (lineDetailStations != null && lineDetailStations.size() > 0) {
            for (int i = 0; i < lineDetailStations.size(); i++) {
                LineDetailStation station = lineDetailStations.get(i);
                com.fenvolin.xiaomabus.module_home.mvp.entity.StopBean stopBean = new com.fenvolin.xiaomabus.module_home.mvp.entity.StopBean();
                stopBean.setJingdu(station.getLongitude());
                stopBean.setWeidu(station.getLatitude());
                stopBean.setStopId(station.getStationId());
                stopBean.setStopName(station.getStationName());
                stopBean.setMetro(station.getM());
                // The station order arrives as a string; Integer.valueOf throws
                // NumberFormatException if it is not a whole number, which ends the whole method.
                stopBean.setOrder(Integer.valueOf(station.getOrder()));
                stopBeans.add(stopBean);
            }
        }
        return stopBeans;
    }

    /**
     * Reads compact stop objects (keys i, n, j and w) from a JSON array and drops repeated stops
     * while keeping first-seen order. A missing key yields "" from optString and NaN from
     * optDouble, not an exception.
     */
    public static List<NearStopBean> parseNearStops(JSONArray stops) throws JSONException {
        List<NearStopBean> nearStopBeans = new ArrayList<>();
        Set<NearStopBean> nearStopBeanSet = new HashSet<>();
        if (stops != null && stops.length() > 0) {
            for (int i = 0; i < stops.length(); i++) {
                JSONObject jsonObject = stops.getJSONObject(i);
                NearStopBean nearStopBean = new NearStopBean();
                nearStopBean.setStopId(jsonObject.optString("i"));
                nearStopBean.setStopName(jsonObject.optString("n"));
                nearStopBean.setJingdu(jsonObject.optDouble("j"));
                nearStopBean.setWeidu(jsonObject.optDouble("w"));
                // HashSet.add returns false when an equal bean is already present, as judged by
                // NearStopBean's equals and hashCode, so only the first occurrence reaches the
                // list.
                if (nearStopBeanSet.add(nearStopBean)) {
                    nearStopBeans.add(nearStopBean);
                }
            }
        }
        return nearStopBeans;
    }

    /**
     * Reads favorite-line objects from a JSON array in order. The array must be non-null, because
     * its length is read directly. Absent keys become "" or NaN through the opt getters, and the
     * stop count stays a string.
     */
    public static List<FavoriteLineBean> parseFavoriteLines(JSONArray array) throws JSONException {
        List<FavoriteLineBean> favorites = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            FavoriteLineBean favoriteLineBean = new FavoriteLineBean();
            favoriteLineBean.setLineId(jsonObject.optString("i"));
            favoriteLineBean.setLineName(jsonObject.optString("n"));
            favoriteLineBean.setStopId(jsonObject.optString("si"));
            favoriteLineBean.setStopNum(jsonObject.optString("nb"));
            favoriteLineBean.setCurrentStopName(jsonObject.optString("sn"));
            favoriteLineBean.setEndStopName(jsonObject.optString("e"));
            favoriteLineBean.setStartStopName(jsonObject.optString("s"));
            favoriteLineBean.setJingdu(jsonObject.optDouble("j"));
            favoriteLineBean.setWeidu(jsonObject.optDouble("w"));
            favorites.add(favoriteLineBean);
        }
        return favorites;
    }

    /**
     * Parses nearby stops from raw JSON and returns the flattened adapter rows. Each stop gets its
     * distance in meters from the given user position, any lines from "l" with two directions
     * marked by the 0 and 1 key prefixes, and any favorites from "f". Any favorite on any stop
     * turns on the reordering below.
     */
    public static List<NearbyBean> parseNearbyStops(JSONArray nearByStops, double longitude, double latitude) throws JSONException {
        List<NearbyStopBean> nearByStopBeans = new ArrayList<>();
        boolean hasFavorite = false;
        for (int i = 0; i < nearByStops.length(); i++) {
            JSONObject nearByStop = nearByStops.getJSONObject(i);
            NearbyStopBean nearByStopBean = new NearbyStopBean();
            nearByStopBean.setStopId(nearByStop.optString("i"));
            nearByStopBean.setStopName(nearByStop.optString("n"));
            // Strict getDouble is used here, unlike the opt getters elsewhere, so a stop without j
            // or w makes the whole call fail with JSONException instead of carrying NaN.
            nearByStopBean.setJingdu(nearByStop.getDouble("j"));
            nearByStopBean.setWeidu(nearByStop.getDouble("w"));
            nearByStopBean.setDistance(GeoDistance.distance(longitude, latitude, nearByStopBean.getJingdu(), nearByStopBean.getWeidu()));
            JSONArray lines = nearByStop.optJSONArray("l");
            if (lines != null) {
                for (int j = 0; j < lines.length(); j++) {
                    JSONObject line = lines.getJSONObject(j);
                    LineBean lineBean = new LineBean();
                    lineBean.setLineName(line.optString("n"));
                    lineBean.setLineId0(line.optString("0i"));
                    lineBean.setNextStopName0(line.optString("0ns"));
                    // optInt gives 0 when the stop count for a direction is absent.
                    lineBean.setDistance0(line.optInt("0nb"));
                    lineBean.setLineId1(line.optString("1i"));
                    lineBean.setNextStopName1(line.optString("1ns"));
                    lineBean.setDistance1(line.optInt("1nb"));
                    nearByStopBean.addLines(lineBean);
                }
            }
            JSONArray favorites = nearByStop.optJSONArray("f");
            if (favorites != null) {
                for (int k = 0; k < favorites.length(); k++) {
                    JSONObject favorite = favorites.getJSONObject(k);
                    FavoriteBean favoriteBean = new FavoriteBean();
                    // Favorites are read with strict getters, so a favorite missing any of i, n,
                    // ns or b aborts the method with JSONException.
                    favoriteBean.setLineId(favorite.getString("i"));
                    favoriteBean.setLineName(favorite.getString("n"));
                    favoriteBean.setNextStopName(favorite.getString("ns"));
                    favoriteBean.setDistance(favorite.getInt("b"));
                    nearByStopBean.addFavorites(favoriteBean);
                    hasFavorite = true;
                }
            }
            nearByStopBeans.add(nearByStopBean);
        }
        // Collections.sort is guaranteed stable, so sorting by distance first and then by favorite
        // count leaves equal-count stops in distance order. For example, A(300 m, 0), B(100 m, 0)
        // and C(500 m, 2) become B, A, C after the first sort and C, B, A after the second. With
        // no favorites the input order is kept.
        if (hasFavorite) {
            Collections.sort(nearByStopBeans, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByDistance((NearbyStopBean) o1, (NearbyStopBean) o2);
                }

                public int compareByDistance(NearbyStopBean o1, NearbyStopBean o2) {
                    return Integer.compare(o1.getDistance(), o2.getDistance());
                }
            });
            Collections.sort(nearByStopBeans, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByFavoriteCount((NearbyStopBean) o1, (NearbyStopBean) o2);
                }

                public int compareByFavoriteCount(NearbyStopBean o1, NearbyStopBean o2) {
                    // o2 is compared before o1, so stops with more favorites come first.
                    return Integer.compare(o2.getFavorites().size(), o1.getFavorites().size());
                }
            });
        }
        // Flattening emits, for each stop, a type "1" header, then its favorites as type "2" rows,
        // then its lines as type "3" rows. A stop with one favorite and two lines yields four
        // consecutive rows.
        List<NearbyBean> adapterDatas = new ArrayList<>();
        for (NearbyStopBean nearByStopBean : nearByStopBeans) {
            NearbyBean stopdata = new NearbyBean();
            stopdata.setType("1");
            stopdata.setStopId(nearByStopBean.getStopId());
            stopdata.setStopName(nearByStopBean.getStopName());
            stopdata.setJingdu(nearByStopBean.getJingdu());
            stopdata.setWeidu(nearByStopBean.getWeidu());
            stopdata.setDistance(nearByStopBean.getDistance());
            adapterDatas.add(stopdata);
            for (FavoriteBean favorite : nearByStopBean.getFavorites()) {
                NearbyBean data = new NearbyBean();
                data.setType("2");
                data.setLineId(favorite.getLineId());
                data.setLineName(favorite.getLineName());
                data.setStopId(nearByStopBean.getStopId());
                data.setStopName(nearByStopBean.getStopName());
                data.setNextStopName(favorite.getNextStopName());
                data.setDistance(favorite.getDistance());
                data.setOrder(favorite.getOrder());
                adapterDatas.add(data);
            }
            for (LineBean line : nearByStopBean.getLines()) {
                NearbyBean data = new NearbyBean();
                data.setType("3");
                data.setStopName(nearByStopBean.getStopName());
                data.setStopId(nearByStopBean.getStopId());
                data.setLineName(line.getLineName());
                // Type "3" rows copy the direction-0 values into the generic lineId, nextStopName
                // and distance fields as well, so code reading only those fields sees direction 0.
                // The *1 fields carry the other direction.
                data.setLineId(line.getLineId0());
                data.setLineId0(line.getLineId0());
                data.setNextStopName0(line.getNextStopName0());
                data.setNextStopName(line.getNextStopName0());
                data.setDistance0(line.getDistance0());
                data.setDistance(line.getDistance0());
                data.setLineId1(line.getLineId1());
                data.setNextStopName1(line.getNextStopName1());
                data.setDistance1(line.getDistance1());
                adapterDatas.add(data);
            }
        }
        return adapterDatas;
    }

    /**
     * Builds rows for one station's detail: a type "1" header with the distance from the user,
     * then one type "3" row per line. The response must be non-null. A null station gives an empty
     * list even if lines exist, and favorites produce no rows here.
     */
    public static List<NearbyBean> toStationNearbyBeans(StationDetailResponse response, double longitude, double latitude) throws JSONException {
        List<NearbyBean> adapterDatas = new ArrayList<>();
        NearbyBean stopdata = new NearbyBean();
        StationBaseInfo stationBaseInfo = response.getStation();
        if (stationBaseInfo != null) {
            stopdata.setType("1");
            stopdata.setStopId(stationBaseInfo.getStationId());
            stopdata.setStopName(stationBaseInfo.getStationName());
            stopdata.setJingdu(stationBaseInfo.getLongitude());
            stopdata.setWeidu(stationBaseInfo.getLatitude());
            stopdata.setDistance(GeoDistance.distance(longitude, latitude, stopdata.getJingdu(), stopdata.getWeidu()));
            adapterDatas.add(stopdata);
            List<StationLineInfo> lines = response.getLines();
            if (lines != null) {
                for (int i = 0; i < lines.size(); i++) {
                    StationLineInfo info = lines.get(i);
                    NearbyBean data = new NearbyBean();
                    data.setType("3");
                    data.setLineName(info.getLineName());
                    data.setLineId0(info.getPositiveLineId());
                    // Direction names here come from each direction's end station, whereas
                    // toNearbyBeans fills the same fields with the next station's name.
                    data.setNextStopName0(info.getPositiveEndStationName());
                    // Integer.parseInt throws on null, so an absent count is skipped and the
                    // distance stays at the bean's own default. A present but non-numeric value
                    // still throws.
                    if (info.getPositiveStopsFromCurrentStation() != null)
                        data.setDistance0(Integer.parseInt(info.getPositiveStopsFromCurrentStation()));
                    data.setLineId1(info.getNegativeLineId());
                    data.setNextStopName1(info.getNegativeEndStationName());
                    if (info.getNegativeStopsFromCurrentStation() != null)
                        data.setDistance1(Integer.parseInt(info.getNegativeStopsFromCurrentStation()));
                    // Line rows built here get only the stop id from the header, not the stop name
                    // or the generic lineId, nextStopName and distance fields.
                    data.setStopId(stopdata.getStopId());
                    adapterDatas.add(data);
                }
            }
        }
        return adapterDatas;
    }

    /**
     * Does the same job as parseNearbyStops but from typed station responses, with identical
     * sorting and flattening. Only the first station is expanded with lines and favorites. Every
     * other station becomes a header-only row. The response list must be non-null.
     */
    public static List<NearbyBean> toNearbyBeans(List<NearByStationResponse> response, double longitude, double latitude) throws JSONException {
        List<NearbyStopBean> nearByStopBeans = new ArrayList<>();
        boolean hasFavorite = false;
        for (int i = 0; i < response.size(); i++) {
            NearByStationResponse nearByStopResponse = response.get(i);
            NearbyStopBean nearByStopBean = new NearbyStopBean();
            nearByStopBean.setStopId(nearByStopResponse.getStationId());
            nearByStopBean.setStopName(nearByStopResponse.getStationName());
            nearByStopBean.setJingdu(nearByStopResponse.getLongitude());
            nearByStopBean.setWeidu(nearByStopResponse.getLatitude());
            nearByStopBean.setDistance(GeoDistance.distance(longitude, latitude, nearByStopBean.getJingdu(), nearByStopBean.getWeidu()));
            // Only index 0 is expanded, so later stations contribute just their "1" header row.
            if (i == 0) {
                List<StationLineInfo> stationLineInfos = nearByStopResponse.getStationLines();
                if (stationLineInfos != null) {
                    // The bound is min(size, 1): a list of 5 lines runs once with k = 0, and an
                    // empty list runs zero times. So at most one line row is produced.
                    for (int k = 0; k < (stationLineInfos.size() > 1 ? 1 : stationLineInfos.size()); k++) {
                        StationLineInfo stationLineInfo = stationLineInfos.get(k);
                        LineBean lineBean = new LineBean();
                        lineBean.setLineName(stationLineInfo.getLineName());
                        lineBean.setLineId0(stationLineInfo.getPositiveLineId());
                        lineBean.setNextStopName0(stationLineInfo.getPositiveNextStationName());
                        if (stationLineInfo.getPositiveStopsFromCurrentStation() != null)
                            lineBean.setDistance0(Integer.parseInt(stationLineInfo.getPositiveStopsFromCurrentStation()));
                        lineBean.setLineId1(stationLineInfo.getNegativeLineId());
                        lineBean.setNextStopName1(stationLineInfo.getNegativeNextStationName());
                        if (stationLineInfo.getNegativeStopsFromCurrentStation() != null)
                            lineBean.setDistance1(Integer.parseInt(stationLineInfo.getNegativeStopsFromCurrentStation()));
                        nearByStopBean.addLines(lineBean);
                    }
                }
                List<StationCollectedLineInfo> collectedLineInfos = nearByStopResponse.getCollectedLines();
                if (collectedLineInfos != null) {
                    for (int k = 0; k < collectedLineInfos.size(); k++) {
                        StationCollectedLineInfo collect = collectedLineInfos.get(k);
                        FavoriteBean favoriteBean = new FavoriteBean();
                        favoriteBean.setLineId(collect.getLineId());
                        favoriteBean.setLineName(collect.getLineName());
                        favoriteBean.setNextStopName(collect.getNextStationName());
                        favoriteBean.setDistance(collect.getStopsFromCurrentStation());
                        nearByStopBean.addFavorites(favoriteBean);
                        // Only the first station can set this flag, so sorting happens only when
                        // that station has collected lines. It then moves to the front, since
                        // every other stop has zero favorites.
                        hasFavorite = true;
                    }
                }
            }
            nearByStopBeans.add(nearByStopBean);
        }
        // Same two stable sorts as in parseNearbyStops: ascending distance first, then descending
        // favorite count, so equal-count stops stay ordered by distance.
        if (hasFavorite) {
            Collections.sort(nearByStopBeans, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByDistance((NearbyStopBean) o1, (NearbyStopBean) o2);
                }

                public int compareByDistance(NearbyStopBean o1, NearbyStopBean o2) {
                    return Integer.compare(o1.getDistance(), o2.getDistance());
                }
            });
            Collections.sort(nearByStopBeans, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByFavoriteCount((NearbyStopBean) o1, (NearbyStopBean) o2);
                }

                public int compareByFavoriteCount(NearbyStopBean o1, NearbyStopBean o2) {
                    return Integer.compare(o2.getFavorites().size(), o1.getFavorites().size());
                }
            });
        }
        // Flattening is identical to parseNearbyStops: a header row, then favorite rows, then line
        // rows, for each stop in sorted order.
        List<NearbyBean> adapterDatas = new ArrayList<>();
        for (NearbyStopBean nearByStopBean : nearByStopBeans) {
            NearbyBean stopdata = new NearbyBean();
            stopdata.setType("1");
            stopdata.setStopId(nearByStopBean.getStopId());
            stopdata.setStopName(nearByStopBean.getStopName());
            stopdata.setJingdu(nearByStopBean.getJingdu());
            stopdata.setWeidu(nearByStopBean.getWeidu());
            stopdata.setDistance(nearByStopBean.getDistance());
            adapterDatas.add(stopdata);
            for (FavoriteBean favorite : nearByStopBean.getFavorites()) {
                NearbyBean data = new NearbyBean();
                data.setType("2");
                data.setLineId(favorite.getLineId());
                data.setLineName(favorite.getLineName());
                data.setStopId(nearByStopBean.getStopId());
                data.setStopName(nearByStopBean.getStopName());
                data.setNextStopName(favorite.getNextStopName());
                data.setDistance(favorite.getDistance());
                data.setOrder(favorite.getOrder());
                adapterDatas.add(data);
            }
            for (LineBean line : nearByStopBean.getLines()) {
                NearbyBean data = new NearbyBean();
                data.setType("3");
                data.setStopName(nearByStopBean.getStopName());
                data.setStopId(nearByStopBean.getStopId());
                data.setLineName(line.getLineName());
                data.setLineId(line.getLineId0());
                data.setLineId0(line.getLineId0());
                data.setNextStopName0(line.getNextStopName0());
                data.setNextStopName(line.getNextStopName0());
                data.setDistance0(line.getDistance0());
                data.setDistance(line.getDistance0());
                data.setLineId1(line.getLineId1());
                data.setNextStopName1(line.getNextStopName1());
                data.setDistance1(line.getDistance1());
                adapterDatas.add(data);
            }
        }
        return adapterDatas;
    }
}
