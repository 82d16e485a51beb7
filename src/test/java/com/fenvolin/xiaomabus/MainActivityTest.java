/*
 * Checks the tab switching of the legacy main screen on a running server. Clicks go to the
 * activity's real buttons. Fragments are then looked up by tag after pending transactions run, and
 * started activities are read from the shadow.
 */
package com.fenvolin.xiaomabus;

import android.support.v4.app.FragmentManager;

import com.fenvolin.xiaomabus.module_home.mvp.ui.fragment.HomeFragment;
import com.fenvolin.xiaomabus.module_me.mvp.ui.fragment.NewUIMeFragment;
import com.fenvolin.xiaomabus.module_pay.mvp.ui.activity.RideBusActivity;
import com.fenvolin.xiaomabus.module_pay.mvp.ui.fragment.PayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The legacy main screen: home first; the pay tab opens the ride screen over the pay centre; then me. */
    @Test
    public void threeTabsAndTheRideScreen() {
        // The server must be up before the activity's first request builds its Retrofit.
        Harness.startServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fm = main.getSupportFragmentManager();
        assertTrue(fm.findFragmentByTag("home_page") instanceof HomeFragment);

        // The pay button both starts RideBusActivity and switches the content to the pay fragment,
        // hiding home.
        main.findViewById(R.id.btn_take_bus).performClick();
        assertEquals(RideBusActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Fragment transactions commit later, so they are run now, before the fragments are looked
        // up.
        fm.executePendingTransactions();
        assertTrue(fm.findFragmentByTag("pay_page") instanceof PayFragment);
        assertTrue(fm.findFragmentByTag("home_page").isHidden());

        // Switching to me hides the pay fragment rather than removing it.
        main.findViewById(R.id.btn_mine).performClick();
        fm.executePendingTransactions();
        assertTrue(fm.findFragmentByTag("me_page") instanceof NewUIMeFragment);
        assertTrue(fm.findFragmentByTag("pay_page").isHidden());
    }
}
