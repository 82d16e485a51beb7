/*
 * Runs MessageActivityTest's checks on MsgCenterActivity, whose list is rv_msg_list. It reuses
 * that class's title and pageOnThenRefresh helpers, so the same five seeded messages, the same
 * empty page 2 and the same replacing refresh are expected. A change to those helpers changes this
 * test as well.
 */
package com.fenvolin.xiaomabus.module_me.mvp.ui.activity;

import android.support.v7.widget.RecyclerView;

import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.module_me.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MsgCenterActivityTest {

    /** Seeded as for MessageActivityTest: 5 messages, one page. */
    @Test
    public void listsTheMessagesPagesOnAndRefreshReplacesThem() {
        // Logs in with its own phone number, separate from the other tests.
        Harness.login("13800000901");
        MsgCenterActivity screen = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_msg_list);
        Harness.until(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("欢迎使用小马巴士", MessageActivityTest.title(list, 0));

        MessageActivityTest.pageOnThenRefresh(list, screen.findViewById(R.id.refreshLayout));
    }
}
