/*
 * Builds the list of the device's ringtones for display. loadRings walks RingtoneManager's cursor
 * of TYPE_RINGTONE rows and pairs each title with the path that filePath resolves through a second
 * content-resolver query. Both cursors are closed in finally blocks. When the manager gives no
 * cursor, the result is an empty list.
 */
package com.fenvolin.xiaomabus.module_me.utils;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.fenvolin.xiaomabus.module_me.mvp.entity.RingEneity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's ringtones through RingtoneManager, each with the file path it plays from
 * (the content Uri when the media store gives no path).
 */
public class RingLoader {

    public static List<RingEneity> loadRings(Context context) {
        List<RingEneity> rings = new ArrayList<>();
        RingtoneManager manager = new RingtoneManager(context);
        manager.setType(RingtoneManager.TYPE_RINGTONE);
        Cursor cursor = manager.getCursor();
        if (cursor == null) {
            return rings;
        }
        try {
            while (cursor.moveToNext()) {
                String title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                // getRingtoneUri is keyed by the cursor's current position, so it has to be read
                // while the cursor is on that row.
                Uri uri = manager.getRingtoneUri(cursor.getPosition());
                rings.add(new RingEneity(title, uri == null ? null : filePath(context, uri)));
            }
        } finally {
            cursor.close();
        }
        return rings;
    }

    private static String filePath(Context context, Uri uri) {
        String path = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The uri string is used when the query throws, finds no row, or the DATA value is null,
        // so any non-null uri yields a non-null path.
        return path != null ? path : uri.toString();
    }
}
