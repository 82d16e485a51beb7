/*
 * Tests the city picker plugin through the container: `Host.openPage` opens a page, and
 * `sendEvent` delivers `getCities` or `setLocatedCity` with a `Host.Page` that collects replies
 * and events. The first test builds the `CitySelectActivity` from the started intent, reads its
 * rows with `texts`, supplies a GPS fix by advancing the main looper and the real clock together,
 * and returns a click on a city to the screen as an activity result. The second test checks
 * `setLocatedCity`'s error codes before and after the picker broadcasts a located notice. `cell`
 * finds a city's view by its text.
 */
package com.mpaas.nebula.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.fenvolin.xiaomabus.Harness;
import com.mpaas.Host;
import com.mpaas.nebula.adapter.R;
import com.mpaas.nebula.view.CitySelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MPChooseCityPluginTest {

    /** getCities opens the picker (located, hot and lettered sections); a pick goes back to the page. */
    @Test
    public void getCitiesShowsThePickerAndReturnsThePickedCity() {
        // Location permissions are granted before the page opens, so the picker can start
        // locating.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        H5Activity screen = Host.openPage("https://h5.example/city", null);
        Host.Page page = new Host.Page(screen);
        // `sendEvent` returns true when a plugin takes the event.
        assertTrue(screen.sendEvent("getCities", JSON.parseObject("{\"needHotCity\":true,\"currentCity\":\"\",\"setLocatedCity\":true}"), page));

        // The plugin starts the picker for a result; the same intent builds the picker and later
        // carries its result back.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        CitySelectActivity picker = Robolectric.buildActivity(CitySelectActivity.class, request.intent).setup().get();
        ListView list = picker.findViewById(R.id.list);
        // The adapter is set asynchronously, so the rows are read only once it exists.
        Harness.until(() -> list.getAdapter() != null);
        List<String> texts = texts(list);
        assertEquals("当前", texts.get(0));
        assertEquals("正在定位…", texts.get(1));
        assertEquals("热门", texts.get(2));
        // A hot-city row holds several text views, which `texts` joins with single spaces.
        assertEquals("北京 上海 广州", texts.get(3));
        assertEquals("B", texts.get(5));
        assertTrue(texts.contains("张家口"));

        // a GPS fix for the located entry (AMap waits on the clock); the page hears of it
        LocationManager manager = picker.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // There are at most 80 rounds, each advancing the looper by 100 ms and sleeping 100 ms of
        // real time (8 seconds of each); the loop stops as soon as the page receives an event.
        for (int i = 0; i < 80 && page.events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The fix is injected on round 7, after 700 ms of looper time with the GPS provider
            // enabled.
            if (i == 6) {
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(38.04);
                fix.setLongitude(114.51);
                shadowOf(manager).simulateLocation(fix);
            }
            sleep();
        }
        // The event text is the assertion message, which shows what was sent when the prefix
        // differs.
        assertTrue(page.events.get(0), page.events.get(0).startsWith("locatedComplete {\"data\":{\"locatedCityId\":"));

        View shijiazhuang = cell(list, "石家庄");
        // Clicking a city finishes the picker with its result.
        shijiazhuang.performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not deliver the result itself, so the picker's result code and intent
        // are handed to the screen explicitly.
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("130100", page.last().getString("adCode"));
        assertEquals("石家庄", page.last().getString("city"));
    }

    /** setLocatedCity: 12 without id or name, 13 for an id the page was not told, else the located entry is renamed. */
    @Test
    public void setLocatedCityChecksTheIdOfTheLastLocatedNotice() {
        H5Activity screen = Host.openPage("https://h5.example/city", null);
        Host.Page page = new Host.Page(screen);
        // This request omits `needHotCity`.
        screen.sendEvent("getCities", JSON.parseObject("{\"currentCity\":\"\",\"setLocatedCity\":true}"), page);
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        CitySelectActivity picker = Robolectric.buildActivity(CitySelectActivity.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.list);
        Harness.until(() -> list.getAdapter() != null);

        // With an id but no name, the page gets error 12.
        screen.sendEvent("setLocatedCity", JSON.parseObject("{\"locatedCityId\":\"a1\"}"), page);
        assertEquals(12, page.last().getIntValue("error"));
        // With a name the page gets error 13, because no located notice has yet given it id a1.
        screen.sendEvent("setLocatedCity", JSON.parseObject("{\"locatedCityId\":\"a1\",\"locatedCityName\":\"正定\"}"), page);
        assertEquals(13, page.last().getIntValue("error"));

        // the picker's located notice (as after a fix), then the page names the city
        android.support.v4.content.LocalBroadcastManager.getInstance(picker).sendBroadcast(
                new Intent(MPChooseCityPlugin.ACTION_LOCATION_COMPLETE).putExtra("id", "a1"));
        // Idling delivers the local broadcast before the page's next call.
        shadowOf(Looper.getMainLooper()).idle();
        screen.sendEvent("setLocatedCity", JSON.parseObject("{\"locatedCityId\":\"a1\",\"locatedCityName\":\"正定\",\"locatedCityAdCode\":\"130123\"}"), page);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正定", page.last().getString("locatedCityName"));
        // Row 1, the located entry shown as "正在定位…" in the first test, now carries the page's
        // name.
        assertEquals("正定", texts(list).get(1));
    }

    static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // `getView` is asked for a fresh view with no recycled one, so the rows are read from
            // the adapter and not from the screen.
            View view = list.getAdapter().getView(i, null, list);
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            } else {
                StringBuilder row = new StringBuilder();
                for (int j = 0; j < ((ViewGroup) view).getChildCount(); j++) {
                    // Each child of a composite row is cast to `TextView`, so a row holding any
                    // other kind of view fails with `ClassCastException`.
                    row.append(j > 0 ? " " : "").append(((TextView) ((ViewGroup) view).getChildAt(j)).getText());
                }
                texts.add(row.toString());
            }
        }
        return texts;
    }

    static View cell(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
            // Only composite rows are searched, so section headers that are a single `TextView`
            // never match.
            if (view instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) view).getChildCount(); j++) {
                    if (((TextView) ((ViewGroup) view).getChildAt(j)).getText().toString().equals(name)) {
                        return ((ViewGroup) view).getChildAt(j);
                    }
                }
            }
        }
        // An `AssertionError` with the city name is thrown when no row holds that text.
        throw new AssertionError(name);
    }

    private static void sleep() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            // An interruption during the real-time wait is reported as a test failure.
            throw new AssertionError(e);
        }
    }
}
