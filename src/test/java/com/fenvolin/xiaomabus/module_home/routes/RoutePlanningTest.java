/*
 * Robolectric tests for route planning: the RoutePlanFragment list, the SearchPointActivity
 * picker, the plans screen and the per-plan detail screen. Picking a start and then an end opens
 * the plans, and search history, stored addresses and route history are checked both on screen and
 * through DaoProvider's DAOs. The static helpers pick, point, next, row and text are shared with
 * LegacyHomeTest. next pops the host's started intents in order, so a test must consume each one
 * before expecting the next.
 */
package com.fenvolin.xiaomabus.module_home.routes;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.commonres.db.bean.SearchPointHistoryBean;
import com.fenvolin.xiaomabus.commonres.db.manager.DaoProvider;
import com.fenvolin.xiaomabus.commonres.config.Constants;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.mvp.ui.activity.RoutePlanGouldMapActivity;
import com.fenvolin.xiaomabus.module_home.mvp.ui.activity.RoutePlanGouldMapDetailActivity;
import com.fenvolin.xiaomabus.module_home.mvp.ui.activity.SearchPointActivity;
import com.fenvolin.xiaomabus.module_home.mvp.ui.fragment.RoutePlanFragment;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.PointBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoutePlanningTest {

    /** Start and end picked by search on the point picker, the plans screen opens for them; the picker keeps its history. */
    @Test
    public void picksStartAndEndThenOpensThePlans() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RoutePlanFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.recyclerView);
        // Five rows: start/end at 0, home/company at 2, and the history hint at 4.
        Harness.until(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("当前位置", text(list, 0, R.id.tv_start_location));
        assertEquals("您想去哪", text(list, 0, R.id.tv_end_location));
        assertEquals("点击设置", text(list, 2, R.id.tv_home_address));
        assertEquals("暂无历史记录", text(list, 4, R.id.tv_hint_msg));

        row(list, 0).findViewById(R.id.ll_start_location).performClick();
        pick(next(host), "北广场", "火车站北广场");
        assertEquals("火车站北广场", text(list, 0, R.id.tv_start_location));
        // No screen starts yet, because the end is still unset.
        assertEquals(null, shadowOf(host).peekNextStartedActivity());

        row(list, 0).findViewById(R.id.ll_end_location).performClick();
        // Once the end is picked, the host starts the plans screen.
        SearchPointActivity picker = pick(next(host), "城市博物馆", "城市博物馆");
        Intent plans = next(host);
        assertEquals(RoutePlanGouldMapActivity.class.getName(), plans.getComponent().getClassName());
        assertEquals("火车站北广场", ((PointBean) plans.getSerializableExtra("startPoint")).getPointName());
        PointBean end = (PointBean) plans.getSerializableExtra("endPoint");
        // The end point carries MUSEUM's coordinates exactly.
        assertEquals(38.0462, end.getWeidu(), 1e-9);
        assertEquals(114.5312, end.getJindu(), 1e-9);

        // Emptying the search box shows the picker's history instead of results.
        RecyclerView history = picker.findViewById(R.id.recyclerView);
        ((EditText) picker.findViewById(R.id.et_search_stop_line)).setText("");
        // Rows 2 and 3 hold the two picks, the newer one first.
        Harness.until(() -> history.getAdapter().getItemCount() == 5);
        assertEquals("城市博物馆", text(history, 2, R.id.tv_point_name));
        assertEquals("火车站北广场", text(history, 3, R.id.tv_point_name));
        // Tapping row 4 empties the history on screen and in SearchPointHistoryDao.
        row(history, 4).performClick();
        Harness.until(() -> history.getAdapter().getItemCount() == 2);
        assertEquals("暂无历史记录", text(history, 1, R.id.tv_hint_msg));
        assertEquals(0, DaoProvider.getDaoSession().getSearchPointHistoryDao().count());
    }

    /** The home row picks the stored home address, the current-location row the GPS fix. */
    @Test
    public void picksHomeAndCurrentLocation() {
        // The home address is stored under HOME_ADDRESS_ID before the fragment is built, so row 2
        // shows it on the first load.
        DaoProvider.getDaoSession().getAddressDao().insertOrReplace(new SearchPointHistoryBean(Constants.HOME_ADDRESS_ID, "P05",
                "植物园南门", "130105", "河北省", "石家庄市", "新华区", "和平西路2号", "", 114.5045, 38.064));
        Harness.gpsOn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RoutePlanFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.recyclerView);
        Harness.until(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("植物园南门", text(list, 2, R.id.tv_home_address));
        assertEquals("点击设置", text(list, 2, R.id.tv_company_address));

        row(list, 0).findViewById(R.id.ll_start_location).performClick();
        // The intent is built directly here, without pick(), to test the address rows.
        SearchPointActivity picker = Robolectric.buildActivity(SearchPointActivity.class, next(host)).setup().get();
        RecyclerView rows = picker.findViewById(R.id.recyclerView);
        // With no search text, the picker shows two rows, the first holding the home and company
        // addresses.
        Harness.until(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("请设置公司地址", text(rows, 0, R.id.tv_company_address));
        row(rows, 0).findViewById(R.id.ll_home_address).performClick();
        Harness.until(picker::isFinishing);
        assertEquals("植物园南门", text(list, 0, R.id.tv_start_location));

        row(list, 0).findViewById(R.id.ll_end_location).performClick();
        SearchPointActivity here = Robolectric.buildActivity(SearchPointActivity.class, next(host)).setup().get();
        TextView location = here.findViewById(R.id.tv_current_location);
        // Waits for the current-location label to be filled from the fix at 38.0185, 114.4790.
        Harness.untilLocated(38.0185, 114.4790, () -> location.getText().toString().startsWith(" - "));
        here.findViewById(R.id.ll_current_location).performClick();
        Harness.until(here::isFinishing);
        Intent plans = next(host);
        assertEquals("植物园南门", ((PointBean) plans.getSerializableExtra("startPoint")).getPointName());
        // The end point is the GPS fix, checked within 0.003°.
        assertEquals(38.0185, ((PointBean) plans.getSerializableExtra("endPoint")).getWeidu(), 0.003);
    }

    /** The plans for the two points, the route kept in history (oldest first), start and end swapped, a plan opening its detail; a history row replans. */
    @Test
    public void listsPlansKeepsHistorySwapsAndOpensDetail() {
        // The fragment stays shown beside the plans screen, so its route history updates while
        // plans load.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RoutePlanFragment()).commitNow();
        RecyclerView history = host.findViewById(R.id.recyclerView);
        RoutePlanGouldMapActivity screen = Robolectric.buildActivity(RoutePlanGouldMapActivity.class,
                new Intent().putExtra("startPoint", STATION).putExtra("endPoint", MUSEUM)).setup().get();
        RecyclerView plans = screen.findViewById(R.id.recyclerView);
        // Six rows once the route is stored; the new route sits at row 4, before the older rows
        // that follow it.
        Harness.until(() -> plans.getAdapter().getItemCount() > 0 && history.getAdapter().getItemCount() == 6);
        assertEquals("火车站北广场", text(history, 4, R.id.tv_start_point_name));
        assertEquals("城市博物馆", text(history, 4, R.id.tv_end_point_name));
        View first = row(plans, 0);
        assertEquals("1路", ((TextView) ((LinearLayout) first.findViewById(R.id.ll_plan)).getChildAt(0).findViewById(R.id.tv_line_name)).getText());
        // Matches a summary such as "约25分钟 • 4.37公里 • 步行320米 • 票价  1.0  元", with two spaces around
        // the fare.
        assertTrue(text(plans, 0, R.id.tv_plan_detail).matches("约\\d+分钟 • \\d+\\.\\d\\d公里 • 步行\\d+米 • 票价  1\\.0  元"));
        // The first plan carries the fastest badge.
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_zuikuaisu).getVisibility());

        // Swapping exchanges the labels, replans, and stores the reversed route as row 5.
        screen.findViewById(R.id.ll_qiehuan).performClick();
        assertEquals("城市博物馆", ((TextView) screen.findViewById(R.id.tv_start_location)).getText());
        assertEquals("火车站北广场", ((TextView) screen.findViewById(R.id.tv_end_location)).getText());
        Harness.until(() -> history.getAdapter().getItemCount() == 7);
        assertEquals("城市博物馆", text(history, 5, R.id.tv_start_point_name));
        Harness.until(() -> plans.getAdapter().getItemCount() > 0);
        // Converting plan 0 sends the swapped start as upPoint and position 0.
        row(plans, 0).findViewById(R.id.ll_convert).performClick();
        Intent detail = next(screen);
        assertEquals(RoutePlanGouldMapDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("城市博物馆", ((PointBean) detail.getSerializableExtra("upPoint")).getPointName());
        assertEquals(0, detail.getIntExtra("position", -1));

        // History row 4 restarts planning from the host with the original route.
        row(history, 4).performClick();
        Intent replan = next(host);
        assertEquals("火车站北广场", ((PointBean) replan.getSerializableExtra("startPoint")).getPointName());
        assertEquals(38.0462, ((PointBean) replan.getSerializableExtra("endPoint")).getWeidu(), 1e-9);
        // Tapping row 6 empties route history: 7 rows drop to 5 and RouteLineDao holds none.
        row(history, 6).performClick();
        assertEquals(5, history.getAdapter().getItemCount());
        assertEquals(0, DaoProvider.getDaoSession().getRouteLineDao().count());
    }

    /** Points too close for a ride: no plan and the toast says why. */
    @Test
    public void pointsTooCloseGiveNoPlan() {
        // The end is placed at 38.017, 114.478, beside STATION at 38.0185, 114.4790.
        RoutePlanGouldMapActivity screen = Robolectric.buildActivity(RoutePlanGouldMapActivity.class,
                new Intent().putExtra("startPoint", STATION).putExtra("endPoint", point("火车站", 38.017, 114.478))).setup().get();
        Harness.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("路线规划失败：起点终点太近", ShadowToast.getTextOfLatestToast());
        // No plan rows are added after the failure.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** One page per plan with its summary, the steps of the page shown, the title following the page. */
    @Test
    public void showsEachPlanPageByPage() {
        RoutePlanGouldMapDetailActivity screen = Robolectric.buildActivity(RoutePlanGouldMapDetailActivity.class,
                new Intent().putExtra("upPoint", STATION).putExtra("downPoint", point("体育中心", 38.0470, 114.5440))
                        .putExtra("position", 1)).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        RecyclerView steps = screen.findViewById(R.id.recycler_view);
        Harness.until(() -> steps.getAdapter().getItemCount() > 0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The title is the plan's position plus one.
        assertEquals("方案2", ((TextView) screen.findViewById(R.id.title)).getText());
        // Steps run start, walk, ride, the alighting stop, and finally the end.
        assertEquals("火车站北广场", text(steps, 0, R.id.tv_start_point_name));
        assertTrue(text(steps, 1, R.id.tv_walk_step_num).matches("步行\\d+\\.0米"));
        View ride = row(steps, 2);
        assertEquals("3路", ((TextView) ride.findViewById(R.id.tv_line_name)).getText());
        assertEquals("   (体育中心方向)", ((TextView) ride.findViewById(R.id.tv_line_end_station)).getText());
        assertEquals("火车站", ((TextView) ride.findViewById(R.id.tv_start_point_name)).getText());
        assertEquals("5站", ((TextView) ride.findViewById(R.id.tv_passing_station_num)).getText());
        // Four names are listed for a count of five stops, each name ending in a newline.
        assertEquals("长途汽车站\n建设大街\n胜利街\n东岗路\n", ((TextView) ride.findViewById(R.id.el_text)).getText().toString());
        assertEquals("体育中心", text(steps, 3, R.id.tv_end_point_name_out));
        assertEquals("体育中心", text(steps, steps.getAdapter().getItemCount() - 1, R.id.tv_end_point_name));

        // Switching the page updates the title and steps with no wait.
        pager.setCurrentItem(0);
        assertEquals("方案1", ((TextView) screen.findViewById(R.id.title)).getText());
        assertEquals("1路", text(steps, 2, R.id.tv_line_name));
        TextView summary = pager.getChildAt(0).findViewById(R.id.tv_plan_detail);
        assertTrue(summary.getText().toString().contains("票价"));
    }

    /** Opens the picker the intent names, searches the keyword and taps the named result; the picker closes. */
    static SearchPointActivity pick(Intent intent, String keyword, String name) {
        assertEquals(SearchPointActivity.class.getName(), intent.getComponent().getClassName());
        SearchPointActivity picker = Robolectric.buildActivity(SearchPointActivity.class, intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        ((EditText) picker.findViewById(R.id.et_search_stop_line)).setText(keyword);
        // The wanted result is expected at row 1, so the wait checks that row's name before
        // tapping it.
        Harness.until(() -> list.getAdapter().getItemCount() > 1 && name.equals(text(list, 1, R.id.tv_point_name)));
        row(list, 1).performClick();
        Harness.until(picker::isFinishing);
        return picker;
    }

    /**
     * Shared points, latitude before longitude, used as the start and end extras.
     */
    static final PointBean STATION = point("火车站北广场", 38.0185, 114.4790);
    static final PointBean MUSEUM = point("城市博物馆", 38.0462, 114.5312);

    /**
     * The name doubles as the id.
     */
    static PointBean point(String name, double lat, double lng) {
        PointBean point = new PointBean();
        point.setId(name);
        point.setPointName(name);
        point.setWeidu(lat);
        point.setJindu(lng);
        return point;
    }

    /**
     * Waits for a started intent, then takes it off the queue; the peek leaves it in place, get
     * removes it.
     */
    static Intent next(Activity activity) {
        Harness.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Measuring and laying out to a fixed 1080 by 4000 box binds rows with no frame drawn; a
     * position not laid out gives no view holder and the call fails.
     */
    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the text of one view in a row after row() has bound that row.
     */
    static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
