/*
 * Exercises the app's JPush broadcast handling under Robolectric. Each intent is sent to the
 * application, and the main looper is idled so the receiver runs. The results are then read back
 * from the shared preferences helper and the shadow application's queue of started activities. The
 * steps depend on their order: the connection broadcast first, then a tapped notification with the
 * default process list, then another tap after the process list is replaced.
 */
package com.fenvolin.xiaomabus;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fenvolin.xiaomabus.commonres.util.SpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** JPush's connection broadcast stores the push token; a tapped notification opens the legacy main screen, or the launcher when the app is not running. */
    @Test
    public void connectionStoresTheTokenAndAnOpenedNotificationOpensTheApp() {
        app.sendBroadcast(jpush(JPushInterface.ACTION_CONNECTION_CHANGE));
        // Broadcasts are delivered on the main looper, so idling it is what lets the receiver run
        // before the assert reads the stored token.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(JPushInterface.getRegistrationID(app), SpHelper.getInstance().getString("user_push_token"));

        app.sendBroadcast(jpush(JPushInterface.ACTION_NOTIFICATION_OPENED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A process list that holds only the ':push' process means the app's own process is not
        // running, so this tap is expected to open the splash screen instead of the main screen.
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
        other.processName = app.getPackageName() + ":push";
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(other));
        app.sendBroadcast(jpush(JPushInterface.ACTION_NOTIFICATION_OPENED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashAdActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private Intent jpush(String action) {
        // Every intent carries the package name as its category, the way JPush aims a broadcast at
        // one app's receiver.
        return new Intent(action).addCategory(app.getPackageName());
    }
}
