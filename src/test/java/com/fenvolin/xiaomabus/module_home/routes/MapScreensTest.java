/*
 * Robolectric tests for two map screens: a line's path with stop and bus markers, and the
 * nearby-stop map that reloads markers around a GPS fix. The line test pins
 * HomeEndpoints.fixedTime before starting the local server, so bus positions are fixed, and
 * freeClock clears it after every test so later tests see live time. Each test reads markers and
 * the camera from the screen's MapView.
 */
package com.fenvolin.xiaomabus.module_home.routes;

import android.content.Intent;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.fenvolin.xiaomabus.commonres.helper.AppConfig;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.mvp.ui.activity.LineDetailAMapActivity;
import com.fenvolin.xiaomabus.module_home.mvp.ui.activity.LineDetailHorizontalActivityTest;
import com.fenvolin.xiaomabus.module_home.mvp.ui.activity.NearStopAMapActivity;
import com.fenvolin.xiaomabus.server.HomeEndpoints;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {

    @After
    public void freeClock() {
        // Cleared after each test because fixedTime is static and would otherwise carry into other
        // tests.
        HomeEndpoints.fixedTime = null;
    }

    /** The line's path with a marker per stop, then a marker per bus the server places on it (08:00: at stops 1, 4 and 7). */
    @Test
    public void showsTheLineWithItsStopsAndBuses() {
        // Pinned before the server starts, so the first response already uses 08:00.
        HomeEndpoints.fixedTime = LineDetailHorizontalActivityTest.EIGHT_AM;
        Harness.startServer();
        LineDetailAMapActivity screen = Robolectric.buildActivity(LineDetailAMapActivity.class, new Intent()
                .putExtra("lineId", "L001").putExtra("lineName", "1路")
                .putExtra("startStopName", "火车站").putExtra("endStopName", "体育中心")).setup().get();
        AMap map = ((MapView) screen.findViewById(R.id.near_stop_mapView)).getMap();
        // Ten markers: seven stops and three buses.
        Harness.until(() -> map.getMapScreenMarkers().size() == 10);
        List<String> stops = new ArrayList<>();
        List<String> buses = new ArrayList<>();
        for (Marker marker : map.getMapScreenMarkers()) {
            (marker.getTitle() != null ? stops : buses).add(marker.getTitle() != null ? marker.getTitle() : marker.getPosition().toString());
        }
        assertEquals(Arrays.asList("火车站", "新华路", "中山路口", "人民广场", "市政府", "博物馆", "体育中心"), stops);
        // Compared as sets because the order of bus markers is not fixed.
        assertEquals(new HashSet<>(Arrays.asList(new LatLng(38.017, 114.478).toString(), new LatLng(38.043, 114.5).toString(),
                new LatLng(38.046, 114.545).toString())), new HashSet<>(buses));
        // The centre is the midpoint of the span 38.017 to 38.046 and 114.478 to 114.545: 38.0315
        // and 114.5115.
        LatLng centre = map.getCameraPosition().target;
        assertEquals(38.0315, centre.latitude, 0.001);
        assertEquals(114.5115, centre.longitude, 0.001);
    }

    /** The stops near the fix as markers, loaded again after each camera move; the location button re-centres on the fix. */
    @Test
    public void showsNearbyStopsAndRecentres() {
        Harness.gpsOn();
        NearStopAMapActivity screen = Robolectric.buildActivity(NearStopAMapActivity.class).setup().get();
        AMap map = ((MapView) screen.findViewById(R.id.near_stop_mapView)).getMap();
        // Waits until the app's default position has taken the fix near 38.07, within 0.003°.
        Harness.untilLocated(38.07, 114.52, () -> Math.abs(AppConfig.defaultLatitude - 38.07) < 0.003);
        LatLng fix = new LatLng(AppConfig.defaultLatitude, AppConfig.defaultLongitude);
        assertEquals(fix.latitude, map.getCameraPosition().target.latitude, 1e-5);
        // Zooming out moves the camera, which triggers a reload of nearby stops.
        map.moveCamera(CameraUpdateFactory.zoomTo(10));
        Harness.until(() -> map.getMapScreenMarkers().size() == 40);
        Set<String> names = new HashSet<>();
        for (Marker marker : map.getMapScreenMarkers()) {
            names.add(marker.getTitle());
        }
        // Forty markers carry only twenty distinct titles.
        assertEquals(20, names.size());
        assertTrue(names.contains("广平小区"));

        // The camera is moved away first, so the button must bring it back to the fix.
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(38.02, 114.47)));
        screen.findViewById(R.id.curent_location).performClick();
        Harness.until(() -> Math.abs(map.getCameraPosition().target.longitude - fix.longitude) < 1e-5);
        assertEquals(fix.latitude, map.getCameraPosition().target.latitude, 1e-5);
        // After re-centring only one marker is left on the map.
        assertEquals(1, map.getMapScreenMarkers().size());
    }
}
