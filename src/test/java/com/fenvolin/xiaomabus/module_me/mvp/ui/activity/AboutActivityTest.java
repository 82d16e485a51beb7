/*
 * Checks AboutActivity against the server that Harness starts. The first test covers the version
 * check: the screen notices that the server offers a newer version and shows a red dot. The update
 * entry then opens a dialog naming that version, and its positive button starts an ACTION_VIEW
 * intent on the APK link. The second test covers the feedback entry, which launches H5WebActivity,
 * and checks that page's title.
 */
package com.fenvolin.xiaomabus.module_me.mvp.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.commonres.web.ui.H5WebActivity;
import com.fenvolin.xiaomabus.module_me.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Before
    public void setUp() {
        Harness.startServer();
    }

    @Test
    public void offersTheNewerServerVersionAndOpensItsDownload() {
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView version = screen.findViewById(R.id.tv_version);
        // The version check finishes asynchronously, so the label is polled until it changes.
        Harness.until(() -> "检测到有新版本".equals(version.getText().toString()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_red_point).getVisibility());

        screen.findViewById(R.id.toUpdate).performClick();
        // The dialog may appear only after a server round trip, hence the wait before casting.
        Harness.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 3.1.8", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent download = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // Only the path is checked, because the host part depends on where the server runs.
        assertTrue(download.getDataString().endsWith("/app/files/apk/xiaomabus-3.1.8.apk"));
    }

    @Test
    public void feedbackEntryOpensTheHelpPageWithItsTitle() {
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        screen.findViewById(R.id.toFeedback).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // The started intent is turned into a real activity so that the title it sets from the
        // intent can be read.
        H5WebActivity page = Robolectric.buildActivity(H5WebActivity.class, intent).setup().get();
        assertEquals("意见反馈", ((TextView) page.findViewById(R.id.h5_title)).getText().toString());
    }
}
