/*
 * Shows the nearby-bus page after a simulated GPS fix and checks its station list, its banner and
 * the splash ad it caches, all against the local server at the fixed clock. The list holds the
 * station nearest the fix, that station's line row and then further stations, and the distance
 * labels are parsed to check that they never decrease. Taps on the station and line are read from
 * the host, and the banner's web page from the application. @After frees the clock and restores
 * the static default position that the fix overwrote.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.commonres.helper.AppConfig;
import com.fenvolin.xiaomabus.commonres.entity.CommonMsgBean;
import com.fenvolin.xiaomabus.commonres.util.SpHelper;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.mvp.entity.NearbyBean;
import com.fenvolin.xiaomabus.module_home.mvp.ui.activity.LineDetailHorizontalActivity;
import com.fenvolin.xiaomabus.module_home.mvp.ui.activity.StopDetailActivity;
import com.fenvolin.xiaomabus.server.HomeEndpoints;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.fenvolin.xiaomabus.module_home.mvp.ui.activity.LineDetailHorizontalActivityTest.EIGHT_AM;
import static com.fenvolin.xiaomabus.module_home.mvp.ui.activity.SearchStopLineActivityTest.row;
import static com.fenvolin.xiaomabus.module_home.mvp.ui.activity.SearchStopLineActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RealTimeBusFragmentTest {

    /** The position a fix stores is static: put it back for the next test class, as a new process would. */
    private final double latitude = AppConfig.defaultLatitude;
    private final double longitude = AppConfig.defaultLongitude;

    @After
    public void freeClock() {
        // @After runs even when an assertion fails partway through, so the statics are reset in
        // any case.
        HomeEndpoints.fixedTime = null;
        AppConfig.defaultLatitude = latitude;
        AppConfig.defaultLongitude = longitude;
    }

    /** After a GPS fix, the stations nearest it (the first with its line), the banner and the cached splash ad; taps open them. */
    @Test
    public void listsTheStationsNearTheFixAndOpensThem() {
        // Set before the server starts and the fragment loads, so bus positions in the list follow
        // the fixed time.
        HomeEndpoints.fixedTime = EIGHT_AM;
        Harness.startServer();
        Harness.gpsOn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RealTimeBusFragment page = new RealTimeBusFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // Seven items: the station nearest the fix, its line row, then five more station rows.
        Harness.untilLocated(38.04, 114.51, () -> list.getAdapter().getItemCount() == 7);

        assertEquals("市政府", text(list, 0, R.id.nearby_stopName_txt_tv));
        assertEquals("1路", text(list, 1, R.id.tv_line_no));
        // At the fixed time, 1路 is 1 stop away toward 博物馆 and 2 stops away toward 人民广场.
        assertEquals("博物馆", text(list, 1, R.id.tv_top_end_station));
        assertEquals("1站", text(list, 1, R.id.tv_top_end_station_state));
        assertEquals("人民广场", text(list, 1, R.id.tv_down_end_station));
        assertEquals("2站", text(list, 1, R.id.tv_down_end_station_state));
        // Starts at 0, so the first distance only needs to be non-negative; row 1 is skipped
        // because it is a line, not a station.
        int last = 0;
        for (int i : new int[]{0, 2, 3, 4, 5, 6}) {
            String distance = text(list, i, R.id.distance_howfar_main_num_tv);
            // Drops the first two characters and the last one and parses the rest as whole metres;
            // equal neighbours pass.
            int metres = Integer.parseInt(distance.substring(2, distance.length() - 1));
            assertTrue(distance, metres >= last);
            last = metres;
        }

        // The station header opens the station screen with the nearest stop, S06, as its
        // NearbyBean extra.
        row(list, 0).performClick();
        Intent station = shadowOf(host).getNextStartedActivity();
        assertEquals(StopDetailActivity.class.getName(), station.getComponent().getClassName());
        assertEquals("S06", ((NearbyBean) station.getSerializableExtra("NearbyBean")).getStopId());
        // ll_top opens the line in its top direction, L001, whereas ll_down in the station test
        // gave L001R.
        row(list, 1).findViewById(R.id.ll_top).performClick();
        Intent line = shadowOf(host).getNextStartedActivity();
        assertEquals(LineDetailHorizontalActivity.class.getName(), line.getComponent().getClassName());
        assertEquals("L001", line.getStringExtra("lineId"));

        Banner banner = page.getView().findViewById(R.id.banner);
        // The banner's first child is its ViewPager; the wait covers both pages loading and a page
        // view being attached before it is clicked.
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        Harness.until(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2 && pages.getChildCount() > 0);
        pages.getChildAt(0).performClick();
        // The banner page opens through the application context, so its intent is read there
        // rather than from the host.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://h.busapp.example/9A174E6CF9AAD017/realtime.html", web.getStringExtra("url"));
        // The splash ad arrives separately and is cached by SpHelper under SPLASH_AD_KEY, so the
        // test waits for the object before checking its title.
        Harness.until(() -> SpHelper.getInstance().getObject("SPLASH_AD_KEY") != null);
        assertEquals("扫码乘车 一元出行", ((CommonMsgBean) SpHelper.getInstance().getObject("SPLASH_AD_KEY")).getTitle());
    }
}
