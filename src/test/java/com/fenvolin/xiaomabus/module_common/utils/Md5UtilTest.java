/*
 * Checks the MD5 helper against two fixed inputs, and checks that the manifest's file provider
 * maps a file in the app's files directory to a content URI.
 */
package com.fenvolin.xiaomabus.module_common.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class Md5UtilTest {

    /** Lower-case MD5 hex of the order fields, as a coupon order's signature is checked; the manifest's file provider. */
    @Test
    public void signsInLowerCaseHexAndTheFileProviderServesAppFiles() {
        // Both expectations are 32 lower-case hex characters, and the second starts with 0, so a
        // helper that upper-cased the digest or dropped leading zeros would fail here.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5("abc"));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", Md5Util.md5("a"));
        Context context = RuntimeEnvironment.getApplication();
        // getUriForFile throws if no provider with this authority is declared or no path entry
        // covers the files directory; the files segment of the expected URI comes from that path
        // entry.
        Uri uri = FileProvider.getUriForFile(context, "com.fenvolin.xiaomabus.fileprovider", new File(context.getFilesDir(), "a.png"));
        assertEquals("content://com.fenvolin.xiaomabus.fileprovider/files/a.png", uri.toString());
    }
}
