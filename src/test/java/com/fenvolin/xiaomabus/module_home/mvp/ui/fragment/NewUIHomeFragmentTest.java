/*
 * Walks the home fragment's nested pagers: the outer tabs for bus query and trip plan, the
 * bus-query page's own tabs for nearby buses and favourites, and the trip-plan page's route
 * planner. The pagers create their child fragments after layout, so each level is reached by
 * waiting on getChildFragmentManager until the expected count appears. Taps on a tab, the route
 * start field and the search icon are checked through the host's queue of started activities.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.mvp.ui.activity.SearchPointActivity;
import com.fenvolin.xiaomabus.module_home.mvp.ui.activity.SearchStopLineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewUIHomeFragmentTest {

    /** The bus-query and trip-plan pages behind two tabs, switched by a tap; the search button opens the search. A new user sees the favourites hint and the trip-plan rows. */
    @Test
    public void showsBusQueryAndTripPlanPagesAndSwitches() {
        Harness.startServer();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewUIHomeFragment home = NewUIHomeFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        SlidingTabLayout tabs = home.getView().findViewById(R.id.stl_home);
        ViewPager pager = home.getView().findViewById(R.id.vp);
        // Tab titles are the tab layout's child TextViews in page order, so child 0 is the first
        // page.
        assertEquals("公交查询", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("出行规划", ((TextView) tabs.getChildAt(1)).getText().toString());
        // The pager builds its current page and one neighbour, so both outer pages exist before
        // any tap.
        Harness.until(() -> home.getChildFragmentManager().getFragments().size() == 2);
        BusQueryFragment query = (BusQueryFragment) home.getChildFragmentManager().getFragments().get(0);
        SlidingTabLayout queryTabs = query.getView().findViewById(R.id.stl_bus_query);
        // The bus-query page has its own tab strip, and its second tab is the favourites list.
        assertEquals("收藏线路", ((TextView) queryTabs.getChildAt(1)).getText().toString());
        Harness.until(() -> query.getChildFragmentManager().getFragments().size() == 2);
        assertTrue(query.getChildFragmentManager().getFragments().get(0) instanceof RealTimeBusFragment);
        // Switches the inner pager to favourites; with no favourite stored, that page shows the
        // empty-state text.
        queryTabs.getChildAt(1).performClick();
        // The hint must be shown and laid out with a width, not just found, because the page can
        // exist before its view is visible.
        Harness.until(() -> {
            TextView hint = query.getView().findViewById(R.id.architecture_state_text);
            return hint != null && hint.isShown() && hint.getWidth() > 0 && "亲,去收藏常坐线路吧".equals(hint.getText().toString());
        });

        tabs.getChildAt(1).performClick();
        Harness.until(() -> pager.getCurrentItem() == 1);
        // Index 1 of the outer children is the trip-plan page, already built as the neighbour.
        TripPlanFragment trip = (TripPlanFragment) home.getChildFragmentManager().getFragments().get(1);
        SlidingTabLayout tripTabs = trip.getView().findViewById(R.id.stl_bus_query);
        assertEquals("线路规划", ((TextView) tripTabs.getChildAt(0)).getText().toString());
        // The trip plan has a single tab, so exactly one child fragment appears.
        Harness.until(() -> trip.getChildFragmentManager().getFragments().size() == 1);
        RoutePlanFragment plan = (RoutePlanFragment) trip.getChildFragmentManager().getFragments().get(0);
        RecyclerView rows = plan.getView().findViewById(R.id.recyclerView);
        // Row 0 of the route planner holds the start-location field, and a tap on it opens the
        // point search.
        Harness.until(() -> rows.findViewHolderForAdapterPosition(0) != null);
        View start = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_start_location);
        assertTrue(start.isShown());
        start.performClick();
        assertEquals(SearchPointActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // Back on the bus-query page, the search icon in the header opens the stop-and-line
        // search.
        tabs.getChildAt(0).performClick();
        Harness.until(() -> pager.getCurrentItem() == 0);
        home.getView().findViewById(R.id.iv_search).performClick();
        assertEquals(SearchStopLineActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
