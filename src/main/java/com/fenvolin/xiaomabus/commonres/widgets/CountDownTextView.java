package com.fenvolin.xiaomabus.commonres.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * "Send again" label that counts down 60 s and stays disabled meanwhile. startCountDown takes the
 * start time of an earlier countdown, so one still running when the screen is reopened carries on
 * with its remaining seconds; any other value (-1, 0, an expired time) starts a new one.
 */
public class CountDownTextView extends AppCompatTextView {

    public interface CountDownCallback {
        void onCountDownStart();

        void onCountDownFinish();
    }

    private static final long COUNT_DOWN_MILLIS = 60 * 1000L;

    private CountDownCallback countDownCallback;
    private CountDownTimer timer;

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDownCallback(CountDownCallback countDownCallback) {
        this.countDownCallback = countDownCallback;
    }

    public void startCountDown(long startMillis) {
        cancelCountDown();
        long remaining = startMillis > 0 ? startMillis + COUNT_DOWN_MILLIS - System.currentTimeMillis() : 0;
        if (remaining <= 0 || remaining > COUNT_DOWN_MILLIS) {
            remaining = COUNT_DOWN_MILLIS;
            countDownCallback.onCountDownStart();
        }
        setEnabled(false);
        timer = new CountDownTimer(remaining, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText("重新发送(" + (millisUntilFinished + 999) / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                timer = null;
                setEnabled(true);
                setText("重新发送");
                countDownCallback.onCountDownFinish();
            }
        }.start();
    }

    public void cancelCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
