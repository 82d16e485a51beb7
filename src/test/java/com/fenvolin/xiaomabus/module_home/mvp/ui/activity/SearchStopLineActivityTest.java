/*
 * Types keywords into the search screen and follows the list through three states: empty history,
 * results for a keyword, and history after picks. Also holds row() and text(), which the other
 * screen tests import to read RecyclerView items.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.module_home.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchStopLineActivityTest {

    /** Lines then stops for a keyword; a picked result opens and goes to the top of the history; clearing empties it. */
    @Test
    public void searchesOpensTheResultAndKeepsAndClearsHistory() {
        Harness.startServer();
        SearchStopLineActivity screen = Robolectric.buildActivity(SearchStopLineActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // With no history, the list holds only the '暂无历史记录' placeholder.
        Harness.until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("暂无历史记录", text(list, 0, R.id.tv_clear_title));

        EditText input = screen.findViewById(R.id.et_search_stop_line);
        input.setText("路");
        // '路' matches lines and stops: lines come first, so row 0 is 1路 and row 4 is already the
        // stop 新华路.
        Harness.until(() -> list.getAdapter().getItemCount() == 8);
        assertEquals("1路", text(list, 0, R.id.tv_line_title));
        assertEquals("体育中心", text(list, 0, R.id.tv_line_end_station));
        assertEquals("新华路", text(list, 4, R.id.tv_stop_title));
        row(list, 1).performClick();
        // The line screen starts asynchronously, so the test peeks until it appears and only then
        // takes the intent.
        Harness.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent line = shadowOf(screen).getNextStartedActivity();
        assertEquals(LineDetailHorizontalActivity.class.getName(), line.getComponent().getClassName());
        assertEquals("L002", line.getStringExtra("lineId"));

        input.setText("火车");
        // Both conditions are needed, because a count of 1 also matches the history placeholder.
        Harness.until(() -> list.getAdapter().getItemCount() == 1 && "火车站".equals(text(list, 0, R.id.tv_stop_title)));
        row(list, 0).performClick();
        Harness.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // Picking a stop opens a screen with the stop as the NearbyBean extra instead of a lineId.
        assertEquals("火车站", ((com.fenvolin.xiaomabus.module_home.mvp.entity.NearbyBean) shadowOf(screen)
                .getNextStartedActivity().getSerializableExtra("NearbyBean")).getStopName());

        // An empty keyword brings history back newest first: the stop picked last, then the line,
        // then the clear row.
        input.setText("");
        Harness.until(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("火车站", text(list, 0, R.id.tv_stop_title));
        assertEquals("2路", text(list, 1, R.id.tv_line_title));
        assertEquals("清空历史记录", text(list, 2, R.id.tv_clear_title));
        // Tapping the clear row wipes the history, and the placeholder returns.
        row(list, 2).performClick();
        Harness.until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("暂无历史记录", text(list, 0, R.id.tv_clear_title));
    }

    /**
     * Forces a measure and a layout at 1080 by 4000 so that rows are bound;
     * findViewHolderForAdapterPosition gives null for a row not laid out.
     */
    public static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the text of one view in one row; the id must name a TextView.
     */
    public static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
