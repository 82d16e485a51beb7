/*
 * Robolectric tests of the vendor push channels, with startChannel acting as the host's push core.
 * Each test sets the phone maker through ShadowBuild (and MIUI through a system property) and sets
 * the id the vendor SDK class will return. It then checks what reaches the app: the registration
 * intent a channel starts, the notifications a Xiaomi message produces, or the activity a tapped
 * notification opens. Channel classes keep per-process statics, so freshProcess clears them before
 * each test, and tests that set a vendor id reset it to null at the end.
 */
package com.alipay.pushsdk.thirdparty;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alipay.pushsdk.content.AliPushRcvService;
import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.thirdparty.huawei.HuaweiPushChannel;
import com.alipay.pushsdk.thirdparty.huawei.HuaweiPushProvider;
import com.alipay.pushsdk.thirdparty.oppo.OppoPushManager;
import com.alipay.pushsdk.thirdparty.vivo.VivoPushManager;
import com.alipay.pushsdk.thirdparty.xiaomi.XiaoMiHelper;
import com.alipay.pushsdk.thirdparty.xiaomi.XiaoMiMsgAdapter;
import com.alipay.pushsdk.thirdparty.xiaomi.XiaoMiProvider;
import com.alipay.pushsdk.thirdparty.xiaomi.XiaoMiThirdPushImpl;
import com.alipay.pushsdk.thirdparty.xiaomi.store.RegIdStore;
import com.alipay.pushsdk.util.NotifyDataHelper;
import com.fenvolin.xiaomabus.Harness;
import com.heytap.mcssdk.PushManager;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The vendor channels as the push core (the host, not in this app) drives them: the tests play
 * its part in startChannel.
 */
@RunWith(RobolectricTestRunner.class)
public class PushChannelsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        // XiaoMiHelper remembers its first register decision for the process, as
        // theMakerPicksTheChannelAndXiaomiNeedsMiui asserts; clearing it lets each test decide
        // afresh.
        XiaoMiHelper.shouldRegister = null;
        XiaoMiMsgAdapter.initialized = false;
        // The OPPO and vivo managers are singletons; nulling instance makes getInstance build a
        // new one, so one test's registration cannot suppress another's.
        ReflectionHelpers.setStaticField(OppoPushManager.class, "instance", null);
        ReflectionHelpers.setStaticField(VivoPushManager.class, "instance", null);
    }

    /** The host's part: the channel for this phone's maker, as the channel classes decide. */
    private static String startChannel(Context context) {
        // Order matters: the first maker that matches wins, and null means no channel was started.
        if (HuaweiPushChannel.isHuaweiDevice(context)) {
            new HuaweiPushProvider().createChannel().initialize(context);
            return "huawei";
        } else if (XiaoMiThirdPushImpl.isDeviceSupported(context)) {
            new XiaoMiProvider().createChannel().initialize(context);
            return "xiaomi";
        } else if (OppoPushManager.getInstance(context).isSupported()) {
            OppoPushManager.getInstance(context).register("oppo-key", "oppo-secret");
            return "oppo";
        } else if (VivoPushManager.getInstance(context).isSupported()) {
            VivoPushManager.getInstance(context).enablePush();
            return "vivo";
        }
        return null;
    }

    private static void miuiPhone(boolean miui) {
        ShadowBuild.setManufacturer("Xiaomi");
        // An empty MIUI version name is what makes a Xiaomi phone unsupported, as the null answers
        // in theMakerPicksTheChannelAndXiaomiNeedsMiui show.
        ShadowSystemProperties.override("ro.miui.ui.version.name", miui ? "V12" : "");
    }

    private void assertTokenReported(Intent intent, String token, PushOsType osType) {
        // The report is an intent to this package with a package-prefixed REGISTRATION_ID action,
        // the token and the channel's PushOsType value; a missing channel extra reads as 0.
        assertEquals(app.getPackageName() + ".push.action.REGISTRATION_ID", intent.getAction());
        assertEquals(app.getPackageName(), intent.getPackage());
        assertEquals(token, intent.getStringExtra("push_thirdpartytoken"));
        assertEquals(osType.value(), intent.getIntExtra("push_thirdchannel", 0));
    }

    private void deliver(MiPushMessage message, int type) {
        // Delivered as a package-restricted broadcast; receivers run only when the main looper is
        // idled, hence the next line.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.KEY_MESSAGE, message).putExtra(PushMessageReceiver.KEY_MESSAGE_TYPE, type));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MiPushMessage message(String id, String title, String content) {
        MiPushMessage message = new MiPushMessage();
        message.setMessageId(id);
        message.setTitle(title);
        message.setContent(content);
        return message;
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void huaweiPhoneConnectsHmsAndFetchesTheToken() {
        ShadowBuild.setManufacturer("HUAWEI");
        HuaweiPush.setRegisteredToken("hw-token-1");
        assertEquals("huawei", startChannel(app));
        // Success is judged by the AliPush log line that announces the token delivery.
        Harness.until(() -> ShadowLog.getLogsForTag("AliPush").stream()
                .anyMatch(log -> log.msg.equals("token is success will deliver to receiver token=true")));
        // Reset so the token does not leak into later tests.
        HuaweiPush.setRegisteredToken(null);
    }

    @Test
    public void xiaomiRegistersStoresTheIdAndHandsItToThePushCore() {
        miuiPhone(true);
        MiPushClient.setRegisteredId("mi-reg-1");
        assertEquals("xiaomi", startChannel(app));
        // Runs the work the channel posted to the main thread before the stored id and the report
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("mi-reg-1", RegIdStore.getRegId(app));
        Intent intent = shadowOf(app).getNextStartedService();
        // The report also carries the package name as a category.
        assertTrue(intent.getCategories().contains(app.getPackageName()));
        assertTokenReported(intent, "mi-reg-1", PushOsType.XIAOMI);
        MiPushClient.setRegisteredId(null);
    }

    @Test
    public void xiaomiPassThroughBecomesANotificationWhoseTapOpensTheLink() throws Exception {
        miuiPhone(true);
        // Content that is not JSON yields no notification at all.
        deliver(message("m0", null, "{not json"), PushMessageReceiver.TYPE_PASS_THROUGH);
        assertEquals(0, notifications().size());

        // Title, text and link all come from the JSON content, since the message itself has no
        // title.
        deliver(message("m1", null, "{\"title\":\"到站提醒\",\"content\":\"1路即将到站\",\"url\":\"https://h5.example/notice\"}"),
                PushMessageReceiver.TYPE_PASS_THROUGH);
        Notification notification = notifications().get(0);
        assertEquals("到站提醒", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("1路即将到站", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Firing the tap intent starts AliPushRcvService with SHOW_NOTIFICATION. Robolectric only
        // records that start, so the service is built and run by hand to see the activity it
        // opens.
        notification.contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedService();
        assertEquals(AliPushRcvService.class.getName(), tap.getComponent().getClassName());
        assertEquals(app.getPackageName() + ".push.action.SHOW_NOTIFICATION", tap.getAction());
        Robolectric.buildService(AliPushRcvService.class, tap).create().startCommand(0, 1);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://h5.example/notice", opened.getDataString());
    }

    @Test
    public void oppoRegistersOnceAndReportsTheRegisterId() {
        ShadowBuild.setManufacturer("OPPO");
        PushManager.setRegisteredId("oppo-reg-1");
        assertEquals("oppo", startChannel(app));
        // A second register call on the same manager; the null check below proves it reports
        // nothing new.
        OppoPushManager.getInstance(app).register("oppo-key", "oppo-secret");
        shadowOf(Looper.getMainLooper()).idle();
        assertTokenReported(shadowOf(app).getNextStartedService(), "oppo-reg-1", PushOsType.OPPO);
        assertNull(shadowOf(app).getNextStartedService());
        PushManager.setRegisteredId(null);
    }

    @Test
    public void vivoTurnsOnPushAndReportsTheRegId() {
        ShadowBuild.setManufacturer("vivo");
        PushClient.setRegisteredId("vivo-reg-1");
        assertEquals("vivo", startChannel(app));
        shadowOf(Looper.getMainLooper()).idle();
        assertTokenReported(shadowOf(app).getNextStartedService(), "vivo-reg-1", PushOsType.VIVO);
        PushClient.setRegisteredId(null);
    }

    @Test
    public void theMakerPicksTheChannelAndXiaomiNeedsMiui() {
        // Google matches no maker, and a Xiaomi phone without MIUI gets no channel either. That
        // answer sticks even after MIUI appears, until shouldRegister is cleared. Both HUAWEI and
        // huawei select the Huawei channel.
        ShadowBuild.setManufacturer("Google");
        assertNull(startChannel(app));
        miuiPhone(false);
        assertNull(startChannel(app));
        miuiPhone(true);
        assertNull("the first answer is kept for the process", startChannel(app));
        XiaoMiHelper.shouldRegister = null;
        assertEquals("xiaomi", startChannel(app));
        ShadowBuild.setManufacturer("huawei");
        assertEquals("huawei", startChannel(app));
    }

    @Test
    public void aXiaomiPhoneWithoutMiuiDropsThePassThroughMessage() {
        // Without MIUI even a valid JSON message is dropped.
        miuiPhone(false);
        deliver(message("m1", "t", "{\"content\":\"1路即将到站\"}"), PushMessageReceiver.TYPE_PASS_THROUGH);
        assertEquals(0, notifications().size());
    }

    @Test
    public void notifierInfoIsReadFromTheMessageAndItsJsonContent() throws Exception {
        // A JSON object with a title but no content is rejected.
        assertThrows(JSONException.class, () -> NotifyDataHelper.fromJson(new JSONObject("{\"title\":\"t\"}")));

        // Content and link come from the JSON, and the title comes from the message when the JSON
        // has none.
        NotifierInfo info = NotifierInfo.create(message("m2", "站点通知", "{\"content\":\"2路改道\",\"url\":\"app://line\"}"), false);
        assertEquals("m2", info.getId());
        assertEquals("站点通知", info.getTitle());
        assertEquals("2路改道", info.getContent());
        assertEquals("app://line", info.getUrl());

        // Here the JSON title replaces the message title, and with no JSON content the message
        // description fills the text.
        MiPushMessage linkOnly = message("m4", "到站", "{\"title\":\"4路改道\",\"url\":\"app://line\"}");
        linkOnly.setDescription("4路改走中山路");
        info = NotifierInfo.create(linkOnly, false);
        assertEquals("4路改道", info.getTitle());
        assertEquals("4路改走中山路", info.getContent());
        assertEquals("app://line", info.getUrl());

        // With empty content the description becomes the text and there is no link. A click on
        // such a notification starts the service with the clicked flag and the info serialized in
        // the intent.
        MiPushMessage plain = message("m3", "到站", "");
        plain.setDescription("3路已到站");
        deliver(plain, PushMessageReceiver.TYPE_NOTIFICATION_CLICKED);
        Intent clicked = shadowOf(app).getNextStartedService();
        assertTrue(clicked.getBooleanExtra(AliPushRcvService.EXTRA_CLICKED, false));
        info = (NotifierInfo) clicked.getSerializableExtra(AliPushRcvService.EXTRA_NOTIFIER_INFO);
        assertEquals("3路已到站", info.getContent());
        assertNull(info.getUrl());
    }
}
