/*
 * Robolectric tests that open the mini-app page through Host, push named events through
 * H5Activity.sendEvent and check what the registered plugin does with them. They look at the
 * answers it hands back to the Host.Page, the activities it starts, the toasts it shows and the
 * mini-app screens it finishes. Each test builds its own screen and page. page.last() gives the
 * newest answer, and page.results fills as answers arrive. Login state lives in the
 * LoginPreferences singleton, so the @After hook clears it between tests.
 */
package com.fenvolin.xiaomabus.coupon;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.module_common.mvp.ui.activity.CardPackageActivity;
import com.fenvolin.xiaomabus.module_me.mvp.ui.activity.LoginActivity;
import com.fenvolin.xiaomabus.module_pay.mvp.ui.activity.QrCodeActivity;
import com.mpaas.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MiniAppPluginTest {

    /**
     * Runs after every test, so a login made by one test can't carry over into the next through
     * the shared LoginPreferences singleton.
     */
    @After
    public void logOut() {
        LoginPreferences.getInstance().clear();
    }

    /** The container hands the page's events to the plugin registered at boot; the user's data goes to the page. */
    @Test
    public void userLoginDataGivesThePageTheUser() {
        // Cleared again here so the first answer is the logged-out one: an empty token, with
        // client still reported as 4.
        LoginPreferences.getInstance().clear();
        H5Activity screen = Host.openPage("https://h.busapp.example/mini.html", null);
        Host.Page page = new Host.Page(screen);
        // sendEvent returns true here, showing that a handler took userLoginData.
        assertTrue(screen.sendEvent("userLoginData", null, page));
        assertEquals("", page.last().getString("token"));
        assertEquals("4", page.last().getString("client"));

        // After Harness.login, the same screen and page are asked again; the answer now carries
        // the login token, the stored account id and the phone number passed to login.
        String token = Harness.login("13800000153").getLoginToken();
        screen.sendEvent("userLoginData", null, page);
        JSONObject user = page.last();
        assertEquals(token, user.getString("token"));
        assertEquals(LoginPreferences.getInstance().getAccountId(), user.getString("custId"));
        assertEquals("13800000153", user.getString("telephone"));
        assertEquals("3.1.7", user.getString("version"));
        assertEquals("base", user.getString("appType"));
    }

    /** Card package, ride and share open their screens; logout opens login; exit closes the mini apps above. */
    @Test
    public void navigationActions() {
        H5Activity screen = Host.openPage("https://h.busapp.example/mini.html", null);
        Host.Page page = new Host.Page(screen);
        screen.sendEvent("goCardPacket", null, page);
        // Each getNextStartedActivity call takes the next recorded start, so each assertion reads
        // the intent started by the event sent just before it.
        assertEquals(CardPackageActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.sendEvent("goToRide", null, page);
        assertEquals(QrCodeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The share event starts an intent that wraps another in EXTRA_INTENT, and the inner
        // intent carries shareUrl as EXTRA_TEXT.
        screen.sendEvent("oldTakeNewShare", JSON.parseObject("{\"shareTitle\":\"邀请\",\"shareUrl\":\"https://h.busapp.example/s\"}"), page);
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://h.busapp.example/s", share.getStringExtra(Intent.EXTRA_TEXT));
        screen.sendEvent("miniAppLoginOut", null, page);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Two mini apps are started in order, each giving its own H5Activity. Exit sent from the
        // first with its own appId finishes the one started after it and leaves the first running.
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "20210001", null);
        H5Activity first = Host.started(H5Activity.class);
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "20210002", null);
        H5Activity second = Host.started(H5Activity.class);
        first.sendEvent("miniAppExit", JSON.parseObject("{\"appId\":\"20210001\"}"), new Host.Page(first));
        assertTrue(second.isFinishing());
        assertFalse(first.isFinishing());
    }

    /** payAction on Alipay: no Alipay app here, PayTask's unpaid status goes back; other channels are refused. */
    @Test
    public void payActionReportsAlipaysStatus() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        H5Activity screen = Host.openPage("https://h.busapp.example/mini.html", null);
        Host.Page page = new Host.Page(screen);
        // channelId 2 is refused with the 暂不支持 toast; the next request uses channelId 1, which
        // goes to Alipay.
        screen.sendEvent("payAction", JSON.parseObject("{\"channelId\":\"2\",\"tn\":\"T1\"}"), page);
        assertEquals("暂不支持", ShadowToast.getTextOfLatestToast());
        screen.sendEvent("payAction", JSON.parseObject("{\"channelId\":\"1\",\"tn\":\"app_id=x&biz_content=y\"}"), page);
        // The Alipay answer arrives asynchronously, so the test waits until the page has any
        // result before reading it.
        Harness.until(() -> !page.results.isEmpty());
        assertEquals("1", page.last().getString("channelId"));
        // PayTask's unpaid answer: 4000, or 5000 when another payment ran within its 3 s guard
        assertTrue(page.last().getString("payStatus").matches("[45]000"));
    }
}
