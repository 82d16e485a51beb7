/*
 * Runs the self-card balance screens under Robolectric against a live server: each test logs in a
 * user, creates and pays recharge orders through the server, then drives the details, recharge and
 * withdraw screens and checks what they show. The shared api field reads the server's account
 * state after each screen acts, for whichever user Harness.login last signed in. The pay helper is
 * public static because the pay-tab tests reuse it to mark a fare order paid.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.commonres.util.SpHelper;
import com.fenvolin.xiaomabus.module_pay.R;
import com.fenvolin.xiaomabus.sdk_code_self.api.SelfCodeApiImpl;
import com.jalrodex.TQR.accountcodelib.AccountCode;
import com.jalrodex.TQR.accountcodelib.model.body.AccountInfoBody;
import com.jalrodex.TQR.accountcodelib.model.info.RechargeAndWithdrawDetailInfo;
import com.jalrodex.TQR.ridingcodelib.RidingCode;
import com.jalrodex.TQR.ridingcodelib.RidingCodeTest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Balance details, recharge and withdraw of the self card, against the TQR account the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class SelfAccountScreensTest {

    /**
     * Used directly, outside any screen, to create orders and read recharge details and account
     * info. It acts for the user logged in at call time, so it is only called after Harness.login.
     */
    private final SelfCodeApiImpl api = new SelfCodeApiImpl();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, first for RidingCode and then for AccountCode, so no test starts
        // from what an earlier test left in either class.
        RidingCodeTest.fresh(RidingCode.class);
        RidingCodeTest.fresh(AccountCode.class);
    }

    /**
     * The h640dp qualifier runs this test on a screen 640dp tall.
     */
    @Test
    @Config(qualifiers = "h640dp")
    public void balanceDetailsListThePaidOrdersOfEachPageOfTwenty() throws Exception {
        Harness.login("13800008201");
        // Pays 1.00 up to 21.00, which sums to 231.00. That matches the balance extra the screen
        // is given, though the screen shows the extra rather than reading the sum itself.
        for (int i = 1; i <= 21; i++) {
            pay(order(i + ".00"));
        }
        // Created last and never paid, so it is the newest order and takes one of the twenty
        // places on page 1.
        order("5.00");
        Intent intent = new Intent().putExtra("balance", "231.00");
        BalanceDetailsActivity screen = Robolectric.buildActivity(BalanceDetailsActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // page 1 holds the unpaid order (newest) and 19 paid ones: only paid orders are listed
        Harness.until(() -> list.getAdapter().getItemCount() == 19);
        assertEquals("231.00", text(screen, R.id.tv_balance));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("余额充值", ((TextView) row.findViewById(R.id.tv_balance_type)).getText().toString());
        // The newest paid order is the 21.00 one, so it heads the list.
        assertEquals("+21.00", ((TextView) row.findViewById(R.id.tv_balance)).getText().toString());

        // Scrolls to the last row and waits until the list cannot move further down. Only then
        // does the upward drag of the refresh layout ask for page 2.
        list.scrollToPosition(18);
        Harness.until(() -> !list.canScrollVertically(1));
        SmartRefreshLayout layout = screen.findViewById(R.id.refreshLayout);
        Harness.drag(layout, -200);
        // Page 2 holds the two oldest paid orders, 2.00 and 1.00, so the list grows from 19 to 21.
        Harness.until(() -> list.getAdapter().getItemCount() == 21);
    }

    @Test
    public void rechargeChecksTheAmountAndHandsTheOrderToAlipayWhichLeavesItUnpaid() {
        Harness.login("13800008301");
        SelfRechargeActivity screen = Robolectric.buildActivity(SelfRechargeActivity.class).setup().get();
        RecyclerView ways = screen.findViewById(R.id.rv_pay_way);
        Harness.until(() -> ways.getAdapter().getItemCount() == 1 && text(screen, R.id.tv_card_no).startsWith("卡号 3140"));
        // No dialog may still be showing once the pay ways and card number have loaded.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
        EditText money = screen.findViewById(R.id.et_money);
        assertEquals("10", money.getText().toString());
        // The money field rewrites its own text as it is set: "05" becomes "0" and "0.567" is cut
        // to "0.56", not rounded.
        money.setText("05");
        assertEquals("0", money.getText().toString());
        money.setText("0.567");
        assertEquals("0.56", money.getText().toString());
        // 0.56 is under the minimum, so confirm only shows the toast, and the server has no
        // recharge order afterwards.
        screen.findViewById(R.id.bnt_confirm).performClick();
        assertEquals("充值金额不能小于1元", ShadowToast.getTextOfLatestToast());
        assertEquals(0, api.getRechargeDetails(1).blockingFirst().size());

        screen.findViewById(R.id.rb_20).performClick();
        assertEquals("20", money.getText().toString());
        // The clock moves five seconds between the two taps on the same confirm button.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        screen.findViewById(R.id.bnt_confirm).performClick();
        Harness.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        List<RechargeAndWithdrawDetailInfo> orders = api.getRechargeDetails(1).blockingFirst();
        // The 20.00 order now exists on the server, and its state reads 1 after Alipay reported
        // failure. The screen also stays open.
        assertEquals("20.00 1", orders.get(0).getTranAmtYuan() + " " + orders.get(0).getOrderStat());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void withdrawTheBalanceShowTheStatusAndRecallIt() throws Exception {
        Harness.login("13800008401");
        // A paid 12.50 recharge gives the account the balance that is withdrawn, and it also gives
        // it the Alipay account the withdrawal goes to.
        pay(order("12.50"));
        RefundActivity screen = Robolectric.buildActivity(RefundActivity.class, new Intent().putExtra("balance", "12.50")).setup().get();
        Harness.until(() -> "支付宝".equals(text(screen, R.id.tv_pay_way_name)));
        screen.findViewById(R.id.ll_pay_way).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(1, ((RecyclerView) sheet.findViewById(R.id.rv_pay_way)).getAdapter().getItemCount());
        sheet.findViewById(R.id.confirm).performClick();
        // the Alipay account (the one that paid the recharge) arrives, then confirm opens the dialog
        Harness.until(() -> {
            // Each poll taps confirm again. Taps made before the account has arrived open no
            // dialog, so the loop ends on the first tap that does.
            screen.findViewById(R.id.bnt_confirm).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("亲，确定要提现吗？", ((TextView) confirm.findViewById(R.id.content)).getText().toString());
        confirm.findViewById(R.id.updateBtn).performClick();
        Harness.until(screen::isFinishing);
        assertEquals(RefundStateActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The withdrawn amount is kept under this preference key while the request is pending. The
        // recall later empties it.
        assertEquals("12.50", SpHelper.getInstance().getString("sp_key_refund_balance_amount"));
        AccountInfoBody account = api.getAccountInfo().blockingFirst().getData();
        // After the request the account reads payment state 2 with a balance of 0.00.
        assertEquals("2 0.00", account.getPaymentStat() + " " + account.getBalance());
        // while it is pending the pay tab gets no codes: its panel leads to the withdrawal's status
        QrCodeActivity refused = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
        Harness.until(() -> "您已申请提现，暂无法使用二维码".equals(text(refused, R.id.tv_exception_hint)));
        refused.findViewById(R.id.tv_exception_button).performClick();
        // getNextStartedActivity is read once per screen, so this is the activity started by the
        // panel's button.
        assertEquals(RefundStateActivity.class.getName(), shadowOf(refused).getNextStartedActivity().getComponent().getClassName());

        RefundStateActivity state = Robolectric.buildActivity(RefundStateActivity.class).setup().get();
        // The state screen is started without extras, and it shows the amount from the stored
        // preference.
        assertEquals("12.50", text(state, R.id.tv_refund_money));
        state.findViewById(R.id.bnt_confirm).performClick();
        AlertDialog recall = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("撤回申请", ((TextView) recall.findViewById(R.id.title)).getText().toString());
        recall.findViewById(R.id.updateBtn).performClick();
        Harness.until(state::isFinishing);
        assertEquals("", SpHelper.getInstance().getString("sp_key_refund_balance_amount"));
        account = api.getAccountInfo().blockingFirst().getData();
        // The recall puts the account back to payment state 1 with the full 12.50 balance.
        assertEquals("1 12.50", account.getPaymentStat() + " " + account.getBalance());
        // the recall's event reloads the pay screen that was refused (a second screen would race it for the key)
        ImageView code = refused.findViewById(R.id.iv_code_img);
        Harness.until(() -> code.getDrawable() instanceof BitmapDrawable);
    }

    /**
     * Creates a recharge of the given yuan and returns the out_trade_no value from the order
     * string. For example, "a=1&out_trade_no=77&b=2" gives "77". If the string has no such field,
     * replaceAll leaves it whole.
     */
    private String order(String yuan) {
        String order = api.rechargeAccount(yuan, "1", "").blockingFirst().getData();
        return order.replaceAll(".*out_trade_no=([^&]*).*", "$1");
    }

    /** The payment side's report that the order was paid. */
    public static void pay(String tranSno) throws Exception {
        // The server address comes from the busapp.server system property. The form body reports
        // the order as TRADE_SUCCESS, with the buyer id's @ percent-encoded as %40.
        Request request = new Request.Builder().url(System.getProperty("busapp.server") + "/tqr/gateway/recharge/notify")
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"),
                        "out_trade_no=" + tranSno + "&trade_status=TRADE_SUCCESS&buyer_logon_id=buyer%40example.com")).build();
        // The notify reply must contain "00000", otherwise the test fails here rather than later
        // on a screen that never changes.
        assertTrue(new OkHttpClient().newCall(request).execute().body().string().contains("00000"));
    }

    /**
     * Reads a view's text. It fails with a ClassCastException if the id is not a TextView, or a
     * NullPointerException if the screen has no such view.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
