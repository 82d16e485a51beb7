/*
 * Drives WelcomeActivity under Robolectric against the server that Harness.startServer brings up,
 * and checks where the splash ad's countdown label and the ad image send the user. Each test
 * builds the activity through setup(), waits on a view condition through Harness.until, and then
 * reads started activities from the application's shadow, which hands them out in the order they
 * were started.
 */
package com.fenvolin.xiaomabus.mvp.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.NewUIMainActivity;
import com.fenvolin.xiaomabus.R;
import com.fenvolin.xiaomabus.commonres.web.ui.H5WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * The application's shadow records every activity the welcome screen starts, so the tests read
     * the intents here and not from the activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The server's splash ad with its countdown; skipping opens the main screen once, though the countdown still ends. */
    @Test
    public void adCountdownAndSkipOpenTheMainScreenOnce() throws Exception {
        Harness.startServer();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TextView countDown = welcome.findViewById(R.id.countDown);
        // The label can be hidden or empty before the ad arrives, so the first text check waits
        // for both conditions.
        Harness.until(() -> countDown.getVisibility() == View.VISIBLE && countDown.getText().length() > 0);
        assertEquals("跳过 2S", countDown.getText().toString());
        countDown.performClick();
        assertEquals(NewUIMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // After the skip, the countdown still runs down to zero. The sleep and the idle of the
        // main looper let any start tied to the countdown's end run, so the null check shows that
        // no second main-screen start follows.
        Harness.until(() -> "跳过 0S".equals(countDown.getText().toString()));
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A tap on the ad opens the main screen and the ad's page. */
    @Test
    public void adTapOpensItsPage() {
        Harness.startServer();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View ad = welcome.findViewById(R.id.iv_ad_img);
        // The test treats a click listener on the image as the sign that the ad is ready to tap.
        Harness.until(ad::hasOnClickListeners);
        ad.performClick();
        // Starts come out in the order they were made: the ad's web page with its title extra
        // first, then the main screen.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(H5WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("扫码乘车 一元出行", page.getStringExtra("title"));
        assertEquals(NewUIMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
