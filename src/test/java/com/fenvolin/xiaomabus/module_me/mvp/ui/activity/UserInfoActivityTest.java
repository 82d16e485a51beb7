/*
 * Follows the avatar change from UserInfoActivity through the picture picker to the server. The
 * test opens PictureSelectActivity with the intent the screen started. It writes a PNG into the
 * cache and answers the picker's own request with that file's URI. It then passes the picker's
 * result back to UserInfoActivity. Once LoginPreferences holds an avatar URL, the bytes downloaded
 * from that URL must equal the file the picker handed back.
 */
package com.fenvolin.xiaomabus.module_me.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.module_me.R;
import com.wildma.pictureselector.PictureSelectActivity;
import com.wildma.pictureselector.PictureSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Test
    public void pickedAvatarIsUploadedStoredAndServedBack() throws Exception {
        Harness.login("13800000401");
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        screen.findViewById(R.id.user_avatar_modify).performClick();
        // This is the picker intent, and it is also the request used when the result is fed back
        // below.
        Intent pick = shadowOf(screen).getNextStartedActivity();

        PictureSelectActivity picker = Robolectric.buildActivity(PictureSelectActivity.class, pick).setup().get();
        File photo = new File(screen.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A plain 300×200 ARGB bitmap saved as PNG gives the picker a real image file to work
            // on.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity pickerShadow = shadowOf(picker);
        // The picker's next started activity is its own image request, answered with RESULT_OK and
        // the file URI.
        pickerShadow.receiveResult(pickerShadow.getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        assertTrue(picker.isFinishing());
        Intent picked = pickerShadow.getResultIntent();
        // The picker's result code and intent are forwarded to the screen as the answer to its
        // original pick intent.
        shadowOf(screen).receiveResult(pick, pickerShadow.getResultCode(), picked);

        Harness.until(() -> !TextUtils.isEmpty(LoginPreferences.getInstance().getAvatar()));
        // The comparison uses the file at PICTURE_PATH, not photo.png, because that path is what
        // the screen received.
        byte[] sent = Files.readAllBytes(new File(picked.getStringExtra(PictureSelector.PICTURE_PATH)).toPath());
        // Downloads the avatar from the stored URL, so this checks what the server actually
        // serves.
        try (InputStream in = new URL(LoginPreferences.getInstance().getAvatar()).openStream()) {
            assertArrayEquals(sent, in.readAllBytes());
        }
    }
}
