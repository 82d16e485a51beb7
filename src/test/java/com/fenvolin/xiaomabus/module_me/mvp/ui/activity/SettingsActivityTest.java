/*
 * Checks that SettingsActivity shows the values stored in the SettingsPreferences singleton and
 * writes the user's choices back to it. The choose helper opens an option dialog, clicks a row and
 * presses confirm. A second screen opened afterwards must show the stored values. The logout test
 * checks that the logout button clears the login, finishes the screen and is hidden on the next
 * screen.
 */
package com.fenvolin.xiaomabus.module_me.mvp.ui.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.account.SettingsPreferences;
import com.fenvolin.xiaomabus.module_me.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void storesTheChosenRefreshReminderAndRingAndShowsThemAgain() {
        SettingsPreferences settings = SettingsPreferences.getInstance();
        // The values are preset so that the test starts from a known state rather than whatever an
        // earlier test stored.
        settings.setRefreshFrequency(0);
        settings.setRemind(0);
        // The ring is stored as comma-separated fields, and the label shows the first one, so this
        // string displays "叮咚".
        settings.setRemindRing("叮咚,/sdcard/ring.mp3,1");
        // the ring preview plays through Robolectric's player, which knows no media by itself
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        SettingsActivity screen = open();
        assertEquals("叮咚", text(screen, R.id.remind_ring_text));

        // Option 2 stores frequency 2, shown as "每15秒"; option 3 of the reminder list stores 3,
        // shown as "提前3站".
        choose(screen, R.id.toRefresh, 2);
        choose(screen, R.id.toRemind, 3);
        // Option 0 of the ring list stores an empty string, which the screen shows as "默认提示音".
        choose(screen, R.id.toRemindRing, 0);
        assertEquals(2, settings.getRefreshFrequency());
        assertEquals(3, settings.getRemind());
        assertEquals("", settings.getRemindRing());

        SettingsActivity again = open();
        assertEquals("每15秒", text(again, R.id.refresh_text));
        assertEquals("提前3站", text(again, R.id.remind_text));
        assertEquals("默认提示音", text(again, R.id.remind_ring_text));
    }

    @Test
    public void logoutClearsTheLogin() {
        Harness.login("13800000601");
        SettingsActivity screen = open();
        // The logout button is visible only while logged in; the end of this test checks it is
        // GONE afterwards.
        View logout = screen.findViewById(R.id.bnt_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        assertFalse(LoginPreferences.getInstance().isLoggedIn());
        // The token is cleared to an empty string, not null.
        assertEquals("", LoginPreferences.getInstance().getToken());
        assertTrue(screen.isFinishing());
        SettingsActivity again = open();
        assertEquals(View.GONE, again.findViewById(R.id.bnt_logout).getVisibility());
    }

    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static void choose(SettingsActivity screen, int entry, int position) {
        screen.findViewById(entry).performClick();
        // getLatestDialog relies on the click having shown the option dialog at once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.option_list);
        // performItemClick needs a row view, so the adapter builds one for the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        dialog.findViewById(R.id.option_confirm).performClick();
    }

    private static String text(SettingsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
