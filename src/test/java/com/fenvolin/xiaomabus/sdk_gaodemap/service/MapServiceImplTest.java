/*
 * Exercises MapServiceImpl for the configured city: location, place search, bus-line lookup and
 * transit plans. Location and the bus-line query are observed on the Android main thread, so their
 * results are collected into lists that the Harness waits on. Place and plan queries run on the io
 * scheduler and are read with blockingFirst. The plan cases choose start and end coordinates near
 * to or far from the city's stops and lines to reach each outcome.
 */
package com.fenvolin.xiaomabus.sdk_gaodemap.service;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.sdk_gaodemap.R;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.MyStep;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.PointBean;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.TransferBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MapServiceImplTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final MapService map = new MapServiceImpl();
    /**
     * The city comes from the module's string resource, so every query uses the same city the
     * module is configured with.
     */
    private final String city = context.getString(R.string.app_city_name);

    /** On the threads the presenters use: a GPS fix, the places named, a line's direction, a plan. */
    @Test
    public void locatesAndAnswersForTheCity() {
        Harness.gpsOn();
        List<AMapLocation> fixes = new ArrayList<>();
        // The fix is delivered on the main thread, which Robolectric drives from the test thread.
        // Blocking here would keep it from arriving, so the fix is added to a list instead.
        map.locate(context).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(fixes::add);
        // untilLocated is handed the fix to report, 38.04 and 114.51, along with the condition
        // that a fix has arrived. The checks below allow 0.01 degrees either way.
        Harness.untilLocated(38.04, 114.51, () -> !fixes.isEmpty());
        assertEquals(0, fixes.get(0).getErrorCode());
        assertEquals(38.04, fixes.get(0).getLatitude(), 0.01);
        assertEquals(114.51, fixes.get(0).getLongitude(), 0.01);

        // Results keep the order the query returns: the stop first, whose address field lists the
        // lines serving it, then the square.
        List<PointBean> pois = map.queryPois(context, "火车站", "", city).subscribeOn(Schedulers.io()).blockingFirst();
        assertEquals("火车站(公交站)", pois.get(0).getPointName());
        assertEquals("1路;3路", pois.get(0).getAddress());
        assertEquals("火车站北广场", pois.get(1).getPointName());
        assertEquals(114.4790, pois.get(1).getJindu(), 1e-9);
        assertEquals(2, pois.size());

        List<BusLineItem> lines = new ArrayList<>();
        // The line name and the two terminals are passed. The returned line's name joins them as
        // "line(start--end)", and this run has 6 stations.
        map.queryBusLine(context, "2路", "长途汽车站", "和平路口").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(lines::add);
        Harness.until(() -> !lines.isEmpty());
        assertEquals("2路(长途汽车站--和平路口)", lines.get(0).getBusLineName());
        assertEquals(6, lines.get(0).getBusStations().size());

        // From near the station to near the museum, the first plan's first step rides 4 stops
        // between the two at a cost of 1.
        TransferBean plan = plans(38.0185, 114.4790, 38.0462, 114.5312).get(0);
        RouteBusLineItem ride = plan.getBusPath().getSteps().get(0).getBusLine();
        assertEquals("火车站", ride.getDepartureBusStation().getBusStationName());
        assertEquals("博物馆", ride.getArrivalBusStation().getBusStationName());
        assertEquals(4, ride.getPassStationNum());
        assertEquals(1f, plan.getCost(), 0);
    }

    /** Lines that link the points directly, fastest first; a change at a stop both lines serve; none when no stop is in reach or walking beats riding. */
    @Test
    public void transitPlansRideLinesThatLinkThePoints() {
        // Two lines link these points without a change, and both plans walk the same distance. The
        // first plan carries all three best flags, and the other carries none.
        List<TransferBean> direct = plans(38.0185, 114.4790, 38.0470, 114.5440);
        // Each plan's step names list the lines ridden and end with one empty name.
        assertEquals(Arrays.asList("1路", ""), names(direct.get(0)));
        assertEquals(Arrays.asList("3路", ""), names(direct.get(1)));
        assertEquals(2, direct.size());
        assertTrue(direct.get(0).isFast() && direct.get(0).isCostLeast() && direct.get(0).isDistance());
        assertFalse(direct.get(1).isFast() || direct.get(1).isCostLeast() || direct.get(1).isDistance());
        assertEquals(direct.get(0).getWalkDistance(), direct.get(1).getWalkDistance(), 0);

        // No single line links these points, so the one plan changes from 1路 to 4路 at the museum
        // stop. The second step has no walk, and the cost rises from 1 to 2.
        List<TransferBean> change = plans(38.0310, 114.4810, 38.0610, 114.5262);
        assertEquals(1, change.size());
        assertEquals(Arrays.asList("1路", "4路", ""), names(change.get(0)));
        BusStep second = change.get(0).getBusPath().getSteps().get(1);
        assertNull(second.getWalk());
        assertEquals("博物馆", second.getBusLine().getDepartureBusStation().getBusStationName());
        assertEquals(2f, change.get(0).getCost(), 0);

        // No stop is in reach of this start point, so no plan comes back.
        assertTrue(plans(38.1200, 114.4500, 38.0462, 114.5312).isEmpty());
        // These points are about 0.0015 degrees apart in each axis, roughly 210 m (167 m
        // north–south and about 131 m east–west). Walking beats riding here, so the list is empty.
        assertTrue(plans(38.0445, 114.4985, 38.0430, 114.5000).isEmpty());
    }

    /**
     * Runs on io and blocks for the first emission. In the last two cases above, that emission is
     * an empty list.
     */
    private List<TransferBean> plans(double fromLat, double fromLng, double toLat, double toLng) {
        return map.queryTransfers(context, new LatLonPoint(fromLat, fromLng), new LatLonPoint(toLat, toLng), city)
                .subscribeOn(Schedulers.io()).blockingFirst();
    }

    /**
     * Collects one name per MyStep, in step order.
     */
    private static List<String> names(TransferBean plan) {
        List<String> names = new ArrayList<>();
        for (MyStep step : plan.getMyStepList()) {
            names.add(step.getNameTypes().getName());
        }
        return names;
    }
}
