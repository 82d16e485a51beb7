/*
 * Drives the coupon-purchase plugin inside an H5Activity opened on a coupon page. The H5 events
 * goldCouponBuy and goldCouponAgainBuy are sent through the activity, and results come back on a
 * Host.Page. The tests check the pay sheet, the toasts and the orders, gold records and coupons
 * held by the replacement server. Each test logs in a fresh number and registers the plugin in
 * setUp, and the login is cleared afterwards.
 */
package com.fenvolin.xiaomabus.coupon;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.R;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.http.RequestParams;
import com.fenvolin.xiaomabus.module_common.api.CardApiFactory;
import com.fenvolin.xiaomabus.module_common.mvp.entity.LegalRightCoupon;
import com.fenvolin.xiaomabus.mvp.ui.dialog.CouponBuyDialog;
import com.fenvolin.xiaomabus.server.PayEndpoints;
import com.fenvolin.xiaomabus.server.ShellEndpoints;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mpaas.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CouponBuyPluginTest {

    private H5Activity screen;
    /**
     * Receives the results the plugin sends back to the page; the tests wait on its results list
     * and read its last entry.
     */
    private Host.Page page;

    @After
    public void logOut() {
        LoginPreferences.getInstance().clear();
    }

    /**
     * The plugin reads the login, so the user is logged in before it is registered and the page
     * opened.
     */
    @Before
    public void setUp() {
        Harness.login("13800000151");
        CouponBuyPlugin.register();
        screen = Host.openPage("https://h.busapp.example/coupon.html", null);
        page = new Host.Page(screen);
    }

    /** goldCouponBuy opens the pay-channel sheet with the server's prices; picking a channel reprices the order. */
    @Test
    public void couponBuyShowsThePayChannelSheet() {
        // sendEvent returns true when a registered plugin handled the event.
        assertTrue(screen.sendEvent("goldCouponBuy",
                JSON.parseObject("{\"activityId\":\"A1001\",\"saleNum\":\"2\",\"originPrice\":\"2\",\"iconUrl\":\"x.png\"}"), page));
        Harness.until(() -> ShadowDialog.getLatestDialog() instanceof CouponBuyDialog);
        View sheet = ((CouponBuyDialog) ShadowDialog.getLatestDialog()).getContentView();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_pay_action_data).getVisibility());
        assertEquals("¥4.00", text(sheet, R.id.tv_order_price));
        assertEquals("-¥0.00", text(sheet, R.id.tv_order_discount));
        assertEquals("确认支付 ¥4.00", text(sheet, R.id.tv_buy_btn));

        RecyclerView channels = sheet.findViewById(R.id.rcy_coupon_buy_channel_content);
        // Measuring and laying out the list makes the RecyclerView bind its rows, so getChildAt
        // can return them.
        channels.measure(0, 0);
        channels.layout(0, 0, 720, 1000);
        assertEquals(3, channels.getAdapter().getItemCount());
        View cmb = channels.getChildAt(2);
        assertEquals("一网通银行卡", text(cmb, R.id.tv_pay_channel));
        assertEquals("(招行一网通九折)", text(cmb, R.id.tv_sale_desc));
        cmb.performClick();
        // Picking the CMB channel applies its 10% discount: ¥4.00 × 0.9 = ¥3.60, so the discount
        // shown is ¥0.40.
        assertEquals("-¥0.40", text(sheet, R.id.tv_order_discount));
        assertEquals("¥3.60", text(sheet, R.id.tv_order_pay_price));
    }

    /** Buying on Alipay: gold authorisation and registration, the order at the server, the gateway's Alipay order; unpaid here. Paid on CMB, the coupon is issued. */
    @Test
    public void buyPlacesTheOrderAndHandsItToAlipay() throws IOException {
        // Moves the device clock forward before paying, so this payment starts after the clock's
        // earlier time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        screen.sendEvent("goldCouponBuy",
                JSON.parseObject("{\"activityId\":\"A1002\",\"saleNum\":\"3\",\"originPrice\":\"1\",\"iconUrl\":\"x.png\"}"), page);
        Harness.until(() -> ShadowDialog.getLatestDialog() instanceof CouponBuyDialog);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_buy_btn).performClick();
        Harness.until(() -> !page.results.isEmpty());
        assertFalse(sheet.isShowing());
        // PayTask's unpaid answer: 4000, or 5000 when another payment ran within its 3 s guard
        assertTrue(page.last().getString("status").matches("[45]000"));
        String account = LoginPreferences.getInstance().getAccountId();
        // The order the plugin placed is looked up on the server by account; it must carry channel
        // 1 and the amount 3.00.
        JsonObject order = ShellEndpoints.orders(account).get(0);
        assertEquals("1", order.get("payChannelId").getAsString());
        assertEquals("3.00", order.get("tranAmt").getAsString());
        assertEquals(LoginPreferences.getInstance().getGoldUserId(), PayEndpoints.gold(account).get("codeUserId"));

        // bought again on the CMB page, which takes the payment: the coupon is the buyer's
        String orderNo = order.get("gatewayOrderNo").getAsString();
        // payChannelId 3 selects the CMB page instead of Alipay.
        screen.sendEvent("goldCouponAgainBuy", JSON.parseObject("{\"gatewayOrderNo\":\"" + orderNo + "\",\"tranAmt\":\"3.00\",\"payChannelId\":\"3\"}"), page);
        // The wait ends when the plugin has started the CMB page.
        Harness.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // Posting the order number straight to the server's CMB pay endpoint plays the page's
        // payment step. Redirects are not followed, and the response is closed unread.
        new OkHttpClient.Builder().followRedirects(false).build().newCall(new Request.Builder().url(System.getProperty("busapp.server") + "/belrifen/page/cmb/pay")
                .post(new FormBody.Builder().add("orderNo", orderNo).build()).build()).execute().close();
        // The coupon query carries the common request parameters of the logged-in user, so the
        // first coupon returned is the one just issued.
        LegalRightCoupon coupon = CardApiFactory.getInstance().queryCoupons(RequestBody.create(MediaType.parse("application/json"),
                new Gson().toJson(RequestParams.getCommonParams()))).blockingFirst().getData().get(0);
        assertEquals("公交周末畅行券", coupon.getCouponName());
        assertEquals("3", coupon.getEffectiveTimes());
    }

    /** An activity the server doesn't sell: its message, and the sheet with its retry. */
    @Test
    public void unknownActivityShowsTheRetrySheet() {
        screen.sendEvent("goldCouponBuy",
                JSON.parseObject("{\"activityId\":\"A9\",\"saleNum\":\"1\",\"originPrice\":\"1\",\"iconUrl\":\"x.png\"}"), page);
        Harness.until(() -> ShadowDialog.getLatestDialog() instanceof CouponBuyDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("活动不存在或已结束", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_pay_action_no_data).getVisibility());

        // An event without originPrice and iconUrl is rejected with an invalid-goods toast.
        screen.sendEvent("goldCouponBuy", JSON.parseObject("{\"activityId\":\"A1001\",\"saleNum\":\"1\"}"), page);
        assertEquals("无效商品，请刷新商品", ShadowToast.getTextOfLatestToast());
    }

    /** The repeat purchase pays the gateway order through Alipay; unpaid here, the page gets the status. */
    @Test
    public void againBuyPaysTheGatewayOrderAndReportsTheStatus() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        screen.sendEvent("goldCouponAgainBuy",
                JSON.parseObject("{\"gatewayOrderNo\":\"GC1\",\"tranAmt\":\"3.60\",\"payChannelId\":\"1\"}"), page);
        Harness.until(() -> !page.results.isEmpty());
        // PayTask's unpaid answer: 4000, or 5000 when another payment ran within its 3 s guard
        assertTrue(page.last().getString("status").matches("[45]000"));

        // Channel 7 is rejected as unsupported, and a missing gatewayOrderNo as an invalid order.
        // Neither call adds a page result, so only the first result stays.
        screen.sendEvent("goldCouponAgainBuy",
                JSON.parseObject("{\"gatewayOrderNo\":\"GC1\",\"tranAmt\":\"3.60\",\"payChannelId\":\"7\"}"), page);
        assertEquals("不支持该渠道", ShadowToast.getTextOfLatestToast());
        screen.sendEvent("goldCouponAgainBuy", JSON.parseObject("{\"tranAmt\":\"3.60\",\"payChannelId\":\"1\"}"), page);
        assertEquals("无效订单", ShadowToast.getTextOfLatestToast());
        assertFalse(page.results.size() > 1);
    }

    /**
     * Reads a TextView's text by id under the given root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
