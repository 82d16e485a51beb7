/*
 * Checks MessageActivity's list for a logged-in user. The server seeds five messages, newest
 * first, so the test waits for five rows. Row 3 has no link and starts nothing, while row 2 opens
 * H5WebActivity with that notice's title. The static helpers pageOnThenRefresh, row and title are
 * shared with MsgCenterActivityTest, so any change to them affects both screens.
 */
package com.fenvolin.xiaomabus.module_me.mvp.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.commonres.web.ui.H5WebActivity;
import com.fenvolin.xiaomabus.module_me.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /** The server seeds 3 notices and 2 welcome messages (the newest) per user: one page of 10. */
    @Test
    public void listsTheMessagesPagesOnRefreshesAndOpensALinkedDetail() {
        // Each test logs in with its own phone number.
        Harness.login("13800000801");
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // 3 notices plus 2 welcome messages give 5 rows.
        Harness.until(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("欢迎使用小马巴士", title(list, 0));

        row(list, 3).performClick();
        // Row 3 has no link, so the click starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
        row(list, 2).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(H5WebActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3路调整首班时间", detail.getStringExtra("title"));

        pageOnThenRefresh(list, screen.findViewById(R.id.refreshLayout));
    }

    /** Pulls up at the end (page 2 is empty: 5 rows stay), then down (page 1 replaces the 5 rows). */
    static void pageOnThenRefresh(RecyclerView list, SmartRefreshLayout layout) {
        // Scrolls to the last row and waits until the list cannot scroll further down, so the drag
        // below acts as a pull at the end of the list.
        list.scrollToPosition(4);
        Harness.until(() -> !list.canScrollVertically(1));
        // A negative distance drags upward, which starts loading the next page.
        Harness.drag(layout, -200);
        assertTrue(layout.isLoading());
        Harness.until(() -> !layout.isLoading());
        // Page 2 is empty, so the count stays at 5 instead of growing.
        assertEquals(5, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        Harness.until(() -> !list.canScrollVertically(-1));
        // A positive distance drags downward and starts a refresh.
        Harness.drag(layout, 200);
        assertTrue(layout.isRefreshing());
        Harness.until(() -> !layout.isRefreshing());
        // Still 5, not 10: the refreshed page 1 replaces the rows rather than being appended.
        assertEquals(5, list.getAdapter().getItemCount());
    }

    static View row(RecyclerView list, int position) {
        // Returns the row for a laid-out position; a position that is not on screen has no holder
        // and this line would throw.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.notice_title)).getText().toString();
    }
}
