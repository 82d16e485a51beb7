/*
 * Stand-in for wildma PictureSelector's picker screen: asks the system for an image
 * (ACTION_GET_CONTENT, image/*), crops it to the asked aspect and size when cropping is on, writes it
 * as a PNG to the cache folder and returns its path in PictureSelector.PICTURE_PATH. Without a
 * picked image (cancelled, unreadable, or no picker app) it returns RESULT_CANCELED and no data.
 */
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PictureSelectActivity extends Activity {

    static final String EXTRA_CROP = "crop";
    static final String EXTRA_WIDTH = "crop_width";
    static final String EXTRA_HEIGHT = "crop_height";
    static final String EXTRA_ASPECT_X = "aspect_x";
    static final String EXTRA_ASPECT_Y = "aspect_y";

    private static final int PICK_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Only the system content picker is offered; the library's screen first lets the user
            // choose between taking a photo and picking from the album.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                startActivityForResult(pick, PICK_REQUEST);
            } catch (ActivityNotFoundException e) {
                cancel();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_REQUEST) {
            return;
        }
        File file = resultCode == RESULT_OK && data != null && data.getData() != null ? save(data.getData()) : null;
        if (file == null) {
            cancel();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(PictureSelector.PICTURE_PATH, file.getAbsolutePath()));
        finish();
    }

    private File save(Uri uri) {
        try {
            Bitmap bitmap;
            InputStream in = getContentResolver().openInputStream(uri);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
            if (bitmap == null) {
                return null;
            }
            if (getIntent().getBooleanExtra(EXTRA_CROP, false)) {
                bitmap = crop(bitmap);
            }
            File file = new File(getCacheDir(), "picture_" + System.currentTimeMillis() + ".png");
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The crop is chosen here, not by the user: the largest centred region of the asked aspect,
     * then scaled. The library hands the image to the system crop screen instead.
     */
    private Bitmap crop(Bitmap source) {
        int aspectX = Math.max(1, getIntent().getIntExtra(EXTRA_ASPECT_X, 1));
        int aspectY = Math.max(1, getIntent().getIntExtra(EXTRA_ASPECT_Y, 1));
        int w = source.getWidth();
        int h = source.getHeight();
        if (w * aspectY > h * aspectX) {
            w = h * aspectX / aspectY;
        } else {
            h = w * aspectY / aspectX;
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, Math.max(1, w), Math.max(1, h));
        int outWidth = getIntent().getIntExtra(EXTRA_WIDTH, 0);
        int outHeight = getIntent().getIntExtra(EXTRA_HEIGHT, 0);
        return outWidth > 0 && outHeight > 0 ? Bitmap.createScaledBitmap(cropped, outWidth, outHeight, true) : cropped;
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
