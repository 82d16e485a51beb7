/*
 * Hosts MeFragment in a bare FragmentActivity and checks its name entry in both login states. When
 * logged in, the entry shows the nickname and opens UserInfoActivity. After the login is cleared
 * and the host is paused and resumed, it shows "未登录" and opens LoginActivity instead.
 */
package com.fenvolin.xiaomabus.module_me.mvp.ui.fragment;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.module_me.R;
import com.fenvolin.xiaomabus.module_me.mvp.ui.activity.LoginActivity;
import com.fenvolin.xiaomabus.module_me.mvp.ui.activity.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    @Test
    public void showsTheLoggedInNicknameAndItsEntryOpensTheProfileOrTheLogin() {
        Harness.login("13800000201");
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        MeFragment me = new MeFragment();
        // commitNow attaches the fragment at once, so its view can be read on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        TextView name = me.getView().findViewById(R.id.user_name);
        assertEquals("用户0201", name.getText().toString());
        name.performClick();
        assertEquals(UserInfoActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        LoginPreferences.getInstance().clear();
        // The test relies on the label being read again when the host resumes, so clearing the
        // login alone is not enough.
        controller.pause().resume();
        assertEquals("未登录", name.getText().toString());
        name.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
