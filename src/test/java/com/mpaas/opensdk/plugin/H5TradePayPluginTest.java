/*
 * Exercises the tradePay JSAPI of H5TradePayPlugin on a page opened by URL, reading its answers
 * through a Host.Page recorder. The tests cover four cases: the branch that needs the Alipay app
 * when none is installed, the hand-off of a tradeNO to PayTask, the parameter check, and the
 * private order-string builder, reached by reflection.
 */
package com.mpaas.opensdk.plugin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.fenvolin.xiaomabus.Harness;
import com.mpaas.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Method;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class H5TradePayPluginTest {

    /** With no Alipay app and forceUseApp the notice comes up, its button leads to the download page, the page gets 9999. */
    @Test
    public void forcedAppWithoutAlipayShowsTheNoticeAndAnswers9999() {
        H5Activity screen = Host.openPage("https://h5.example/pay", null);
        Host.Page page = new Host.Page(screen);
        screen.sendEvent("tradePay", JSON.parseObject("{\"forceUseApp\":true,\"tradeNO\":\"T100\"}"), page);

        // The 9999 answer is already on the page before the notice's button is touched.
        assertEquals("9999", page.last().getString("resultCode"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("无法完成付款", shadowOf(dialog).getTitle().toString());
        assertEquals("未检测到支付宝客户端，请安装支付宝后再付款", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued on the main looper, so the download page's start is recorded before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://ds.alipay.com", download.getDataString());
    }

    /** Otherwise the order goes to PayTask and its answer (unpaid here: 4000) comes back with its memo. */
    @Test
    public void tradeNoGoesToPayTaskAndItsResultComesBack() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        H5Activity screen = Host.openPage("https://h5.example/pay", null);
        Host.Page page = new Host.Page(screen);
        screen.sendEvent("tradePay", JSON.parseObject("{\"tradeNO\":\"T100\"}"), page);
        // PayTask answers later, so wait until the first result reaches the page.
        Harness.until(() -> !page.results.isEmpty());
        assertEquals("4000", page.last().getString("resultCode"));
        assertEquals("4000", page.last().getString("code"));
        assertEquals("支付订单失败", page.last().getString("memo"));
    }

    /** Neither orderStr nor tradeNO: INVALID_PARAM; a tradeNO makes the order string in the SDK's form. */
    @Test
    public void orderStringIsBuiltFromTheTradeNo() throws Exception {
        H5Activity screen = Host.openPage("https://h5.example/pay", null);
        Host.Page page = new Host.Page(screen);
        // An empty orderStr with no tradeNO fails the check; error 2 matches INVALID_PARAM, third
        // in H5Event.Error after NONE and NOT_FOUND.
        screen.sendEvent("tradePay", JSON.parseObject("{\"orderStr\":\"\"}"), page);
        assertEquals(2, page.last().getIntValue("error"));

        // buildOrderInfo is private and static, hence getDeclaredMethod, setAccessible and the
        // null receiver in invoke.
        Method build = H5TradePayPlugin.class.getDeclaredMethod("buildOrderInfo", String.class, Context.class, String.class, String.class);
        build.setAccessible(true);
        // With the last two arguments empty, the string holds only the app name, environment,
        // trade_no from the first argument and the biz type.
        assertEquals("app_name=\"alipay\"&appenv=\"appid=alipay^system=android^version=3.1.7\"&trade_no=\"T100\"&biz_type=\"trade\"",
                build.invoke(null, "T100", screen, "", ""));
    }
}
