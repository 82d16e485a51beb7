/*
 * Calls AccountCode's listener-based methods against the test server and checks the account after
 * each step: recharge, the payment side's notify, rides read at the bus reader, a failed fare paid
 * again, a full refund and its withdrawal. answer() waits on a latch for either callback. call()
 * asserts 00000 and returns the data, and fail() returns only the result code. balance(), record()
 * and fares() re-read the account from the server, while pay() and ride() post straight to the
 * notify and reader endpoints.
 */
package com.jalrodex.TQR.accountcodelib;

import android.content.Context;
import android.net.ConnectivityManager;

import com.fenvolin.xiaomabus.Harness;
import com.jalrodex.TQR.accountcodelib.model.body.AccountInfoBody;
import com.jalrodex.TQR.accountcodelib.model.body.GetChannelIdInformationBody;
import com.jalrodex.TQR.accountcodelib.model.body.GetCustAlipayAcct;
import com.jalrodex.TQR.accountcodelib.model.body.PaymentOrderBody;
import com.jalrodex.TQR.accountcodelib.model.body.RechargeAndWithdrawBody;
import com.jalrodex.TQR.accountcodelib.model.info.PaymentOrderInfo;
import com.jalrodex.TQR.accountcodelib.model.info.RechargeAndWithdrawDetailInfo;
import com.jalrodex.TQR.accountcodelib.model.vo.PayWayVo;
import com.jalrodex.TQR.accountcodelib.security.cipher.CipherUtil;
import com.jalrodex.TQR.accountcodelib.util.DigestUtil;
import com.jalrodex.TQR.ridingcodelib.RidingCode;
import com.jalrodex.TQR.ridingcodelib.RidingCodeTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountCodeTest {

    private Context context;
    private AccountCode account;
    /**
     * Set by each test from its login and read by every helper, so the helpers work only after the
     * test has logged in.
     */
    private String user;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        RidingCodeTest.fresh(RidingCode.class);
        RidingCodeTest.fresh(AccountCode.class);
        // Taken after fresh has run on AccountCode, so this instance is built on that state.
        account = AccountCode.getInstance(context);
    }

    @Test
    public void theTenCallsAnswerWhatTheServerComputedForTheUser() throws Exception {
        user = Harness.login("13800006101").getLoginAccount().getLoginAccountId();
        AccountInfoBody info = call(l -> account.getAccountInfo(user, l));
        // Joined into one string so a single assertion shows pay setting, payment state and
        // balance together.
        assertEquals("1 1 0.00", info.getPayConf() + " " + info.getPaymentStat() + " " + info.getBalance());
        assertEquals("1", this.<PayWayVo>call(l -> account.queryPayWay(user, l)).getBody().get(0).getChannelId());

        String order = call(l -> account.rechargeAccount(user, "10", "1", "http://return", "", l));
        assertTrue(order, order.contains("total_amount=10.00"));
        // Pulls the out_trade_no value out of the order string. The value runs up to the next "&",
        // so "...out_trade_no=X&total_amount=10.00" yields X.
        String recharge = order.replaceAll(".*out_trade_no=([^&]*).*", "$1");
        // record() gives refund flag, order state and amount. Before the notify, the order is in
        // state 1 and the balance is unchanged. After it, the state is 2 and the 10.00 is
        // credited.
        assertEquals("1 1 10.00", record(0));
        assertEquals("0.00", balance());
        pay(recharge);
        assertEquals("1 2 10.00", record(0));
        assertEquals("10.00", balance());

        // A fare of 2 fits the 10.00 balance, while a fare of 20 does not fit the 8.00 left. The
        // list is newest first, so entry 0 is the 20.00 fare in state 3 and entry 1 the 2.00 fare
        // in state 2.
        ride("2");
        ride("20");
        List<PaymentOrderInfo> fares = fares();
        assertEquals("3 20.00 2 2.00", fares.get(0).getTranStat() + " " + fares.get(0).getTranAmtYuan() + " "
                + fares.get(1).getTranStat() + " " + fares.get(1).getTranAmtYuan());
        String failed = fares.get(0).getTranSno();
        // againPayWay answers with an order that contains the failed fare's serial. The notify for
        // that serial settles the fare from outside the balance, which therefore stays 10.00 −
        // 2.00 = 8.00.
        assertTrue(this.<String>call(l -> account.againPayWay(user, failed, "1", "", "", l)).contains(failed));
        pay(failed);
        assertEquals("2", fares().get(0).getTranStat());
        assertEquals("8.00", balance());

        assertEquals("1", this.<List<GetChannelIdInformationBody>>call(l -> account.getChannelIdInformationList(user, l)).get(0).getChannelId());
        List<GetCustAlipayAcct> payers = call(l -> account.getCustPayAcctrList(user, "1", l));
        assertEquals("buyer@example.com", payers.get(0).getBuyerLogonId());
        // A full refund of the 8.00 to the channel-1 payer leaves payment state 2 and a balance of
        // 0.00. The recharge record's refund flag turns to 2.
        call(l -> account.getRefundall(user, "1", "buyer@example.com", "8.00", "", "", l));
        assertEquals("2 0.00", this.<AccountInfoBody>call(l -> account.getAccountInfo(user, l)).getPaymentStat() + " " + balance());
        assertEquals("2 1 8.00", record(0));
        // While the refund is pending, a second refund (00018) and a new recharge (00016) are both
        // refused.
        assertEquals("00018", fail(l -> account.getRefundall(user, "1", "buyer@example.com", "8.00", "", "", l)));
        assertEquals("00016", fail(l -> account.rechargeAccount(user, "10", "1", "", "", l)));
        // Withdrawing the refund moves the record to state 3 and puts the 8.00 back.
        call(l -> account.getRefundAllBackOut(user, l));
        assertEquals("2 3 8.00", record(0));
        assertEquals("8.00", balance());
    }

    @Test
    public void refusesWhatTheAccountDoesNotAllow() throws Exception {
        user = Harness.login("13800006102").getLoginAccount().getLoginAccountId();
        // Each refusal comes back through onFail's resultCode.
        assertEquals("00011", fail(l -> account.getAccountInfo("no-such-user", l)));
        assertEquals("00023", fail(l -> account.rechargeAccount(user, "-1", "1", "", "", l)));
        assertEquals("00022", fail(l -> account.rechargeAccount(user, "10", "9", "", "", l)));
        assertEquals("00017", fail(l -> account.againPayWay(user, "F0", "1", "", "", l)));
        assertEquals("00021", fail(l -> account.getRefundAllBackOut(user, l)));
        String order = call(l -> account.rechargeAccount(user, "5", "1", "", "", l));
        pay(order.replaceAll(".*out_trade_no=([^&]*).*", "$1"));
        // After a paid recharge of 5, a partial refund of 4.00 and a refund to a different payer
        // are both refused.
        assertEquals("00019", fail(l -> account.getRefundall(user, "1", "buyer@example.com", "4.00", "", "", l)));
        assertEquals("00020", fail(l -> account.getRefundall(user, "1", "other@example.com", "5.00", "", "", l)));

        // A hand-built gateway request carries the user and app key, digested and then encrypted
        // with the key string shown. The server answers 00011, the same code as for an unknown
        // user.
        String inner = "{\"userId\":\"" + user + "\",\"appKey\":\"TQR0140XMBUS\"}";
        String json = new JSONObject().put("data", CipherUtil.encrypt("22222222222222222222222222222222", DigestUtil.digest(inner))).toString();
        assertEquals("00011", new JSONObject(post("/tqr/gateway/cust/getaccountinfo", "application/json", json)).getString("resultCode"));

        // With no active network, the call fails with 00001.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("00001", fail(l -> account.getAccountInfo(user, l)));
    }

    private String balance() throws Exception {
        return this.<AccountInfoBody>call(l -> account.getAccountInfo(user, l)).getBalance();
    }

    private String record(int index) throws Exception {
        RechargeAndWithdrawDetailInfo record = this.<RechargeAndWithdrawBody>call(
                l -> account.getRechargeAndWithdrawList(user, "1", "20", "", "", "", l)).getRechargeInfos().get(index);
        return record.getRefundFlag() + " " + record.getOrderStat() + " " + record.getTranAmtYuan();
    }

    private List<PaymentOrderInfo> fares() throws Exception {
        return this.<PaymentOrderBody>call(l -> account.getTransactionList(user, "1", "20", "", "", "", l)).getTranInfos();
    }

    /** The payment side reports the order paid. */
    private static void pay(String tranSno) throws Exception {
        // A form post in the payment side's place. buyer_logon_id is URL-encoded, and
        // getCustPayAcctrList later lists it as the payer.
        post("/tqr/gateway/recharge/notify", "application/x-www-form-urlencoded",
                "out_trade_no=" + tranSno + "&trade_status=TRADE_SUCCESS&buyer_logon_id=buyer%40example.com");
    }

    /** A ride: a riding code made on the app's path, shown to the bus reader with the fare. */
    private void ride(String fare) throws Exception {
        // The first riseRidingCode result is discarded. issueCard then runs with the server key,
        // and only the second call's code is scanned.
        RidingCode ridingCode = RidingCode.getInstance(context);
        ridingCode.riseRidingCode(user);
        RidingCodeTest.issueCard(context, user, RidingCodeTest.serverKey(context));
        String code = ridingCode.riseRidingCode(user).getRidingCode();
        String reply = post("/tqr/code/reader/scan", "application/json",
                new JSONObject().put("ridingCode", code).put("tranAmt", fare).toString());
        // The reply is the assertion message, so a refused scan shows the server's answer.
        assertEquals(reply, "00000", new JSONObject(reply).getString("resultCode"));
    }

    private static String post(String path, String type, String body) throws Exception {
        // The server's base URL comes from the busapp.server system property.
        Request request = new Request.Builder().url(System.getProperty("busapp.server") + path)
                .post(RequestBody.create(MediaType.parse(type), body)).build();
        // Blocks on the test thread and returns the reply body as a string.
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /**
     * Wraps one AccountCode call so that answer() can supply the listener.
     */
    interface Call {
        void run(OnAccountCodeListener listener);
    }

    @SuppressWarnings("unchecked")
    private <T> T call(Call call) throws Exception {
        Object[] result = answer(call);
        // On failure, the message in result[1] becomes the assertion message. The cast to T is
        // unchecked, so a wrong type argument only fails where the value is used.
        assertEquals(String.valueOf(result[1]), "00000", result[0]);
        return (T) result[2];
    }

    private String fail(Call call) throws Exception {
        // Returns the code from either callback, so a success would return 00000 here.
        return (String) answer(call)[0];
    }

    private static Object[] answer(Call call) throws Exception {
        // Slot 0 holds the result code, slot 1 the fail message and slot 2 the success data.
        Object[] result = new Object[3];
        CountDownLatch done = new CountDownLatch(1);
        call.run(new OnAccountCodeListener() {
            @Override
            public void onSuccess(String resultCode, String resultMsg, Object data) {
                result[0] = resultCode;
                result[2] = data;
                done.countDown();
            }

            @Override
            public void onFail(String resultCode, String resultMsg) {
                result[0] = resultCode;
                result[1] = resultMsg;
                done.countDown();
            }
        });
        // Fails if neither callback comes within 10 seconds. The latch also makes the callback's
        // writes to the array visible to this thread.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result;
    }
}
