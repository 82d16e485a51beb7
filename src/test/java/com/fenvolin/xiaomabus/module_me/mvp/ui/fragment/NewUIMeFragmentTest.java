/*
 * Checks NewUIMeFragment, obtained through getDelegate and hosted in a bare FragmentActivity, in
 * both login states. When logged in, it shows the nickname and the server's unread count of 5.
 * Each entry opens its screen, and opening messages hides the count. When logged out, the
 * login-only entries open LoginActivity, while the card package still opens directly. A
 * "user_login" local broadcast makes the fragment upload the JPush registration id for the newly
 * logged-in phone number.
 */
package com.fenvolin.xiaomabus.module_me.mvp.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.web.ui.H5WebActivity;
import com.fenvolin.xiaomabus.module_common.mvp.ui.activity.CardPackageActivity;
import com.fenvolin.xiaomabus.module_common.mvp.ui.activity.CommonAddressActivity;
import com.fenvolin.xiaomabus.module_common.mvp.ui.activity.RidingRecordActivity;
import com.fenvolin.xiaomabus.module_me.R;
import com.fenvolin.xiaomabus.module_me.mvp.ui.activity.AboutActivity;
import com.fenvolin.xiaomabus.module_me.mvp.ui.activity.LoginActivity;
import com.fenvolin.xiaomabus.module_me.mvp.ui.activity.MessageActivity;
import com.fenvolin.xiaomabus.module_me.mvp.ui.activity.SettingsActivity;
import com.fenvolin.xiaomabus.server.CommonEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewUIMeFragmentTest {

    /**
     * These three fields are set by open() and used by the helpers below.
     */
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity host;
    private NewUIMeFragment me;

    private void open() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = controller.get();
        me = NewUIMeFragment.getDelegate();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
    }

    /** Logged in: the profile, the server's unread count (3 notices, 2 welcome messages), each entry's screen. */
    @Test
    public void showsTheProfileAndUnreadCountAndEachEntryOpensItsScreen() {
        Harness.login("13800000911");
        // The storage permissions are granted before open(), so they are already held when the
        // fragment starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open();
        assertEquals("用户0911", text(R.id.tv_nickname));
        TextView count = me.getView().findViewById(R.id.tv_message_count);
        // The unread count arrives asynchronously and the badge stays hidden until then; 3 notices
        // plus 2 welcome messages give 5.
        Harness.until(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("5", count.getText().toString());

        assertOpens(R.id.rl_riding_record, RidingRecordActivity.class.getName());
        assertOpens(R.id.ll_me_card_package, CardPackageActivity.class.getName());
        assertOpens(R.id.rl_common_address, CommonAddressActivity.class.getName());
        assertOpens(R.id.rl_setting, SettingsActivity.class.getName());
        assertOpens(R.id.rl_about, AboutActivity.class.getName());
        assertEquals("帮助与反馈", assertOpens(R.id.rl_help, H5WebActivity.class.getName()).getStringExtra("title"));
        Intent buyRecord = assertOpens(R.id.rl_buy_record, H5Activity.class.getName());
        // The buy-record entry opens the mini-program host with a fixed app id and the order-list
        // page.
        assertEquals("YOUR_MINI_APP_ID", buyRecord.getStringExtra("appId"));
        assertEquals("pages/orderList/orderList", buyRecord.getStringExtra("page"));

        assertOpens(R.id.ll_message, MessageActivity.class.getName());
        // Opening the messages screen clears the unread count, which hides the badge.
        Harness.until(() -> count.getVisibility() == View.GONE);
    }

    /** Logged out: "未登录", and the entries that need a login open LoginActivity; a login broadcast uploads the push token. */
    @Test
    public void loggedOutEntriesOpenLoginAndALoginUploadsThePushToken() {
        // Starts the server and clears the login so that the fragment opens logged out.
        Harness.startServer();
        LoginPreferences.getInstance().clear();
        open();
        assertEquals("未登录", text(R.id.tv_nickname));
        assertOpens(R.id.tv_edit_user, LoginActivity.class.getName());
        assertOpens(R.id.rl_riding_record, LoginActivity.class.getName());
        assertOpens(R.id.rl_buy_record, LoginActivity.class.getName());
        // The card package opens without a login, unlike the three entries above it.
        assertOpens(R.id.ll_me_card_package, CardPackageActivity.class.getName());

        Harness.login("13800000912");
        // The fragment listens for the local "user_login" action; sending it after Harness.login
        // triggers the push-token upload.
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("user_login"));
        String token = JPushInterface.getRegistrationID(host);
        // Waits until the server has recorded the same registration id for this phone number.
        Harness.until(() -> token.equals(CommonEndpoints.pushTokenOf("13800000912")));
        controller.pause().resume();
        assertEquals("用户0912", text(R.id.tv_nickname));
    }

    private Intent assertOpens(int id, String activity) {
        me.getView().findViewById(id).performClick();
        // Takes the oldest entry from the application's queue of started activities, so each call
        // checks the activity started by the click just before it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(activity, intent.getComponent().getClassName());
        return intent;
    }

    private String text(int id) {
        return ((TextView) me.getView().findViewById(id)).getText().toString();
    }
}
