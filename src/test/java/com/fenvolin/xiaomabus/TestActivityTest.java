/*
 * Builds the tab screen through its full lifecycle and checks that the tab layout has three
 * children, the second titled "路线规划".
 */
package com.fenvolin.xiaomabus;

import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    /** The screen opened by intent shows its three tab titles. */
    @Test
    public void showsItsThreeTabs() {
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        CommonTabLayout tabs = screen.findViewById(R.id.tl_2);
        assertEquals(3, tabs.getChildCount());
        assertEquals("路线规划", ((TextView) tabs.getChildAt(1)).getText().toString());
    }
}
