/*
 * Tests the new main screen's tabs, restore, intent index, double-back exit, update dialog,
 * push-token upload and forced logout. The server is seeded through Harness.login. Each test opens
 * the activity through a controller, and closeAndLogOut destroys it and clears the login. Results
 * that arrive later are waited for with Harness.until or by idling the main looper. Fragments are
 * checked by tag and visibility, dialogs by their title or message text.
 */
package com.fenvolin.xiaomabus;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.entity.LoginInfo;
import com.fenvolin.xiaomabus.module_me.mvp.ui.activity.LoginActivity;
import com.fenvolin.xiaomabus.server.CommonEndpoints;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewUIMainActivityTest {

    /**
     * The controller is kept so that the test can recreate the activity and send it intents, and
     * so that closeAndLogOut can destroy it.
     */
    private ActivityController<NewUIMainActivity> controller;

    @After
    public void closeAndLogOut() {
        // Destroying the activity unregisters it from the bus. The login is then cleared so the
        // next test starts logged out.
        controller.pause().stop().destroy();
        LoginPreferences.getInstance().clear();
    }

    /** The main screen as the splash opens it (its destruction after the test unregisters it from the bus). */
    private NewUIMainActivity open() {
        controller = Robolectric.buildActivity(NewUIMainActivity.class).setup();
        return controller.get();
    }

    /** Home first; each tab opens; pay sends a logged-out user to login; a recreated screen shows one tab; "index" switches; double back exits. */
    @Test
    public void tabsIndexAndDoubleBack() {
        Harness.startServer();
        // Logged out, so the pay tab opens login instead of a page.
        LoginPreferences.getInstance().clear();
        NewUIMainActivity main = open();
        assertTrue(shown(main, "home_page"));

        main.findViewById(R.id.btn_gjly_page).performClick();
        assertTrue(shown(main, "trip_page"));
        assertFalse(shown(main, "home_page"));
        main.findViewById(R.id.btn_take_bus).performClick();
        // The trip tab stays shown, and its underline stays visible while login opens.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown(main, "trip_page"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_gjly_line).getVisibility());
        main.findViewById(R.id.btn_mine).performClick();
        assertTrue(shown(main, "me_page"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_me_line).getVisibility());

        // After recreation the restored screen shows home, and exactly one fragment in tab_content
        // is visible; restored tab fragments are not left showing.
        controller.recreate();
        main = controller.get();
        assertTrue(shown(main, "home_page"));
        int tabsShown = 0;
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            tabsShown += tab.getId() == R.id.tab_content && !tab.isHidden() ? 1 : 0;
        }
        assertEquals(1, tabsShown);

        // An intent with index 0 switches the running screen back to home.
        controller.newIntent(new Intent(main, NewUIMainActivity.class).putExtra("index", 0));
        assertTrue(shown(main, "home_page"));
        assertFalse(shown(main, "me_page"));

        // The first back press only shows the press-again-to-exit toast; a second one finishes the
        // activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /** The server offers a newer version: the update dialog. A logged-in user's push token reaches the server. The token-invalid broadcast is logged. */
    @Test
    public void updateDialogPushTokenAndTokenInvalidBroadcast() {
        // Logged in, the app's update check brings up the new-version dialog.
        LoginInfo user = Harness.login("13800000154");
        NewUIMainActivity main = open();
        Harness.until(() -> dialog("发现新版本 3.1.8") != null);
        String account = user.getLoginAccount().getLoginAccountId();
        // This polls until the server has recorded a push token for the account, which must equal
        // the JPush registration id.
        Harness.until(() -> CommonEndpoints.pushTokenOf(account) != null);
        assertEquals(JPushInterface.getRegistrationID(main), CommonEndpoints.pushTokenOf(account));

        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("com.alipay.android.phone.inside.LOGIN_TOKEN_INVALID"));
        // The local broadcast is delivered on the main looper, so the looper is idled before the
        // log is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(l -> l.msg.endsWith("登陆令牌无效")));
    }

    /** The session was taken over on another device (60003): logged out, the dialog leads to login. */
    @Test
    public void replacedSessionLogsOutAndLeadsToLogin() {
        // A second login with the same phone replaces the first session. The first login's info is
        // then saved back, so the app's requests use the replaced session, which the server
        // answers with 60003.
        LoginInfo first = Harness.login("13800000155");
        Harness.login("13800000155");
        LoginPreferences.getInstance().saveLoginInfo(first);
        NewUIMainActivity main = open();
        Harness.until(() -> dialog("账号在其他设备登录") != null);
        // The app has already logged the user out by the time the dialog shows.
        assertFalse(LoginPreferences.getInstance().isLoggedIn());
        ((AlertDialog) dialog("账号在其他设备登录")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's work on the main looper run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next;
        // Other activities may have been started first, so started intents are taken off until one
        // for LoginActivity appears or none are left.
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null || !LoginActivity.class.getName().equals(next.getComponent().getClassName())));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    private static boolean shown(NewUIMainActivity main, String tag) {
        // The looper is idled first, so pending fragment transactions run before the lookup.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        FragmentManager fm = main.getSupportFragmentManager();
        return fm.findFragmentByTag(tag) != null && !fm.findFragmentByTag(tag).isHidden();
    }

    /** The shown dialog with this title or message. */
    private static Dialog dialog(String text) {
        // Only dialogs that are still showing count. Both the title view and the message view are
        // compared, so either one may carry the text.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            for (int id : new int[]{R.id.alertTitle, android.R.id.message}) {
                View v = d.findViewById(id);
                if (d.isShowing() && v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                    return d;
                }
            }
        }
        return null;
    }
}
