/*
 * Exercises the account payment gateway end to end against the test server, which must already be
 * running through Harness.login. Each library call is turned into a blocking {code, message, data}
 * array by Calls.account. Paying then goes on over plain OkHttp requests to the server's pay
 * pages: a CMB recharge form, WeChat H5 coupon orders and a direct unencrypted post. Order numbers
 * and results carry from one step to the next, so each test's steps must run in the order written.
 */
package com.belrifen.lib;

import com.belrifen.lib.model.body.CmbRechargeBody;
import com.belrifen.lib.util.HttpClient;
import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.net.RetrofitProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountCodeTest {

    private static final String RETURN_URL = "http://golden:8888/recharge";
    /**
     * Redirects are not followed, so a pay page's 302 and its Location header can be asserted, and
     * the WeChat page's redirect to a weixin: URL is never fetched.
     */
    private final OkHttpClient http = new OkHttpClient.Builder().followRedirects(false).build();
    private AccountCode gateway;
    private String uid;

    @Before
    public void setUp() {
        Harness.login("13800001111");
        uid = LoginPreferences.getInstance().getAccountId();
        // The singleton is cleared before getInstance, so the gateway is built with this test's
        // application and not one kept from an earlier test.
        Calls.reset(AccountCode.class);
        gateway = AccountCode.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void cmbRechargeOpensThePageOfItsOrderWhoseFormReturnsToTheReturnUrl() throws IOException {
        Object[] reply = Calls.account(l -> gateway.rechargeAccountCmb(uid, "09011210", "0.01", RETURN_URL, l));
        assertEquals("00000", reply[0]);
        CmbRechargeBody body = (CmbRechargeBody) reply[2];
        assertTrue(body.getPageInfo().contains("\"tranAmt\":\"0.01\""));
        // The H5 page must be served by the same server that the busapp.server system property
        // names, so the next two requests reach it.
        assertTrue(body.getH5url().startsWith(System.getProperty("busapp.server")));

        // The page info is posted as the jsonRequestData field without URL encoding. The returned
        // HTML is expected to show the amount and to hold the order number in a hidden orderNo
        // input.
        String page = text(post(body.getH5url(), "jsonRequestData=" + body.getPageInfo()));
        assertTrue(page.contains("¥0.01"));
        // The regex pulls the orderNo input's value out of the page; (?s) lets .* cross line
        // breaks. If nothing matches, replaceAll leaves the whole page as the value.
        Response paid = http.newCall(new Request.Builder().url(System.getProperty("busapp.server") + "/belrifen/page/cmb/pay")
                .post(new FormBody.Builder().add("orderNo", page.replaceAll("(?s).*name=\"orderNo\" value=\"([^\"]+)\".*", "$1")).build())
                .build()).execute();
        assertEquals(302, paid.code());
        assertEquals(RETURN_URL, paid.header("Location"));
    }

    @Test
    public void couponOrdersCarryTheAppOrderAndArePaidOnce() throws IOException {
        Object[] alipay = Calls.account(l -> gateway.buyMarketingTicket(uid, "09011210", "CP1001", "300", l));
        assertEquals("00000", alipay[0]);
        // The Alipay reply carries the app's order number and amount as out_trade_no=CP1001 and
        // total_amount=300.
        assertTrue(((String) alipay[2]).contains("out_trade_no=CP1001&total_amount=300"));

        Object[] wx = Calls.account(l -> gateway.buyMarketingTicketWeiXinH5(uid, "YOUR_CHANNEL_ID", "CP1002", "200", l));
        String mwebUrl = (String) wx[2];
        // Without a Referer header the mweb page answers with the merchant-parameter error text.
        assertTrue(text(http.newCall(new Request.Builder().url(mwebUrl).build()).execute()).contains("商家参数格式有误"));
        // With a Referer the same URL gives a redirect whose Location carries the order number as
        // prepayid.
        Response page = http.newCall(new Request.Builder().url(mwebUrl).header("Referer", "http://www.merchant.example").build()).execute();
        assertEquals("weixin://wap/pay?prepayid=CP1002", page.header("Location"));
        // Posting orderNo=CP1002 to the WeChat pay page marks that order paid, and the page shows
        // the payment-success text.
        assertTrue(text(post(RetrofitProvider.host("http://x/belrifen/page/wx/pay"), "orderNo=CP1002")).contains("支付成功"));

        // CP1002 was already paid over WeChat, so ordering it again over CMB is refused with
        // 30057.
        Object[] again = Calls.account(l -> gateway.buyMarketingTicketCmb(uid, "09011210", "CP1002", "200", RETURN_URL, l));
        assertEquals("30057", again[0]);
        Object[] recharge = Calls.account(l -> gateway.rechargeAccountWeiXinH5(uid, "YOUR_CHANNEL_ID", "5", l));
        // A WeChat recharge gets a server-made order number that starts with R, not one supplied
        // by the caller.
        assertTrue(((String) recharge[2]).contains("/belrifen/page/wx?orderNo=R"));
    }

    @Test
    public void gatewayRefusesUnknownUsersBadAmountsAndUnencryptedRequests() throws IOException {
        // An account id the server does not know is refused with 30001.
        assertEquals("30001", Calls.account(l -> gateway.rechargeAccountWeiXinH5("99999999", "09011210", "5", l))[0]);
        Object[] bad = Calls.account(l -> gateway.rechargeAccountCmb(uid, "09011210", "-1", RETURN_URL, l));
        assertEquals("00011", bad[0]);
        // The data slot is null, which is what Calls gives for onFail or for a success without
        // data.
        assertNull(bad[2]);
        // The library is bypassed here: the user id is posted as plain JSON inside a data field,
        // and the server answers with resultCode 00011.
        String plain = text(http.newCall(new Request.Builder().url(RetrofitProvider.host(HttpClient.BASE_URL + "gateway/recharge/zspagerecharge"))
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"data\":\"{\\\"userId\\\":\\\"" + uid + "\\\"}\"}")).build()).execute());
        assertTrue(plain.contains("\"resultCode\":\"00011\""));
    }

    private Response post(String url, String form) throws IOException {
        return http.newCall(new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form)).build()).execute();
    }

    /**
     * ResponseBody.string reads the whole body and closes it, so it can be called only once per
     * response.
     */
    private static String text(Response response) throws IOException {
        return response.body().string();
    }
}
