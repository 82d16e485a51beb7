/*
 * Robolectric test that follows one fare from the scan to its repayment across the riding record
 * list, the failed-payment list and its detail screen. It logs in, issues the rider a card through
 * RidingCodeTest, then posts a scanned riding code to the test server with post(). The JSON reply
 * carries the transaction serial used at the end. The re-pay tap goes through the channel sheet
 * and a loading dialog. The later SelfAccountScreensTest.pay call against the server turns the
 * order paid, and freshly built screens then show it that way.
 */
package com.fenvolin.xiaomabus.module_common.mvp.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.commonres.dialog.LoadingDialog;
import com.fenvolin.xiaomabus.module_common.R;
import com.fenvolin.xiaomabus.module_pay.mvp.ui.activity.SelfAccountScreensTest;
import com.jalrodex.TQR.accountcodelib.AccountCode;
import com.jalrodex.TQR.ridingcodelib.RidingCode;
import com.jalrodex.TQR.ridingcodelib.RidingCodeTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static com.fenvolin.xiaomabus.module_common.mvp.ui.activity.RidingRecordActivityTest.text;
import static com.fenvolin.xiaomabus.module_common.mvp.ui.activity.RidingRecordActivityTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RidingRecordForPayFailActivityTest {

    /**
     * A ride the empty balance can't pay is a failed order and a failed riding record at the same time; its detail re-pays
     * through Alipay, which is absent: it stays unpaid until the payment side reports it paid, then both lists show it paid.
     */
    @Test
    public void listsTheFailedFareAndRepaysItThroughTheChannelSheet() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Both code classes go through RidingCodeTest.fresh before the RidingCode instance is
        // taken below.
        RidingCodeTest.fresh(RidingCode.class);
        RidingCodeTest.fresh(AccountCode.class);
        String user = Harness.login("13800000941").getLoginAccount().getLoginAccountId();
        RidingCode ridingCode = RidingCode.getInstance(context);
        // A riding code is raised once before the card is issued; 00000 is the code that both
        // issueCard and the scan reply are held to.
        ridingCode.riseRidingCode(user);
        assertEquals("00000", RidingCodeTest.issueCard(context, user, RidingCodeTest.serverKey(context)));
        // The second riseRidingCode call gives the code that is scanned for a 2.00 fare.
        String reply = post("/tqr/code/reader/scan", new JSONObject()
                .put("ridingCode", ridingCode.riseRidingCode(user).getRidingCode()).put("tranAmt", "2.00").toString());
        // Passing the reply as the assertion message shows the server's answer if the code
        // differs.
        assertEquals(reply, "00000", new JSONObject(reply).getString("resultCode"));
        RecyclerView rides = Robolectric.buildActivity(RidingRecordActivity.class).setup().get().findViewById(R.id.recyclerView);
        Harness.until(() -> rides.getAdapter().getItemCount() == 1);
        // The ride is listed at -2.00 with its trade message shown.
        assertEquals("-2.00", text(rides, 0, R.id.tv_balance));
        assertEquals(View.VISIBLE, view(rides, 0, R.id.tv_trade_message).getVisibility());

        RidingRecordForPayFailActivity screen = Robolectric.buildActivity(RidingRecordForPayFailActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        Harness.until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("支付失败", text(list, 0, R.id.tv_trade_message));
        assertEquals("-2.00", text(list, 0, R.id.tv_balance));

        view(list, 0, R.id.ll_ride_record).performClick();
        RidingRecordDetailsForPayFailActivity detail = Robolectric.buildActivity(RidingRecordDetailsForPayFailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("支付失败", ((TextView) detail.findViewById(R.id.tv_pay_state)).getText().toString());
        assertEquals("- 2.00元", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("支付宝", ((TextView) detail.findViewById(R.id.tv_pay_mode)).getText().toString());
        // The failed-payment detail hides the order price row.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_order_price).getVisibility());

        detail.findViewById(R.id.re_pay).performClick();
        // The sheet appears asynchronously, so the wait requires the latest dialog to be showing
        // and to contain the channel container.
        Harness.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ll_pay_context) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup channels = sheet.findViewById(R.id.ll_pay_context);
        // Exactly one channel is offered, Alipay.
        assertEquals(1, channels.getChildCount());
        assertEquals("支付宝支付", ((TextView) channels.getChildAt(0).findViewById(R.id.tv_channel_name)).getText().toString());
        // Picking it closes the sheet. The wait then ends once a LoadingDialog is the latest
        // dialog and has been dismissed, and the detail screen has started no activity.
        channels.getChildAt(0).performClick();
        assertTrue(!sheet.isShowing());
        Harness.until(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(detail).getNextStartedActivity());

        // A freshly built list still shows the order as failed, with the same record time as the
        // ride.
        RidingRecordForPayFailActivity again = Robolectric.buildActivity(RidingRecordForPayFailActivity.class).setup().get();
        RecyclerView after = again.findViewById(R.id.recyclerView);
        Harness.until(() -> after.getAdapter().getItemCount() == 1);
        assertEquals("支付失败", text(after, 0, R.id.tv_trade_message));
        assertEquals(text(rides, 0, R.id.tv_record_time), text(after, 0, R.id.tv_record_time));

        // Pays the order by the tranSno of the first body entry in the scan reply. New screens
        // then show the ride without a trade message and the order as 支付成功.
        SelfAccountScreensTest.pay(new JSONObject(reply).getJSONArray("body").getJSONObject(0).getString("tranSno"));
        RecyclerView paidRides = Robolectric.buildActivity(RidingRecordActivity.class).setup().get().findViewById(R.id.recyclerView);
        Harness.until(() -> paidRides.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, view(paidRides, 0, R.id.tv_trade_message).getVisibility());
        RecyclerView paidOrders = Robolectric.buildActivity(RidingRecordForPayFailActivity.class).setup().get().findViewById(R.id.recyclerView);
        Harness.until(() -> paidOrders.getAdapter().getItemCount() == 1);
        assertEquals("支付成功", text(paidOrders, 0, R.id.tv_trade_message));
    }

    /**
     * Sends json to the test server at the busapp.server system property plus path and blocks
     * until the reply arrives, then returns its body text; network errors propagate as exceptions.
     */
    public static String post(String path, String json) throws Exception {
        Request request = new Request.Builder().url(System.getProperty("busapp.server") + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }
}
