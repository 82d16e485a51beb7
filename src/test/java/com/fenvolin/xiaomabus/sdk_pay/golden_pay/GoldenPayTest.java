/*
 * Drives three web payment starts end to end: CmbH5PayActivity, WxH5PayActivity and the coupon's
 * Alipay order. For each WebView screen, the test builds the activity from the intent the host
 * started and reads from the shadow what the screen asked its WebView to load. It then replays
 * that request with OkHttp without following redirects and feeds the redirect target to the
 * screen's WebViewClient to see whether it is intercepted. EventBus posts are caught by
 * registering the test itself around the one call that posts.
 */
package com.fenvolin.xiaomabus.sdk_pay.golden_pay;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.belrifen.lib.AccountCode;
import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.architecture.event.EventMessage;
import com.fenvolin.xiaomabus.sdk_pay.R;
import com.fenvolin.xiaomabus.sdk_pay.alipay.AlipayTasks;
import com.fenvolin.xiaomabus.sdk_pay.golden_pay.api.GoldenTicketApiImpl;
import com.fenvolin.xiaomabus.sdk_pay.golden_pay.cmbpay.launch.CmbPayServiceImpl;
import com.fenvolin.xiaomabus.sdk_pay.golden_pay.cmbpay.mvp.ui.activity.CmbH5PayActivity;
import com.fenvolin.xiaomabus.sdk_pay.golden_pay.wxpay.mvp.ui.activity.WxH5PayActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalrodex.TQR.ridingcodelib.RidingCodeTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gold code's H5 payments: the CMB and WeChat apps are absent, so their WebView paths run. The
 * WebView here renders nothing: the test loads the pages from the server as the WebView would and
 * hands the page's next URL to the page's WebViewClient.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GoldenPayTest.PostingWebView.class)
public class GoldenPayTest {

    /** Robolectric's WebView keeps loadUrl only; this one also keeps postUrl. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Set by the screen's postUrl call, and null if the screen never posted.
         */
        String postedUrl;
        String postData;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postedUrl = url;
            // Decoded as UTF-8 so the test can strip the form prefix and parse the JSON that
            // follows.
            postData = new String(data, StandardCharsets.UTF_8);
        }
    }

    /**
     * Codes of every EventMessage delivered while the test is registered with EventBus.
     */
    private final List<Integer> events = new ArrayList<>();

    /**
     * Keeps only the code of each message, in arrival order.
     */
    @Subscriber
    private void onEvent(EventMessage message) {
        events.add(message.getCode());
    }

    @Before
    public void setUp() throws Exception {
        RidingCodeTest.fresh(AccountCode.class);
    }

    /** Started as RideBusActivity's presenter starts it (payByCmb("0.01")). */
    @Test
    public void cmbPagePostsTheGatewaysPageInfoAndStopsAtTheReturnUrl() throws IOException {
        // Each test logs in a different number, so no test's orders show up in another's.
        Harness.login("13800007031");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new CmbPayServiceImpl().launchPay(host, "0.01");
        // The started intent is only peeked while waiting. It is then taken with
        // getNextStartedActivity to build the screen.
        Harness.until(() -> shadowOf(host).peekNextStartedActivity() != null);
        CmbH5PayActivity page = Robolectric.buildActivity(CmbH5PayActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        // Shadow.extract returns the PostingWebView installed by @Config, which is what exposes
        // the posted URL and body.
        PostingWebView web = Shadow.extract(webView);
        assertTrue(web.postedUrl.endsWith("/belrifen/page/cmb"));
        // postData is "jsonRequestData=" followed by JSON. Dropping the prefix leaves the page
        // info, whose tranAmt is the amount given to launchPay.
        JsonObject pageInfo = new Gson().fromJson(web.postData.substring("jsonRequestData=".length()), JsonObject.class);
        assertEquals("0.01", pageInfo.get("tranAmt").getAsString());

        // Posting the same data again yields the payment page, which contains the confirm-payment
        // text.
        assertTrue(http(web.postedUrl, web.postData, null).body().string().contains("确认支付"));
        // Paying with the order number from the page info answers with a redirect, and its
        // Location is the return URL.
        String next = http(web.postedUrl + "/pay", "orderNo=" + pageInfo.get("orderNo").getAsString(), null).header("Location");
        assertEquals("http://golden:8888/recharge", next);
        // The client intercepts the return URL but lets the gateway's own page load.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, next));
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(webView, web.postedUrl));
    }

    /** Started as CouponBuyPlugin starts it (a coupon order). */
    @Test
    public void wxPageLoadsTheMwebUrlWithItsRefererAndHandsTheWeixinLinkOver() throws IOException {
        Harness.login("13800007032");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Amount, flag and order number are passed, and the loaded URL carries that same order
        // number.
        WxH5PayActivity.start(host, "5.00", "true", "C13800007032");
        WxH5PayActivity page = Robolectric.buildActivity(WxH5PayActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        ShadowWebView web = shadowOf(webView);
        // The test waits for a loaded URL before reading it.
        Harness.until(() -> web.getLastLoadedUrl() != null);
        assertTrue(web.getLastLoadedUrl().endsWith("/belrifen/page/wx?orderNo=C13800007032"));
        // The header the screen sent with loadUrl is reused when the test replays the request.
        String referer = web.getLastAdditionalHttpHeaders().get("Referer");
        assertEquals("http://www.merchant.example", referer);

        // the page hands over by itself (the loading dialog covers it): a redirect to the WeChat app's URL
        String link = http(web.getLastLoadedUrl(), null, referer).header("Location");
        // The page's redirect target is a weixin: link, which a browser cannot load.
        assertTrue(link.startsWith("weixin://wap/pay?"));
        // Registering only around the intercept keeps events from other moments out of the list.
        EventBus.getDefault().register(this);
        try {
            assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, link));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        Intent handOver = shadowOf(page).getNextStartedActivity();
        assertEquals(link, handOver.getDataString());
        // No activity resolves the weixin link here, yet the screen still started it, finished,
        // and posted event 120007 exactly once.
        assertNull(page.getPackageManager().resolveActivity(handOver, 0));
        assertTrue(page.isFinishing());
        assertEquals("[120007]", events.toString());
    }

    /** The H5 coupon purchase's Alipay path (CouponBuyPlugin): no Alipay app, so PayTask's status is not paid. */
    @Test
    public void couponOrderStringGoesToAlipayAndItsStatusComesBack() {
        Harness.login("13800007033");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The backend's order string carries the coupon order number and amount as out_trade_no
        // and total_amount.
        String order = new GoldenTicketApiImpl().buyTicket("C13800007033", "5.00").blockingFirst().getData();
        assertTrue(order.contains("out_trade_no=C13800007033&total_amount=5.00"));
        // The status is awaited through a TestObserver because payForStatus runs on io.
        TestObserver<String> status = AlipayTasks.payForStatus(host, order).subscribeOn(Schedulers.io()).test();
        Harness.until(() -> status.valueCount() == 1);
        // Either of the two statuses is accepted, since which one PayTask answers without the app
        // is not pinned.
        assertTrue(status.values().get(0).matches("4000|5000"));
    }

    /**
     * Redirects are not followed, so a redirect's Location header stays readable. A null form
     * sends a GET, and a null referer sends no Referer header.
     */
    private static Response http(String url, String form, String referer) throws IOException {
        Request.Builder request = new Request.Builder().url(url);
        if (form != null) {
            request.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form));
        }
        if (referer != null) {
            request.header("Referer", referer);
        }
        // A new client is built per request, and the response goes back to the caller with its
        // body unread.
        return new OkHttpClient.Builder().followRedirects(false).build().newCall(request.build()).execute();
    }
}
