/*
 * Runs the station screen, the horizontal and vertical line screens and the favourites list
 * against the local test server with its clock fixed. Before each assertion, Harness.until waits
 * for the matching asynchronous load. The fixed time sets where the simulated buses are, so stop
 * counts and forecasts stay stable. @After frees the clock and restores the static default
 * position that a GPS fix overwrites. Favourite and reminder state is read back from the database
 * line table through reminder(), so one test can show that taps on two different screens change
 * the same stored row.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.commonres.helper.AppConfig;
import com.fenvolin.xiaomabus.commonres.db.bean.ArrivalReminder;
import com.fenvolin.xiaomabus.commonres.db.bean.LineDao;
import com.fenvolin.xiaomabus.commonres.db.manager.DaoProvider;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.mvp.entity.NearbyBean;
import com.fenvolin.xiaomabus.module_home.mvp.ui.fragment.CollectionLineFragment;
import com.fenvolin.xiaomabus.server.HomeEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.ZoneId;
import java.time.ZonedDateTime;

import static com.fenvolin.xiaomabus.module_home.mvp.ui.activity.SearchStopLineActivityTest.row;
import static com.fenvolin.xiaomabus.module_home.mvp.ui.activity.SearchStopLineActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LineDetailHorizontalActivityTest {

    /** 08:00:30 Beijing time: 1路 has buses standing at stop 1 and on their way to stops 4 and 7. */
    public static final long EIGHT_AM = ZonedDateTime.of(2026, 12, 16, 8, 0, 30, 0, ZoneId.of("GMT+08:00")).toInstant().toEpochMilli();

    @Before
    public void fixClock() {
        HomeEndpoints.fixedTime = EIGHT_AM;
        Harness.startServer();
    }

    /** The position a fix stores is static: put it back for the next test class, as a new process would. */
    private final double latitude = AppConfig.defaultLatitude;
    /**
     * Field initializers run when JUnit creates the instance for each test, before any fix, so
     * these hold the position in force when the test began.
     */
    private final double longitude = AppConfig.defaultLongitude;

    @After
    public void freeClock() {
        // Null lets the server use the real clock again for the tests that follow.
        HomeEndpoints.fixedTime = null;
        AppConfig.defaultLatitude = latitude;
        AppConfig.defaultLongitude = longitude;
    }

    /**
     * A station's lines both ways with stops to their next buses; a line row opens the line at this station. An
     * unknown station's refusal closes the loading dialog.
     */
    @Test
    public void stationListsItsLinesAndOpensOne() {
        // Only id and name are set: the screen receives the station as this extra and loads its
        // lines by stop id.
        NearbyBean stop = new NearbyBean();
        stop.setStopId("S03");
        stop.setStopName("中山路口");
        StopDetailActivity screen = Robolectric.buildActivity(StopDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StopDetailActivity.class).putExtra("NearbyBean", stop)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        Harness.until(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("中山路口", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals("1路", text(list, 1, R.id.tv_line_no));
        assertEquals("体育中心", text(list, 1, R.id.tv_top_end_station));
        assertEquals("2站", text(list, 1, R.id.tv_top_end_station_state));
        assertEquals("火车站", text(list, 1, R.id.tv_down_end_station));
        assertEquals("2路", text(list, 2, R.id.tv_line_no));
        // ll_down is the half of the row for the direction ending at 火车站, so the intent carries
        // the reverse id L001R together with this station.
        row(list, 1).findViewById(R.id.ll_down).performClick();
        Intent line = shadowOf(screen).getNextStartedActivity();
        assertEquals("L001R", line.getStringExtra("lineId"));
        assertEquals("S03", line.getStringExtra("stopId"));

        // The server does not know S99; the only check is that the latest dialog ends up hidden.
        stop.setStopId("S99");
        Robolectric.buildActivity(StopDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StopDetailActivity.class).putExtra("NearbyBean", stop)).setup();
        Harness.until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Stops, buses and the forecast at the chosen stop; favourite and reminder stored and listed. */
    @Test
    public void showsTheLineAtTheStopAndStoresFavouriteAndReminder() {
        LineDetailHorizontalActivity screen = Robolectric.buildActivity(LineDetailHorizontalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LineDetailHorizontalActivity.class)
                        .putExtra("lineId", "L001").putExtra("stopId", "S03")).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // 1路 has seven stops; the title, start stop and fare come from the same line response.
        Harness.until(() -> list.getAdapter().getItemCount() == 7);
        assertEquals("1路", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals("火车站", ((TextView) screen.findViewById(R.id.startStopName)).getText().toString());
        assertEquals("票价1元", ((TextView) screen.findViewById(R.id.bus_price)).getText().toString());
        // Forecast at S03: the first bus is 2 stops away (number and '站后' in separate views), and
        // the second has not left yet.
        assertEquals("2", ((TextView) screen.findViewById(R.id.tv_yuBao_arrivedNum1)).getText().toString());
        assertEquals("站后", ((TextView) screen.findViewById(R.id.tv_yuBao_describe1)).getText().toString());
        assertEquals("尚未发车", ((TextView) screen.findViewById(R.id.tv_yuBao_describe2)).getText().toString());
        // A row's position is its stop number minus one: row 2 is S03, marked with the highlight
        // colour, the bus standing at stop 1 shows on row 0 as the arrived icon, and the bus
        // heading to stop 4 shows on row 3.
        assertEquals(screen.getResources().getColor(R.color.color_FF871D), ((TextView) row(list, 2).findViewById(R.id.tv_stop_name)).getCurrentTextColor());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_bus_icon_arrived).getVisibility());
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.iv_bus_icon).getVisibility());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.iv_bus_icon).getVisibility());

        // The favourite tap writes the row asynchronously, so the test polls the table; collecting
        // alone leaves remind off.
        screen.findViewById(R.id.line_detail_collected_layout).performClick();
        Harness.until(() -> reminder("L001", "S03") != null);
        assertTrue(reminder("L001", "S03").isCollected());
        assertFalse(reminder("L001", "S03").isRemind());
        // The clock button turns remind on in the same row, keyed by line and stop.
        screen.findViewById(R.id.line_detail_clock_layout).performClick();
        Harness.until(() -> reminder("L001", "S03").isRemind());

        // A new favourites fragment reads the stored favourite back; its one row shows the same
        // line, stop and stop count.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CollectionLineFragment favourites = new CollectionLineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, favourites).commitNow();
        RecyclerView rows = favourites.getView().findViewById(R.id.recyclerView);
        Harness.until(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("1路", text(rows, 0, R.id.tv_line_name));
        assertEquals("中山路口", text(rows, 0, R.id.tv_stop_name));
        assertEquals("2站", text(rows, 0, R.id.tv_distance));
        // Turning the reminder off from the favourites row changes the same database row that the
        // line screen created.
        row(rows, 0).findViewById(R.id.ll_setting_tixing).performClick();
        Harness.until(() -> !reminder("L001", "S03").isRemind());
        // Tapping the row itself reopens the line at the stored stop, so stopId S03 survives the
        // round trip.
        row(rows, 0).performClick();
        assertEquals("S03", shadowOf(host).getNextStartedActivity().getStringExtra("stopId"));
    }

    /** Opened without a stop (from the search), the line is shown at the stop nearest the GPS fix. */
    @Test
    public void withoutAStopChoosesTheOneNearestTheFix() {
        // gpsOn comes before the screen is built; untilLocated then supplies the fix at latitude
        // 38.04, longitude 114.51 and waits for the seven stops.
        Harness.gpsOn();
        LineDetailHorizontalActivity screen = Robolectric.buildActivity(LineDetailHorizontalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LineDetailHorizontalActivity.class).putExtra("lineId", "L001")).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        Harness.untilLocated(38.04, 114.51, () -> list.getAdapter().getItemCount() == 7);
        // Row 4, 市政府, is the stop nearest that fix and gets the chosen-stop colour, and the
        // forecast now counts 1 stop.
        assertEquals("市政府", text(list, 4, R.id.tv_stop_name));
        assertEquals(screen.getResources().getColor(R.color.color_FF871D), ((TextView) row(list, 4).findViewById(R.id.tv_stop_name)).getCurrentTextColor());
        assertEquals("1", ((TextView) screen.findViewById(R.id.tv_yuBao_arrivedNum1)).getText().toString());
    }

    /** The vertical twin (nothing opens it): the line from the intent; the direction button turns it round. */
    @Test
    public void verticalScreenShowsTheLineAndTurnsItRound() {
        // 2路 at S05 lists six stops, and endStopName names the end of the direction shown.
        LineDetailActivity screen = Robolectric.buildActivity(LineDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LineDetailActivity.class)
                        .putExtra("lineId", "L002").putExtra("stopId", "S05")).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        Harness.until(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("2路", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals("长途汽车站", ((TextView) screen.findViewById(R.id.endStopName)).getText().toString());
        // After the direction tap the ends swap: the old end, 长途汽车站, becomes the first stop and
        // 和平路口 becomes the end.
        screen.findViewById(R.id.line_detail_direction_layout).performClick();
        Harness.until(() -> "和平路口".equals(((TextView) screen.findViewById(R.id.endStopName)).getText().toString()));
        assertEquals("长途汽车站", text(list, 0, R.id.tv_stop_name));
    }

    /**
     * Looks up the stored row for a line and stop; the polls above wait while it still returns
     * null.
     */
    public static ArrivalReminder reminder(String lineId, String stopId) {
        return DaoProvider.getDaoSession().getLineDao().queryBuilder()
                .where(LineDao.Properties.lineId.eq(lineId), LineDao.Properties.stopId.eq(stopId)).unique();
    }
}
