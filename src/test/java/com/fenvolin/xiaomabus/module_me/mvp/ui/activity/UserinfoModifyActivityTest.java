/*
 * Checks nickname saving in UserinfoModifyActivity, which is triggered by the title bar's right
 * text. The first test checks that the new name is stored locally and on the server; logging in
 * again reads the server's copy. The second test restores an older token that a later login
 * replaced. The save then shows "账号在其他设备登录", publishes code 999999998 on the EventBus, and leaves
 * the local nickname unchanged.
 */
package com.fenvolin.xiaomabus.module_me.mvp.ui.activity;

import android.widget.EditText;

import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.architecture.event.EventMessage;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.entity.LoginInfo;
import com.fenvolin.xiaomabus.module_me.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class UserinfoModifyActivityTest {

    /**
     * Codes collected by onEvent, only while this instance is registered on the default bus.
     */
    private final List<Integer> events = new ArrayList<>();

    /**
     * EventBus finds this subscriber method by reflection, so it can stay private.
     */
    @Subscriber
    private void onEvent(EventMessage message) {
        events.add(message.getCode());
    }

    @Test
    public void savesTheNicknameOnTheServerAndLocally() {
        Harness.login("13800000501");
        UserinfoModifyActivity screen = save("小马哥");
        Harness.until(screen::isFinishing);
        assertEquals("小马哥", LoginPreferences.getInstance().getNickName());
        // Logging in again returns the server's account, which proves the name was saved there and
        // not only locally.
        assertEquals("小马哥", Harness.login("13800000501").getLoginAccount().getNickName());
    }

    @Test
    public void aTokenReplacedByALaterLoginForcesLogout() {
        // The second login replaces the first token on the server; putting the first one back
        // locally makes the next request use a token the server no longer accepts.
        LoginInfo first = Harness.login("13800000502");
        Harness.login("13800000502");
        LoginPreferences.getInstance().saveLoginInfo(first);
        EventBus.getDefault().register(this);
        try {
            UserinfoModifyActivity screen = save("新名字");
            Harness.until(() -> "账号在其他设备登录".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(999999998, (int) events.get(0));
            assertFalse(screen.isFinishing());
            // The seeded name, "用户" plus the phone's last four digits (0502), is unchanged.
            assertEquals("用户0502", LoginPreferences.getInstance().getNickName());
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving this instance on the
            // default bus for later tests.
            EventBus.getDefault().unregister(this);
        }
    }

    private static UserinfoModifyActivity save(String nickName) {
        UserinfoModifyActivity screen = Robolectric.buildActivity(UserinfoModifyActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.user_nickname)).setText(nickName);
        screen.findViewById(R.id.titleRightText).performClick();
        return screen;
    }
}
