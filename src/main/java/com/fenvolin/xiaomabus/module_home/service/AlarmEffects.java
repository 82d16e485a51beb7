/*
 * Plays the reminder sound and vibrates once; both static methods are synchronized on the class,
 * so concurrent calls run one at a time.
 */
package com.fenvolin.xiaomabus.module_home.service;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.text.TextUtils;

import com.fenvolin.xiaomabus.commonres.account.SettingsPreferences;
import com.fenvolin.xiaomabus.module_home.R;

import java.io.IOException;

public class AlarmEffects {


    /**
     * Mutable pulse length in milliseconds used by vibrate.
     */
    public static long vibrateDurationMillis = 300L;
    //Android Vibrator.vibrate：用于控制震动器的震动开关
    public static long[] vibratePattern = {30, 200, 50, 300};

    public static synchronized void playAlarmSound(Context context) {
        MediaPlayer mMediaPlayer = null;
        // A non-empty ring setting must contain a comma, since its second comma-separated field
        // becomes the data source. If loading fails, the player is released and nothing plays. An
        // empty setting uses the bundled raw sound instead.
        if (!TextUtils.isEmpty(SettingsPreferences.getInstance().getRemindRing())) {
            mMediaPlayer = new MediaPlayer();
            try {

                String[] values = SettingsPreferences.getInstance().getRemindRing().split(",");

                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(values[1]);
                mMediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                mMediaPlayer.release();
                return;
            }
        } else {
            mMediaPlayer = MediaPlayer.create(context, R.raw.ms);
        }
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Each call builds a new player, so it is released here once playback ends.
                mp.release();
            }
        });
        mMediaPlayer.start();
    }


    public static synchronized void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(vibrateDurationMillis);
    }

}
