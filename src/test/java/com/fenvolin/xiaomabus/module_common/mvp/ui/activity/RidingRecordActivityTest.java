/*
 * Robolectric tests of the riding record list, its month picker and the ride detail screen. Rides
 * are written to the test server through CommonEndpoints.recordRide, with times from time(). The
 * list then loads page by page, newest first, each time the SmartRefreshLayout is pulled up with
 * Harness.drag, and a day's date header shows only on that day's first row. pickMonth drives the
 * calendar dialog by walking its view tree. The static view and text helpers read a bound row's
 * child views; other tests in this package import them, so they need the row's holder to exist.
 */
package com.fenvolin.xiaomabus.module_common.mvp.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.module_common.R;
import com.fenvolin.xiaomabus.server.CommonEndpoints;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RidingRecordActivityTest {

    /**
     * Card number the rides are recorded against; the detail test records a ride on it without
     * issuing the card.
     */
    static final String SELF_CARD = "SELF_CARD_001";

    /** 12 rides in June 2025 (two on the 11th) and 2 in May: newest first by pages of 10 (a failed page comes on the next try), one header a day, a month picked, a detail, paging again after an empty month. */
    @Test
    public void listsRidesByPageAndMonthAndOpensADetail() {
        String phone = "13800000901";
        Harness.login(phone);
        CommonEndpoints.issueCard(phone, SELF_CARD, "小马巴士乘车卡", null);
        CommonEndpoints.issueCoupon(phone, "1", "乘车券", "1元", 1, 30);
        // Ride n of 1..12 falls on June n, except that rides 11 and 12 both fall on the 11th: ride
        // 12 at 20:00 with 50 off, the others at 08:00. Ride 11 gets false as the last argument,
        // the value the detail test shows as 支付失败.
        for (int day = 1; day <= 12; day++) {
            CommonEndpoints.recordRide(phone, SELF_CARD, "1路", "火车站", time(2025, 6, Math.min(day, 11), day == 12 ? 20 : 8), 200, day == 12 ? 50 : 0, 7, day != 11);
        }
        CommonEndpoints.recordRide(phone, SELF_CARD, "2路", "新华路", time(2025, 5, 30, 18), 100, 0, 70, true);
        CommonEndpoints.recordRide(phone, SELF_CARD, "2路", "新华路", time(2025, 5, 31, 18), 100, 0, 8, true);

        RidingRecordActivity screen = Robolectric.buildActivity(RidingRecordActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // First page of 10: rides 12 and 11 on the 11th, then the 10th down to the 3rd.
        Harness.until(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("2025年06月11日", text(list, 0, R.id.tv_data_columns));
        assertEquals(View.VISIBLE, view(list, 0, R.id.tv_data_columns).getVisibility());
        assertEquals(View.GONE, view(list, 1, R.id.tv_data_columns).getVisibility());
        assertEquals("06月11日 20:00", text(list, 0, R.id.tv_record_time));
        // A price of 200 less 50 off leaves 150, shown as -1.50.
        assertEquals("-1.50", text(list, 0, R.id.tv_balance));
        assertEquals(View.GONE, view(list, 0, R.id.tv_trade_message).getVisibility());
        // Row 1 is ride 11, the one recorded with false, so its trade message shows.
        assertEquals(View.VISIBLE, view(list, 1, R.id.tv_trade_message).getVisibility());

        SmartRefreshLayout layout = screen.findViewById(R.id.refreshLayout);
        list.scrollToPosition(9);
        // The list is scrolled to its end so the pull-up reaches the load-more state.
        Harness.until(() -> !list.canScrollVertically(1));
        String token = LoginPreferences.getInstance().getToken();
        // An empty token makes the next page load fail, so the count stays 10. After the token is
        // restored, the next pull loads the 4 rides left, June 2 and 1 plus both May rides, for 14
        // rows.
        LoginPreferences.getInstance().saveToken("");
        Harness.drag(layout, -200);
        Harness.until(() -> !layout.isLoading());
        assertEquals(10, list.getAdapter().getItemCount());
        LoginPreferences.getInstance().saveToken(token);
        Harness.drag(layout, -200);
        Harness.until(() -> list.getAdapter().getItemCount() == 14);
        list.scrollToPosition(12);
        Harness.until(() -> list.findViewHolderForAdapterPosition(12) != null);
        // Row 12 is the May 31 ride, the first of a new day, so its header shows again.
        assertEquals("2025年05月31日", text(list, 12, R.id.tv_data_columns));
        assertEquals(View.VISIBLE, view(list, 12, R.id.tv_data_columns).getVisibility());

        // Choosing May reloads the list with only its two rides, May 31 at 18:00 first.
        pickMonth(screen, 2025, 5);
        Harness.until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("05月31日 18:00", text(list, 0, R.id.tv_record_time));

        view(list, 0, R.id.ll_ride_record).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        RidingRecordDetailsActivity details = Robolectric.buildActivity(RidingRecordDetailsActivity.class, detail).setup().get();
        // The May 31 ride has a price of 100 and no discount, which gives - 1.00元.
        assertEquals("小马巴士乘车卡 - 金卡储值支付", ((TextView) details.findViewById(R.id.tv_pay_mode)).getText().toString());
        assertEquals("- 1.00元", ((TextView) details.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("支付成功", ((TextView) details.findViewById(R.id.tv_pay_state)).getText().toString());

        // an empty month, then June: its last 2 rides are a page away
        pickMonth(screen, 2025, 4);
        Harness.until(() -> list.getAdapter().getItemCount() == 0);
        pickMonth(screen, 2025, 6);
        // After the empty April, June paging starts again from the first page, and the pull-up
        // must still load the rest.
        Harness.until(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        Harness.until(() -> !list.canScrollVertically(1));
        Harness.drag(layout, -200);
        Harness.until(() -> list.getAdapter().getItemCount() == 12);
    }

    /** The detail of a discounted ride: order price, coupon discount and the price paid. */
    @Test
    public void detailShowsPricesDiscountAndPayType() {
        // No card is issued; the ride uses SELF_CARD anyway. An order price of 200 with 50 off
        // shows 2.00元, 0.50元 and 1.50 paid, and the false flag shows 支付失败.
        String phone = "13800000902";
        Harness.login(phone);
        CommonEndpoints.issueCoupon(phone, "1", "乘车券", "1元", 1, 30);
        CommonEndpoints.recordRide(phone, SELF_CARD, "3路", "博物馆", time(2025, 7, 1, 9), 200, 50, 1, false);
        RidingRecordActivity screen = Robolectric.buildActivity(RidingRecordActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        Harness.until(() -> list.getAdapter().getItemCount() == 1);
        view(list, 0, R.id.ll_ride_record).performClick();
        RidingRecordDetailsActivity details = Robolectric.buildActivity(RidingRecordDetailsActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("支付失败", ((TextView) details.findViewById(R.id.tv_pay_state)).getText().toString());
        assertEquals("小马巴士乘车卡-支付宝先乘后付", ((TextView) details.findViewById(R.id.tv_pay_mode)).getText().toString());
        assertEquals("2.00元", ((TextView) details.findViewById(R.id.tv_order_price)).getText().toString());
        assertEquals("0.50元", ((TextView) details.findViewById(R.id.tv_discount_price)).getText().toString());
        assertEquals("- 1.50元", ((TextView) details.findViewById(R.id.tv_price)).getText().toString());
    }

    /** A refused load (logged out) is told and ends the pull-down refresh, which can start again. */
    @Test
    public void aRefusedLoadEndsTheRefresh() {
        // Only the server is started and nobody logs in, so the first load is refused with the
        // 用户未登录 toast.
        Harness.startServer();
        RidingRecordActivity screen = Robolectric.buildActivity(RidingRecordActivity.class).setup().get();
        Harness.until(() -> "用户未登录".equals(ShadowToast.getTextOfLatestToast()));
        SmartRefreshLayout layout = screen.findViewById(R.id.refreshLayout);
        // Two rounds: each pull down (drag +200) must start a refresh and the refused load must
        // end it, so the second round proves a refresh can start again.
        for (int i = 0; i < 2; i++) {
            Harness.drag(layout, 200);
            assertTrue(layout.isRefreshing());
            Harness.until(() -> !layout.isRefreshing());
        }
    }

    /** Opens the calendar, turns the year and month wheels and confirms. */
    static void pickMonth(RidingRecordActivity screen, int year, int month) {
        screen.findViewById(R.id.titleRightImg).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        List<View> views = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), views);
        // Only visible NumberPickers count, and exactly two must remain; they are taken in tree
        // order, so the first gets the year and the second the month.
        List<NumberPicker> wheels = new ArrayList<>();
        for (View v : views) {
            if (v instanceof NumberPicker && v.getVisibility() == View.VISIBLE) {
                wheels.add((NumberPicker) v);
            }
        }
        assertEquals(2, wheels.size());
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        // Clicks every TextView whose text is 确定, not just the first one found.
        for (View v : views) {
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
    }

    /**
     * Adds each view before its children, depth first, so out ends up holding the whole tree in
     * pre-order.
     */
    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Builds the instant at the full hour in GMT+08:00. clear() zeroes the minutes, seconds and
     * milliseconds, and Calendar months count from 0, hence month - 1. For example, time(2025, 6,
     * 11, 20) is 11 June 2025 20:00 at +08:00, which the list shows as 06月11日 20:00.
     */
    static long time(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        calendar.clear();
        calendar.set(year, month - 1, day, hour, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Needs the row's holder to be bound, which is why callers wait on
     * findViewHolderForAdapterPosition first; otherwise this throws NullPointerException.
     */
    static View view(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Casts the child to TextView, so id must name one.
     */
    static String text(RecyclerView list, int position, int id) {
        return ((TextView) view(list, position, id)).getText().toString();
    }
}
