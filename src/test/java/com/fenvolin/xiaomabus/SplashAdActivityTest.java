/*
 * Walks the splash screen through its first-launch flow, driving the real activity under
 * Robolectric. The steps are the agreement dialog, the permission request and the countdown. The
 * agreement flag and the cached ad live in the SpHelper singleton, so each test sets them before
 * building the activity and the @After method resets them. Started screens are read off the shadow
 * application's queue, which the started and assertPage helpers consume. Each check therefore sees
 * only the intents started since the previous one.
 */
package com.fenvolin.xiaomabus;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.fenvolin.xiaomabus.commonres.entity.CommonMsgBean;
import com.fenvolin.xiaomabus.commonres.util.SpHelper;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashAdActivityTest {

    /**
     * The preference key under which the splash screen records that the user has agreed.
     */
    private static final String AGREED = "sp_key_has_agree_splash_agreement";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The flag and the cached ad persist in SpHelper between tests, so both are reset after each
     * one.
     */
    @After
    public void forget() {
        SpHelper.getInstance().putBoolean(AGREED, false);
        SpHelper.getInstance().putObject("SPLASH_AD_KEY", null);
    }

    /** First launch: the agreement (its links open the H5 pages), agree, the permissions, the countdown, the main screen. */
    @Test
    public void agreementThenPermissionsThenCountdownOpenTheMainScreen() {
        SpHelper.getInstance().putBoolean(AGREED, false);
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.tv_content);
        // The spans follow their order in the text: the first is expected to open the user
        // protocol page and the second the owner protocol page.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(content);
        assertPage("https://h.busapp.example/protocol.html");
        links[1].onClick(content);
        assertPage("https://h.busapp.example/protocolOwner.html");

        dialog.findViewById(R.id.tv_agree).performClick();
        assertTrue(SpHelper.getInstance().getBoolean(AGREED));
        // Agreeing triggers the permission request; the shadow activity records it instead of
        // showing a system dialog.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(asked.requestedPermissions));
        allow(splash, asked);
        TextView countDown = splash.findViewById(R.id.tv_count_down);
        assertTrue(countDown.getText().toString().startsWith("跳过"));
        // Six seconds of main-looper time lets the countdown run out, and the main screen must
        // then be the only screen started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Arrays.asList(NewUIMainActivity.class.getName()), started());
        assertTrue(splash.isFinishing());
    }

    /** Declining closes the screen and leaves the agreement to be asked again. */
    @Test
    public void declineClosesTheScreen() {
        SpHelper.getInstance().putBoolean(AGREED, false);
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_un_agree).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(SpHelper.getInstance().getBoolean(AGREED));
        assertEquals(Arrays.asList(), started());
    }

    /** Storage granted before, location asked now: the ad is shown twice but the main screen opens once. */
    @Test
    public void onlyOneCountdownOpensTheMainScreen() {
        SpHelper.getInstance().putBoolean(AGREED, true);
        // Storage is granted in advance, so only location is asked for; the ad is then shown
        // twice, and 12 seconds leaves room for two countdowns to finish.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        allow(splash, shadowOf(splash).getLastRequestedPermission());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(Arrays.asList(NewUIMainActivity.class.getName()), started());
    }

    /** The cached ad: a tap opens the main screen and then the ad's page; the skip label opens the main screen. */
    @Test
    public void cachedAdOpensItsPageAndSkipOpensTheMainScreen() {
        SpHelper.getInstance().putBoolean(AGREED, true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The cached ad is stored as a CommonMsgBean parsed from JSON, so the splash screen finds
        // it already in place when it is built.
        SpHelper.getInstance().putObject("SPLASH_AD_KEY", new Gson().fromJson("{\"title\":\"扫码乘车\",\"description\":\"开通乘车码\","
                + "\"bannerImageUrl\":\"http://127.0.0.1:1/ad.png\",\"detailUrl\":\"https://h.busapp.example/a.html\",\"jumpTypeInt\":1}",
                CommonMsgBean.class));
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        splash.findViewById(R.id.iv_ad).performClick();
        assertPage("https://h.busapp.example/a.html");
        // The main screen opens before the ad's page. started() therefore reads it after
        // assertPage has consumed the later page intent.
        assertEquals(Arrays.asList(NewUIMainActivity.class.getName()), started());
        assertTrue(splash.isFinishing());

        // A second launch with the same cached ad checks the skip label on its own.
        SplashAdActivity again = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        again.findViewById(R.id.tv_count_down).performClick();
        assertEquals(Arrays.asList(NewUIMainActivity.class.getName()), started());
    }

    /** The screens started since the last call, oldest first (the permission requests aside). */
    private List<String> started() {
        // Intents are popped until the queue is empty, so a later call sees only newer starts.
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) {
                // Popping returns the newest intent first, so inserting at index 0 puts the names
                // back in oldest-first order. Intents without a component, such as the permission
                // requests, are dropped.
                names.add(0, i.getComponent().getClassName());
            }
        }
        return names;
    }

    /**
     * Consumes the next started intent, so its calls must follow the order in which the pages were
     * opened. The intent must target H5Activity and carry the given address in its "url" extra.
     */
    private void assertPage(String url) {
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("url"));
    }

    /**
     * Grants in the shadow application first, so permission checks made inside the callback see
     * them. The result is then delivered with every requested permission marked as granted.
     */
    private void allow(SplashAdActivity splash, ShadowActivity.PermissionsRequest asked) {
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
    }
}
