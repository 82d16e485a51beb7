/*
 * Robolectric test of the common address screen and the picker it starts for the home or company
 * address. pick() taps a row on the address screen, checks the addressType extra of the started
 * intent and builds the picker from that intent. The picker sets an address either from the
 * current location or from a search result and keeps chosen points in its history. Once the picker
 * finishes, the address screen shows the name, and the saved address is read back through
 * DaoProvider. All steps share one logged-in user, database and address screen, so their order
 * matters: the cached point seen in later picks comes from the company search.
 */
package com.fenvolin.xiaomabus.module_common.mvp.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.commonres.config.Constants;
import com.fenvolin.xiaomabus.commonres.db.manager.DaoProvider;
import com.fenvolin.xiaomabus.module_common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.fenvolin.xiaomabus.module_common.mvp.ui.activity.RidingRecordActivityTest.text;
import static com.fenvolin.xiaomabus.module_common.mvp.ui.activity.RidingRecordActivityTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonAddressActivityTest {

    /** Home from the current location, company from a POI search, then again from the cached points; clearing the cache. */
    @Test
    public void picksHomeAndCompanyAndShowsThem() {
        Harness.login("13800000951");
        // Location is switched on so the picker can fill tv_current_location.
        Harness.gpsOn();
        CommonAddressActivity screen = Robolectric.buildActivity(CommonAddressActivity.class).setup().get();
        // Both rows show the 点击设置 placeholder while no address is saved.
        assertEquals("点击设置", ((TextView) screen.findViewById(R.id.tv_home_address)).getText().toString());
        assertEquals("点击设置", ((TextView) screen.findViewById(R.id.tv_company_address)).getText().toString());

        CompanyHomeAddressActivity picker = pick(screen, R.id.ll_home_address, Constants.HOME_ADDRESS_ID);
        TextView location = picker.findViewById(R.id.tv_current_location);
        // Waits, with the location at 38.04, 114.51, until the picker shows a location text.
        Harness.untilLocated(38.04, 114.51, () -> location.getText().length() > 0);
        picker.findViewById(R.id.ll_current_location).performClick();
        Harness.until(picker::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The home address is stored under HOME_ADDRESS_ID, and its getWeidu value must be within
        // 0.01 of the latitude 38.04 given above.
        double lat = DaoProvider.getDaoSession().getAddressDao().load(Constants.HOME_ADDRESS_ID).getWeidu();
        assertEquals(38.04, lat, 0.01);

        picker = pick(screen, R.id.ll_company_address, Constants.COMPANY_ADDRESS_ID);
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        // With no history the list has a single row, the 暂无历史记录 hint at position 0.
        Harness.until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("暂无历史记录", text(list, 0, R.id.tv_hint_msg));
        ((EditText) picker.findViewById(R.id.et_search_stop_line)).setText("火车站");
        Harness.until(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("火车站北广场", text(list, 1, R.id.tv_point_name));
        view(list, 1, R.id.ll_search_item).performClick();
        Harness.until(picker::isFinishing);
        assertEquals("火车站北广场", ((TextView) screen.findViewById(R.id.tv_company_address)).getText().toString());

        picker = pick(screen, R.id.ll_home_address, Constants.HOME_ADDRESS_ID);
        RecyclerView cached = picker.findViewById(R.id.recyclerView);
        // Opened again, the picker lists the point chosen for the company at row 1 and the 清空历史记录
        // row at 2, three rows in all.
        Harness.until(() -> cached.getAdapter().getItemCount() == 3 && cached.findViewHolderForAdapterPosition(2) != null);
        assertEquals("火车站北广场", text(cached, 1, R.id.tv_point_name));
        assertEquals("清空历史记录", text(cached, 2, R.id.tv_hint_msg));
        view(cached, 1, R.id.ll_search_item).performClick();
        Harness.until(picker::isFinishing);
        assertEquals("火车站北广场", ((TextView) screen.findViewById(R.id.tv_home_address)).getText().toString());

        picker = pick(screen, R.id.ll_home_address, Constants.HOME_ADDRESS_ID);
        RecyclerView again = picker.findViewById(R.id.recyclerView);
        Harness.until(() -> again.getAdapter().getItemCount() == 3 && again.findViewHolderForAdapterPosition(2) != null);
        // Tapping the clear row shrinks the list to one row and empties the search-point history
        // table.
        view(again, 2, R.id.ll_search_item).performClick();
        Harness.until(() -> again.getAdapter().getItemCount() == 1);
        assertTrue(DaoProvider.getDaoSession().getSearchPointHistoryDao().loadAll().isEmpty());
    }

    /**
     * Returns the picker built from the intent that the tapped row started, after checking that
     * its addressType extra equals type.
     */
    private static CompanyHomeAddressActivity pick(CommonAddressActivity screen, int row, Long type) {
        screen.findViewById(row).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.longValue(), intent.getLongExtra("addressType", 0));
        return Robolectric.buildActivity(CompanyHomeAddressActivity.class, intent).setup().get();
    }
}
