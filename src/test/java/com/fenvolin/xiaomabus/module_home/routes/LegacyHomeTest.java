/*
 * Robolectric tests that drive the old home screen hosted in a bare FragmentActivity: the
 * nearby-buses page into the bus line detail, the favourite lines, and a transfer plan from the
 * POI search to the plan map. home() adds the home fragment and list() finds the RecyclerView of
 * one of its child pages. The next, row and text helpers from RoutePlanningTest pop started
 * intents and read bound rows. Screens reached by intent are rebuilt with Robolectric from the
 * popped intent, and asynchronous data is awaited through Harness.until before any assertion. Two
 * tests call FavoriteLineAdapter and BusDataConverter.parseNearbyStops directly, with no home
 * screen.
 */
package com.fenvolin.xiaomabus.module_home.routes;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.converter.BusDataConverter;
import com.fenvolin.xiaomabus.module_home.mvp.entity.FavoriteLineBean;
import com.fenvolin.xiaomabus.module_home.mvp.entity.NearbyBean;
import com.fenvolin.xiaomabus.module_home.mvp.ui.adapter.FavoriteLineAdapter;
import com.fenvolin.xiaomabus.module_home.mvp.ui.activity.BusLineDetailActivity;
import com.fenvolin.xiaomabus.module_home.mvp.ui.activity.NearStopAMapActivity;
import com.fenvolin.xiaomabus.module_home.mvp.ui.activity.SearchPoiActivity;
import com.fenvolin.xiaomabus.module_home.mvp.ui.fragment.FavoriteLineFragment;
import com.fenvolin.xiaomabus.module_home.mvp.ui.fragment.HomeFragment;
import com.fenvolin.xiaomabus.module_home.mvp.ui.fragment.LinePlanFragment;
import com.fenvolin.xiaomabus.module_home.mvp.ui.fragment.NearBusFragment;
import com.fenvolin.xiaomabus.sdk_gaodemap.mvp.ui.activity.TransPlanActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.fenvolin.xiaomabus.module_home.routes.RoutePlanningTest.next;
import static com.fenvolin.xiaomabus.module_home.routes.RoutePlanningTest.row;
import static com.fenvolin.xiaomabus.module_home.routes.RoutePlanningTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LegacyHomeTest {

    /** The old home's nearby-buses page, and a line row opening the bus line detail. */
    @Test
    public void listsNearbyBusesAndOpensALine() {
        FragmentActivity host = home();
        // The home pager holds three pages; list() later picks among the child fragments it shows.
        assertEquals(3, ((ViewPager) host.findViewById(R.id.vp_content2)).getAdapter().getCount());
        // The locate button must start the nearby-stop map; next() consumes that intent, so the
        // next call sees only the row's intent.
        host.findViewById(R.id.bus_nearby_loc).performClick();
        assertEquals(NearStopAMapActivity.class.getName(), next(host).getComponent().getClassName());
        RecyclerView list = list(host, NearBusFragment.class);
        // Waiting for any row first keeps the exact count of 8 from racing the load.
        Harness.until(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(8, list.getAdapter().getItemCount());
        // Row 0 is a stop row and row 1 a line row, matching the stop-then-lines order checked in
        // nearbyStopsSortByFavouritesThenDistance.
        assertEquals("恒大华府", text(list, 0, R.id.nearby_stopName_txt_tv));
        assertEquals("100路", text(list, 1, R.id.nearby_item_line_name));
        assertEquals("111m", text(list, 0, R.id.distance_howfar_main_num_tv));
        assertEquals("开往-维明水湾", text(list, 1, R.id.upline_stopName_tv));
        assertEquals("3站", text(list, 1, R.id.upLine_bus_distance_tv));
        assertEquals("1站", text(list, 1, R.id.downLine_bus_distance_tv));
        // The click goes to the row's inner nearby_item_on_relative area, not the row view itself.
        row(list, 1).findViewById(R.id.nearby_item_on_relative).performClick();
        Intent line = next(host);
        assertEquals(BusLineDetailActivity.class.getName(), line.getComponent().getClassName());
        // The tapped line travels as a serialized NearbyBean under the key "NearbyBean".
        assertEquals("100路", ((NearbyBean) line.getSerializableExtra("NearbyBean")).getLineName());

        // GPS is switched on before the detail screen is built, so the screen can get a fix while
        // it loads.
        Harness.gpsOn();
        // Building from the captured intent hands the detail screen the same extras the row sent.
        BusLineDetailActivity screen = Robolectric.buildActivity(BusLineDetailActivity.class, line).setup().get();
        RecyclerView stops = screen.findViewById(R.id.rv_bus_line_detail);
        Harness.untilLocated(38.05, 114.49, () -> stops.getAdapter().getItemCount() > 0);
        // The status text is awaited separately, because the stop list can fill before it changes.
        Harness.until(() -> "尚未发车".contentEquals(((TextView) screen.findViewById(R.id.stop_desc)).getText()));
        assertEquals(25, stops.getAdapter().getItemCount());
        assertEquals("06:00-20:00", ((TextView) screen.findViewById(R.id.launch_time)).getText());
        assertEquals("北高营", ((TextView) screen.findViewById(R.id.startStopName)).getText());
        assertEquals("纪念碑", ((TextView) screen.findViewById(R.id.endStopName)).getText());
    }

    /** The old favourite lines with their stop counts. */
    @Test
    public void listsFavouriteLines() {
        FragmentActivity host = home();
        RecyclerView list = list(host, FavoriteLineFragment.class);
        // The page is expected to show exactly two favourites once loaded.
        Harness.until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("78路", text(list, 0, R.id.collect_line_name));
        assertEquals("往西二环新石中路方向", text(list, 0, R.id.collect_end_stop_name));
        assertEquals("恒大华府", text(list, 0, R.id.collect_stop_name));
        assertEquals("7站", text(list, 0, R.id.collect_stop_counts));
        assertEquals("5站", text(list, 1, R.id.collect_stop_counts));
    }

    /** Start and end picked on the POI search, the transfer plans listed, a plan on the map with its pages, summary and steps. */
    @Test
    public void plansATransferAndShowsItsPages() {
        FragmentActivity host = home();
        RecyclerView list = list(host, LinePlanFragment.class);
        // Tapping the start field in the header row opens the POI search for side 110; the end
        // field uses 120.
        row(list, 0).findViewById(R.id.upline_stopName_tv).performClick();
        poi(next(host), 110, "北广场");
        assertEquals("火车站北广场", text(list, 0, R.id.upline_stopName_tv));
        // With only the start chosen, the latest toast asks for an address.
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        row(list, 0).findViewById(R.id.downline_stopName_tv).performClick();
        poi(next(host), 120, "城市博物馆");
        // Row 0 is the start/end header, so a count above 1 means at least one plan arrived.
        Harness.until(() -> list.getAdapter().getItemCount() > 1);
        assertEquals("1路", text(list, 1, R.id.discribleView));
        assertTrue(text(list, 1, R.id.distanceView).startsWith("约"));
        // The first plan row shows its line_one_type view.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.line_one_type).getVisibility());

        // The row's tail opens the plan map, which is then built from that intent.
        row(list, 1).findViewById(R.id.line_plan_tail).performClick();
        Intent plan = next(host);
        assertEquals(TransPlanActivity.class.getName(), plan.getComponent().getClassName());
        TransPlanActivity screen = Robolectric.buildActivity(TransPlanActivity.class, plan).setup().get();
        ViewPager pager = screen.findViewById(R.id.view_pager);
        ListView steps = screen.findViewById(R.id.list);
        Harness.until(() -> steps.getAdapter().getCount() > 0);
        // The map screen has one page per plan: the plans list count minus its header row.
        assertEquals(list.getAdapter().getItemCount() - 1, pager.getAdapter().getCount());
        assertEquals("换乘方案", ((TextView) screen.findViewById(R.id.title)).getText());
        List<String> marks = new ArrayList<>();
        // Marker titles are collected in the map's order to check the route sequence.
        for (Marker marker : ((MapView) screen.findViewById(R.id.mapView)).getMap().getMapScreenMarkers()) {
            marks.add(marker.getTitle());
        }
        // Start, boarding stop, alighting stop, end.
        assertEquals(Arrays.asList("起点", "火车站", "博物馆", "终点"), marks);
        TextView title = pager.getChildAt(0).findViewById(R.id.title);
        TextView subTitle = pager.getChildAt(0).findViewById(R.id.subTitle);
        Harness.until(() -> title.getText().length() > 0);
        assertEquals("1路", title.getText().toString());
        // Matches a subtitle such as "25分钟 | 共4.37公里 | 直达 | 320.0米".
        assertTrue(subTitle.getText().toString().matches("\\d+分钟 \\| 共\\d+\\.\\d\\d公里 \\| 直达 \\| \\d+\\.0米"));
        TextView detail = screen.findViewById(R.id.detail_click);
        SlidingUpPanelLayout panel = screen.findViewById(R.id.sliding_layout);
        // The detail label opens the panel to ANCHORED and reads "关闭"; back collapses it to "详情"
        // rather than finishing the screen.
        detail.performClick();
        settle(panel, SlidingUpPanelLayout.PanelState.ANCHORED);
        assertEquals("关闭", detail.getText());
        screen.onBackPressed();
        settle(panel, SlidingUpPanelLayout.PanelState.COLLAPSED);
        assertEquals("详情", detail.getText());
        assertTrue(!screen.isFinishing());
    }

    /** Runs the panel's slide on the clock (nothing draws here) until it rests in the state. */
    static void settle(SlidingUpPanelLayout panel, SlidingUpPanelLayout.PanelState state) {
        // At most 100 steps of 20 ms, two seconds of clock; computeScroll advances the slide by
        // hand because no frame is drawn.
        for (int i = 0; i < 100 && panel.getPanelState() != state; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            panel.computeScroll();
        }
        // Fails if the panel has not come to rest within the step limit.
        assertEquals(state, panel.getPanelState());
    }

    /**
     * Opens the POI search the intent names, searches the keyword and taps the first result; the
     * search closes. A word with no match on the way empties the list and keeps the search open.
     */
    static void poi(Intent intent, int side, String keyword) {
        assertEquals(SearchPoiActivity.class.getName(), intent.getComponent().getClassName());
        // An intent without the side extra reads as 0 and fails against 110 or 120.
        assertEquals(side, intent.getIntExtra("up_down_line", 0));
        SearchPoiActivity search = Robolectric.buildActivity(SearchPoiActivity.class, intent).setup().get();
        RecyclerView results = search.findViewById(R.id.recyclerView);
        EditText key = search.findViewById(R.id.search_key);
        key.setText(keyword);
        Harness.until(() -> results.getAdapter().getItemCount() > 0);
        // The appended text gives a keyword with no match, so the list must empty while the search
        // stays open.
        key.setText(keyword + "无此地");
        Harness.until(() -> results.getAdapter().getItemCount() == 0);
        assertFalse(search.isFinishing());
        // The original keyword is restored so results come back before the tap.
        key.setText(keyword);
        Harness.until(() -> results.getAdapter().getItemCount() > 0);
        // Here results start at row 0, unlike pick() in RoutePlanningTest, which taps row 1.
        row(results, 0).performClick();
        Harness.until(search::isFinishing);
    }

    /** Stop-count codes: -2 not started, -3 no data, -1 arriving, 0 arrived, n stops; -4 leaves the count as it was. */
    @Test
    public void favouriteStopCountCodes() {
        // A bare host with no home screen; the adapter is checked on its own.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FavoriteLineAdapter adapter = new FavoriteLineAdapter(host);
        // One bean per code, so row positions 0 to 5 follow this array.
        for (String code : new String[]{"-2", "-3", "-1", "0", "12", "-4"}) {
            FavoriteLineBean line = new FavoriteLineBean();
            line.setStopNum(code);
            adapter.getData().add(line);
        }
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        // Attaching the list to the host lets row() lay it out and bind each position.
        host.setContentView(list);
        assertEquals("未发车", text(list, 0, R.id.collect_stop_counts));
        assertEquals("无数据", text(list, 1, R.id.collect_stop_counts));
        assertEquals("将至", text(list, 2, R.id.collect_stop_counts));
        assertEquals("已到", text(list, 3, R.id.collect_stop_counts));
        assertEquals("12站", text(list, 4, R.id.collect_stop_counts));
        // The -4 row is freshly bound with no earlier count, so it stays empty.
        assertEquals("", text(list, 5, R.id.collect_stop_counts));
    }

    /** With a favourite anywhere, stops go by favourite count, then nearest first; each stop's favourites and lines follow it. */
    @Test
    public void nearbyStopsSortByFavouritesThenDistance() throws Exception {
        // Four stops with short keys; only C has a favourite list f, and only B has a line in l.
        JSONArray stops = new JSONArray("[{i:'A',n:'远站',j:114.49,w:38.03,l:[]},"
                + "{i:'B',n:'近站',j:114.478,w:38.022,l:[{n:'5路','0i':'L5','0ns':'东站','0nb':2,'1i':'','1ns':'','1nb':0}]},"
                + "{i:'C',n:'收藏站',j:114.50,w:38.04,l:[],f:[{i:'L9',n:'9路',ns:'西站',b:-1}]},"
                + "{i:'D',n:'中站',j:114.48,w:38.025,l:[]}]");
        // From the origin at 114.4775, 38.0217, B is about 0.0005° away, D about 0.004° and A
        // about 0.015°; C has a favourite, so it goes first despite distance.
        List<NearbyBean> rows = BusDataConverter.parseNearbyStops(stops, 114.4775, 38.0217);
        List<String> order = new ArrayList<>();
        for (NearbyBean row : rows) {
            // Each row is keyed by its type plus the stop name for type "1" rows and the line name
            // otherwise, so C gives "1收藏站" followed by its favourite "29路".
            order.add(row.getType() + ("1".equals(row.getType()) ? row.getStopName() : row.getLineName()));
        }
        assertEquals(Arrays.asList("1收藏站", "29路", "1近站", "35路", "1中站", "1远站"), order);
    }

    /**
     * Adds the home fragment's delegate straight into the content view and commits now, so its
     * child pages exist when list() looks.
     */
    static FragmentActivity home() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HomeFragment.getDelegate()).commitNow();
        // Gives Harness.until one pass with a condition already met before the host is returned.
        Harness.until(() -> true);
        return host;
    }

    /**
     * The host's first fragment is taken as the home; the first child page of the requested class
     * supplies its recyclerView, and if none is present the test fails with an AssertionError.
     */
    static RecyclerView list(FragmentActivity host, Class<? extends Fragment> page) {
        Fragment home = host.getSupportFragmentManager().getFragments().get(0);
        for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError(page + " not shown");
    }
}
