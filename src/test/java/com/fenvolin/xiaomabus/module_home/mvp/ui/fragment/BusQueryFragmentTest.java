package com.fenvolin.xiaomabus.module_home.mvp.ui.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.module_home.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BusQueryFragmentTest {

    /** H1's bus-query page: real-time and favourite tabs, a tap on a tab shows its page. */
    @Test
    public void showsRealTimeAndFavouritePagesAndSwitches() {
        Harness.startServer();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusQueryFragment page = new BusQueryFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        SlidingTabLayout tabs = page.getView().findViewById(R.id.stl_bus_query);
        ViewPager pager = page.getView().findViewById(R.id.vp);
        assertEquals("实时公交", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("收藏线路", ((TextView) tabs.getChildAt(1)).getText().toString());
        Harness.until(() -> page.getChildFragmentManager().getFragments().size() == 2);
        assertTrue(page.getChildFragmentManager().getFragments().get(0) instanceof RealTimeBusFragment);
        assertTrue(tabs.getChildAt(0).isSelected());

        tabs.getChildAt(1).performClick();
        Harness.until(() -> pager.getCurrentItem() == 1);
        assertTrue(tabs.getChildAt(1).isSelected());
        assertTrue(page.getChildFragmentManager().getFragments().get(1) instanceof CollectionLineFragment);
    }
}
