/*
 * Runs AlarmService's arrival-reminder polling under Robolectric against the server Harness
 * starts, with server time pinned to EIGHT_AM so that bus positions are predictable. RxJava's
 * computation scheduler is swapped for a TestScheduler, so poll ticks fire only when the test
 * advances the clock. Reminder rows are written straight into the database through the DAO. The
 * test reads them back with LineDetailHorizontalActivityTest's reminder helper to see which
 * reminders a poll cleared, and reads the posted notification through the NotificationManager
 * shadow.
 */
package com.fenvolin.xiaomabus.module_home.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.commonres.account.SettingsPreferences;
import com.fenvolin.xiaomabus.commonres.db.bean.ArrivalReminder;
import com.fenvolin.xiaomabus.commonres.db.manager.DaoProvider;
import com.fenvolin.xiaomabus.server.HomeEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static com.fenvolin.xiaomabus.module_home.mvp.ui.activity.LineDetailHorizontalActivityTest.EIGHT_AM;
import static com.fenvolin.xiaomabus.module_home.mvp.ui.activity.LineDetailHorizontalActivityTest.reminder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {

    /**
     * Virtual time for every computation-scheduler task; nothing scheduled on it runs until
     * advanceTimeBy moves it.
     */
    private final TestScheduler clock = new TestScheduler();
    private final NotificationManager notifications = (NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() {
        // Every request for the computation scheduler returns clock, so the service's timers
        // follow virtual time; tearDown resets the plugins so later tests get real schedulers
        // again.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // fixedTime is static, so it outlives this test unless tearDown nulls it.
        HomeEndpoints.fixedTime = EIGHT_AM;
        Harness.startServer();
        // Robolectric's player knows no media by itself; this gives every source a 300 ms duration
        // and no preparation delay, so a reminder ring can play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        HomeEndpoints.fixedTime = null;
    }

    /**
     * Polled every 10 s (frequency 1), a reminder at 人民广场 (stop 4 of 1路) fires once a bus is
     * the set number of stops away (0: a bus is on its way to stop 4 at 08:00:30), then is cleared;
     * one at 中山路口 with 1 stop set finds no bus at stop 2 and stays.
     */
    @Test
    public void notifiesWhenABusIsTheSetStopsAwayThenClearsThatReminder() throws InterruptedException {
        // Frequency 1 is the 10-second poll described above; remind 0 means alert when the bus is
        // zero stops away.
        SettingsPreferences.getInstance().setRefreshFrequency(1);
        SettingsPreferences.getInstance().setRemind(0);
        store("S05", "人民广场", 4);
        // Called directly with a null intent on a created service instead of going through
        // startService.
        Robolectric.buildService(AlarmService.class).create().get().onHandleIntent(null);
        // A real pause before the virtual clock moves, for work that the clock does not drive.
        Thread.sleep(500);
        // At 9 s the 10-second tick has not yet fired, so the reminder must still be on.
        clock.advanceTimeBy(9, TimeUnit.SECONDS);
        Harness.until(() -> true);
        assertTrue(reminder("L001", "S05").isRemind());
        // The tenth second reaches the first tick; the poll finds a bus heading to stop 4 and
        // clears the reminder.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        Harness.until(() -> !reminder("L001", "S05").isRemind());
        Harness.until(() -> shadowOf(notifications).size() == 1);
        // The notification is looked up by tag "L001" (the line id) and id 100.
        Notification notification = shadowOf(notifications).getNotification("L001", 100);
        assertEquals("到站提醒", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("1路即将到达人民广场站", notification.extras.getString(Notification.EXTRA_TEXT));

        // With 1 stop set and order 3, the poll looks at stop 3 − 1 = 2, where no bus is, so this
        // reminder should survive.
        SettingsPreferences.getInstance().setRemind(1);
        store("S03", "中山路口", 3);
        // Two more ticks, 20 s of virtual time, give the second reminder two chances to fire.
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        Harness.until(() -> true);
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        Harness.until(() -> true);
        assertTrue(reminder("L001", "S03").isRemind());
        assertFalse(reminder("L001", "S05").isRemind());
        // Still one notification, so neither further tick posted a second one.
        assertEquals(1, shadowOf(notifications).size());
    }

    /**
     * insertOrReplace keys on the row, so storing the same stop twice overwrites it; every row is
     * on line L001 and created with both flags true and the current time.
     */
    private static void store(String stopId, String stopName, int order) {
        DaoProvider.getDaoSession().getLineDao().insertOrReplace(new ArrivalReminder("L001", stopId, stopName, order,
                true, true, ArrivalReminder.currentTime(), ArrivalReminder.currentTime(), 114.5, 38.04));
    }
}
