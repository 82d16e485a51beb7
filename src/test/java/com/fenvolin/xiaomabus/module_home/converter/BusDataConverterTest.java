/*
 * Feeds Gson-parsed server responses to the bus data converter and checks the UI beans it builds:
 * live buses, line info, favourite lines and nearby-station rows. Number fields that arrive as
 * JSON strings must come out as numbers. The nearby list is compared as 'type stopId' strings
 * built by describe(), so row order and row kind are checked in one assertion.
 */
package com.fenvolin.xiaomabus.module_home.converter;

import com.fenvolin.xiaomabus.module_home.mvp.entity.BusInfoBean;
import com.fenvolin.xiaomabus.module_home.mvp.entity.BusLive;
import com.fenvolin.xiaomabus.module_home.mvp.entity.CollectionLineBean;
import com.fenvolin.xiaomabus.module_home.mvp.entity.NearbyBean;
import com.fenvolin.xiaomabus.module_home.response.FavoriteLinesRealTimeDataResponse;
import com.fenvolin.xiaomabus.module_home.response.LineDetailBus;
import com.fenvolin.xiaomabus.module_home.response.LineDetailLine;
import com.fenvolin.xiaomabus.module_home.response.NearByStationResponse;
import com.fenvolin.xiaomabus.module_home.response.StationCollectedLineInfo;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class BusDataConverterTest {

    private final Gson gson = new Gson();

    /** Buses: numbers from text, one bus each; the line's reverse id and departure; a broken favourite entry is skipped. */
    @Test
    public void convertsTheServersBusesLineAndFavourites() throws Exception {
        // Every bus field is a JSON string here, so the converter must parse busOrder "4" and
        // arrived "1" into ints.
        LineDetailBus bus = gson.fromJson("{\"busId\":\"B1\",\"busType\":\"1\",\"busOrder\":\"4\",\"arrived\":\"1\","
                + "\"longitude\":\"114.5\",\"latitude\":\"38.04\"}", LineDetailBus.class);
        BusLive live = BusDataConverter.toBusLives(Collections.singletonList(bus)).get(0);
        assertEquals(4, live.getOrder());
        assertEquals(1, live.getArrived());
        // Each LineDetailBus becomes one BusLive that counts a single bus.
        assertEquals(1, live.getBusNum());
        // latitude lands in getWeidu; a zero delta requires the parsed double to match exactly.
        assertEquals(38.04, live.getWeidu(), 0);
        assertEquals("B1", live.getCarId());

        BusInfoBean info = BusDataConverter.toBusInfo(gson.fromJson("{\"lineId\":\"L001\",\"lineName\":\"1路\",\"earlyHour\":\"06:00\","
                + "\"direction\":\"L001R\",\"departureTime\":\"08:08\"}", LineDetailLine.class));
        // direction carries the reverse line's id, L001R; departureTime comes back through
        // getBeBus and earlyHour through getFirstTime.
        assertEquals("L001R", info.getDirection());
        assertEquals("08:08", info.getBeBus());
        assertEquals("06:00", info.getFirstTime());

        FavoriteLinesRealTimeDataResponse favourite = gson.fromJson("{\"lineId\":\"L002\",\"stationName\":\"胜利街\","
                + "\"stopsFromCurrentStation\":-1,\"longitude\":114.51,\"latitude\":38.03}", FavoriteLinesRealTimeDataResponse.class);
        // The null entry is skipped rather than throwing, so a two-element list yields one
        // favourite.
        List<CollectionLineBean> lines = BusDataConverter.toCollectionLines(Arrays.asList(null, favourite));
        assertEquals(1, lines.size());
        // A negative stop count passes through unchanged as the distance, and notification starts
        // out false.
        assertEquals(-1, lines.get(0).getDistance().intValue());
        assertEquals(114.51, lines.get(0).getJingDu(), 0);
        assertEquals(false, lines.get(0).getNotification());
    }

    /** Nearest first; a station holding favourites goes before all others; only the first station brings a line. */
    @Test
    public void ordersNearbyStationsFavouritesFirstThenByDistance() throws Exception {
        List<NearByStationResponse> stations = new ArrayList<>();
        stations.add(station("far", 38.05, "{\"lineId\":\"L1\",\"lineName\":\"1路\",\"nextStationName\":\"x\",\"stopsFromCurrentStation\":2}"));
        stations.add(station("middle", 38.02, null));
        stations.add(station("near", 38.01, null));
        // The user stands at longitude 114.5, the same as every station, so distance depends only
        // on the latitude difference.
        List<NearbyBean> rows = BusDataConverter.toNearbyBeans(stations, 114.5, 38.0);
        // The favourite station comes first although it is farthest; type 1 is the station header,
        // 2 its favourite line and 3 the line from lineList. The other stations follow as headers
        // only, near before middle.
        assertEquals(Arrays.asList("1 far", "2 far", "3 far", "1 near", "1 middle"), describe(rows));
        // Row 1 is the favourite line, and its distance is its stopsFromCurrentStation of 2.
        assertEquals(2, rows.get(1).getDistance());
        // The header's distance is in metres: 0.05 degrees of latitude comes to 5565.
        assertEquals(5565, rows.get(0).getDistance());

        stations.set(0, station("far", 38.05, null));
        // Without a favourite the stations stay in the order they were given, and only the first
        // of them, far, brings its line as a type 3 row.
        assertEquals(Arrays.asList("1 far", "3 far", "1 middle", "1 near"), describe(BusDataConverter.toNearbyBeans(stations, 114.5, 38.0)));
    }

    /**
     * Builds a station at longitude 114.5 whose lineList holds one line named after the station, 3
     * stops away; a non-null favourite JSON becomes its only collected line.
     */
    private NearByStationResponse station(String id, double latitude, String favourite) {
        NearByStationResponse station = gson.fromJson("{\"stopId\":\"" + id + "\",\"longitude\":114.5,\"latitude\":" + latitude
                + ",\"lineList\":[{\"lineName\":\"" + id + "路\",\"positiveLineId\":\"L\",\"positiveStopsFromCurrentStation\":\"3\"}]}",
                NearByStationResponse.class);
        if (favourite != null) {
            station.setCollectedLines(Collections.singletonList(gson.fromJson(favourite, StationCollectedLineInfo.class)));
        }
        return station;
    }

    /**
     * Reduces each row to 'type stopId', so both order and row kinds can be compared as one list.
     */
    private static List<String> describe(List<NearbyBean> rows) {
        List<String> result = new ArrayList<>();
        for (NearbyBean row : rows) {
            result.add(row.getType() + " " + row.getStopId());
        }
        return result;
    }
}
