/*
 * Runs the coupon library against the test harness's server under Robolectric: one test checks
 * what `CouponCode.init` sets up, and two drive `CouponServiceImpl` end to end. Each service call
 * goes through `call`, which turns the asynchronous `BodyCallBack` into a value by waiting on the
 * harness until a callback fills a slot. `data` and `failed` then unpack a success or failure
 * outcome. `login` re-runs `init` before the harness login, so every test that needs a user leaves
 * the library initialised. Buy and refund calls also carry the server key read from the app's
 * manifest metadata.
 */
package com.jalrodex.TQR.couponlib;

import android.content.pm.PackageManager;

import com.fenvolin.xiaomabus.Harness;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrodex.TQR.couponlib.api.BodyCallBack;
import com.jalrodex.TQR.couponlib.c.CouponServiceImpl;
import com.jalrodex.TQR.couponlib.model.bo.ResultData;
import com.jalrodex.TQR.couponlib.util.CouponCode;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CouponCodeTest {

    /**
     * JUnit makes a new test instance per method, so each test gets its own service object; the
     * state shared between tests lives in the singletons and the harness server.
     */
    private final CouponServiceImpl coupons = new CouponServiceImpl();

    @Test
    public void initReadsTheAppKeyAndConfiguresTheClient() {
        // `init` takes the Robolectric application; the checks below read the shared OkGo client
        // it configured.
        CouponCode.getInstance().init(RuntimeEnvironment.getApplication());

        assertEquals("TQR0140XMBUS", CouponCode.getInstance().getAppKey());
        assertNotNull(CouponCode.getInstance().getCouponApi());
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        // All three timeouts are 60000 ms, that is 60 seconds each.
        assertEquals(60000, client.readTimeoutMillis());
        assertEquals(60000, client.writeTimeoutMillis());
        assertEquals(60000, client.connectTimeoutMillis());
        assertTrue(client.cookieJar() instanceof CookieJarImpl);
        assertTrue(client.interceptors().isEmpty());
        assertEquals(RuntimeEnvironment.getApplication(), OkGo.getInstance().getContext());
    }

    /** A caller lists the activities, prices one on the pay channels, buys it (reply verified) and finds it in its records. */
    @Test
    public void couponServiceListsPricesBuysAndRecordsAnActivity() throws Exception {
        String user = login("13800003301");
        // An empty query lists every activity; the reply's `data` is an array and the first entry
        // is taken.
        JsonObject first = data(call(cb -> coupons.listActivities(new JSONObject(), JsonObject.class, cb))).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("A1001 公交乘车券10次卡 2.00", first.get("activityId").getAsString() + " "
                + first.get("activityName").getAsString() + " " + first.get("price").getAsString());
        JSONObject order = new JSONObject().put("userId", user).put("activityId", "A1001").put("buyNumber", 3);
        // Index 2 is the third channel offered for this order, which has id 3 and quotes 5.40 for
        // 3 tickets listed at 2.00 each (6.00 at list price).
        JsonObject cmb = data(call(cb -> coupons.listPayChannels(order, JsonObject.class, cb))).getAsJsonArray().get(2).getAsJsonObject();
        assertEquals("3 5.40", cmb.get("payChannelId").getAsString() + " " + cmb.get("salePrice").getAsString());

        // The amount sent is the channel's quoted `salePrice`; the next test shows that a
        // different amount is refused.
        order.put("payChannelId", "3").put("tranAmt", "5.40");
        assertTrue(call(cb -> coupons.buyCoupon(order, serverKey(), ResultData.class, cb)) instanceof ResultData);
        JsonObject record = data(call(cb -> coupons.listCouponBuyRecords(new JSONObject().put("userId", user), JsonObject.class, cb)))
                .getAsJsonArray().get(0).getAsJsonObject();
        // Status reads 1 after a purchase; after a refund the next test reads 2.
        assertEquals("A1001 3 5.40 1", record.get("activityId").getAsString() + " " + record.get("buyNumber").getAsString()
                + " " + record.get("tranAmt").getAsString() + " " + record.get("status").getAsString());
        JsonObject detail = data(call(cb -> coupons.getActivityDetail(new JSONObject().put("activityId", "A1001"), JsonObject.class, cb))).getAsJsonObject();
        // Stock falls by exactly the `buyNumber` of 3, so a later read of `stock` is first's value
        // minus 3.
        assertEquals(first.get("stock").getAsLong() - 3, detail.get("stock").getAsLong());
    }

    /** Refused: a wrong amount, more than the stock, a refund of a group coupon not bought; a record is listed only for its buyer. */
    @Test
    public void refusedRequestsAndRecordsOfTheBuyerOnly() throws Exception {
        String buyer = login("13800003302");
        String other = login("13800003303");
        // `JSONObject.put` returns the same object, so every later `put` on `order` changes it in
        // place and each buy below sees the fields left by the previous ones.
        JSONObject order = new JSONObject().put("userId", buyer).put("activityId", "A1002").put("payChannelId", "1").put("buyNumber", 1);
        assertTrue(failed(buy(order.put("tranAmt", "0.90"))).contains("订单金额有误"));
        // 101 tickets at 1.00 each exceed the stock, so the amount matches and only the stock
        // check can fail.
        assertTrue(failed(buy(order.put("buyNumber", 101).put("tranAmt", "101.00"))).contains("库存不足"));
        // `buyNumber` is put back to 1 and the amount set to 0.80, the price accepted on channel
        // 1; the group template is added.
        assertTrue(buy(order.put("buyNumber", 1).put("tranAmt", "0.80").put("groupTemplateId", "G2002")) instanceof ResultData);

        JSONObject group = new JSONObject().put("userId", buyer).put("groupTemplateId", "G2002");
        String coupon = data(call(cb -> coupons.getCouponIdByGroup(group, JsonObject.class, cb))).getAsJsonObject().get("couponId").getAsString();
        JSONObject refund = new JSONObject().put("userId", other).put("couponId", coupon);
        assertTrue(failed(call(cb -> coupons.refundGroupCoupon(refund, serverKey(), ResultData.class, cb))).contains("未购买该团购券"));
        // `refund.put` swaps the user on the same object, so the retry is the buyer refunding the
        // coupon they bought.
        assertTrue(call(cb -> coupons.refundGroupCoupon(refund.put("userId", buyer), serverKey(), ResultData.class, cb)) instanceof ResultData);

        // The other user has no records, so `data` serialises to an empty JSON array.
        assertEquals("[]", data(call(cb -> coupons.getCouponBuyRecords(new JSONObject().put("userId", other), JsonObject.class, cb))).toString());
        JsonArray mine = data(call(cb -> coupons.getCouponBuyRecords(new JSONObject().put("userId", buyer), JsonObject.class, cb))).getAsJsonArray();
        assertEquals("1 " + coupon + " 2", mine.size() + " " + mine.get(0).getAsJsonObject().get("couponId").getAsString()
                + " " + mine.get(0).getAsJsonObject().get("status").getAsString());
    }

    private static String login(String phone) {
        // `init` runs before the harness login, because the login happens against the
        // already-initialised library.
        CouponCode.getInstance().init(RuntimeEnvironment.getApplication());
        return Harness.login(phone).getLoginAccount().getLoginAccountId();
    }

    private static String serverKey() throws PackageManager.NameNotFoundException {
        // The key sits under the riding-code library's metadata name, although it is used here for
        // coupon calls.
        return RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(RuntimeEnvironment.getApplication()
                .getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.jalrodex.TQR.ridingcodelib.serverkey");
    }

    private Object buy(JSONObject order) throws Exception {
        return call(cb -> coupons.buyCoupon(order, serverKey(), ResultData.class, cb));
    }

    /** The outcome of a service call: its result, or "failed ..." / "error ...". */
    private static Object call(Request request) throws Exception {
        // A one-element array lets the anonymous callback write the outcome that the enclosing
        // method returns; a prefix on the string keeps failures apart from errors.
        Object[] out = new Object[1];
        request.send(new BodyCallBack() {
            @Override
            public <T> void onSuccess(T result) {
                out[0] = result;
            }

            @Override
            public void onFailed(String error) {
                out[0] = "failed " + error;
            }

            @Override
            public void onError(String error) {
                out[0] = "error " + error;
            }
        });
        // The wait ends only when the slot is non-null, so a success that delivers `null` never
        // ends it.
        Harness.until(() -> out[0] != null);
        return out[0];
    }

    private static JsonElement data(Object result) {
        // The outcome is the assertion message, so a "failed ..." or "error ..." string appears in
        // the report when a call did not succeed.
        assertTrue(String.valueOf(result), result instanceof JsonObject);
        return ((JsonObject) result).get("data");
    }

    private static String failed(Object result) {
        assertTrue(String.valueOf(result), String.valueOf(result).startsWith("failed "));
        return (String) result;
    }

    /**
     * Unlike a plain functional interface, `send` may throw checked exceptions, which lets lambdas
     * call `serverKey()` and `JSONObject.put` directly.
     */
    interface Request {
        void send(BodyCallBack callBack) throws Exception;
    }
}
