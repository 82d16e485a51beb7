/*
 * Robolectric tests of the card package screen, whose list has six rows: the self card at position
 * 1, the coupons under the legal rights at position 3 and an entry to the coupon mini app at
 * position 5. Each test logs in and sets up cards and coupons on the test server through the
 * endpoint helpers, then opens the screen with open(). open() waits until all six rows exist and
 * row 3 is bound. Taps on the card and coupon rows are observed two ways: through EventMessage
 * codes that onEvent collects while the test is registered on the EventBus, and through the gold
 * code type kept in LoginPreferences.
 */
package com.fenvolin.xiaomabus.module_common.mvp.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.architecture.event.EventMessage;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.helper.AppConfig;
import com.fenvolin.xiaomabus.module_common.R;
import com.fenvolin.xiaomabus.server.CommonEndpoints;
import com.fenvolin.xiaomabus.server.PayEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

import static com.fenvolin.xiaomabus.module_common.mvp.ui.activity.RidingRecordActivityTest.text;
import static com.fenvolin.xiaomabus.module_common.mvp.ui.activity.RidingRecordActivityTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardPackageActivityTest {

    /**
     * Codes of every EventMessage delivered while this test object is registered on the default
     * bus, in arrival order.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscriber
    private void onEvent(EventMessage message) {
        events.add(message.getCode());
    }

    /**
     * The self card every user holds until returning it (the gold card is not listed); a tap
     * switches the code type to 0 once. The user's coupon is listed as a legal right.
     */
    @Test
    public void listsTheSelfCardAndATapSwitchesTheCodeType() {
        String phone = "13800000931";
        Harness.login(phone);
        CommonEndpoints.issueCard(phone, AppConfig.goldCardId, "金卡", null);
        CommonEndpoints.issueCoupon(phone, "1", "乘车券", "1元", 3, 30);
        // Starting from code type 1 makes the switch to 0 on the first tap observable.
        LoginPreferences.getInstance().saveGoldCodeType(1);
        EventBus.getDefault().register(this);

        RecyclerView list = open();
        assertEquals("小马巴士乘车卡", text(list, 1, R.id.tv_card_name));
        assertTrue(text(list, 1, R.id.tv_card_no).matches("卡号 \\d{16}"));
        // The first tap posts code 5001 and sets the gold code type to 0.
        view(list, 1, R.id.rl_card).performClick();
        Harness.until(() -> events.contains(5001));
        assertEquals(0, LoginPreferences.getInstance().getGoldCodeType());
        // A second tap while the type is already 0 posts nothing, so events still holds the single
        // 5001 afterwards.
        view(list, 1, R.id.rl_card).performClick();
        Harness.until(() -> true);
        assertEquals(1, events.size());

        // the coupon is listed under the legal rights, and a tap on it switches to code type 1
        assertEquals("乘车券", text(list, 3, R.id.coupon_name));
        assertEquals("3", text(list, 3, R.id.count_id));
        // Tapping the coupon posts 5000 and sets the type back to 1.
        view(list, 3, R.id.coupon_bg).performClick();
        Harness.until(() -> events.contains(5000));
        assertEquals(1, LoginPreferences.getInstance().getGoldCodeType());
        EventBus.getDefault().unregister(this);

        // Storage permissions are granted before the tap on row 5. That tap starts H5Activity with
        // the coupon mini app's appId and page path, and the intent is read from the application's
        // shadow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list.scrollToPosition(5);
        Harness.until(() -> list.findViewHolderForAdapterPosition(5) != null);
        list.findViewHolderForAdapterPosition(5).itemView.performClick();
        Intent coupons = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), coupons.getComponent().getClassName());
        assertEquals("YOUR_MINI_APP_ID", coupons.getStringExtra("appId"));
        assertEquals("pages/myCoupon/myCoupon", coupons.getStringExtra("page"));
    }

    /** A returned self card leaves the empty row in its place, and no coupon the legal rights' empty row. */
    @Test
    public void withoutASelfCardShowsTheEmptyRow() {
        String phone = "13800000932";
        Harness.login(phone);
        // Returning the self card before the screen opens makes row 1 the receive-card row, with
        // no rl_card view. No coupon is issued, so row 3 has no coupon_bg either.
        PayEndpoints.returnSelfCard(phone);
        CommonEndpoints.issueCard(phone, AppConfig.goldCardId, "金卡", null);
        RecyclerView list = open();
        assertEquals(View.VISIBLE, view(list, 1, R.id.ll_receive_card).getVisibility());
        assertNull(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_card));
        assertNull(list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.coupon_bg));
    }

    /**
     * Both tests read rows 1 and 3, so this waits for the adapter to reach six items and for row
     * 3's holder to exist before handing back the list.
     */
    private static RecyclerView open() {
        CardPackageActivity screen = Robolectric.buildActivity(CardPackageActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        Harness.until(() -> list.getAdapter().getItemCount() == 6);
        Harness.until(() -> list.findViewHolderForAdapterPosition(3) != null);
        return list;
    }
}
