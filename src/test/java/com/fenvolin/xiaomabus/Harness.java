package com.fenvolin.xiaomabus;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.db.manager.DaoProvider;
import com.fenvolin.xiaomabus.commonres.entity.LoginInfo;
import com.fenvolin.xiaomabus.module_me.api.ApiClient2;
import com.fenvolin.xiaomabus.server.ReplacementServer;

import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the server, waiting for replies on the main looper, a login, a user's drag.
 */
public final class Harness {

    /** Starts the server (once per JVM) before the app's first request builds its Retrofit. */
    public static void startServer() {
        ReplacementServer.start();
    }

    /** Idles the main looper until the condition holds, for at most 10 s of real time. */
    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met within 10 s");
    }

    /** Logs the phone in with the code the server sent and stores the login as the app does. */
    public static LoginInfo login(String phone) {
        startServer();
        String json = "{\"mobile\":\"" + phone + "\",\"loginName\":\"" + phone + "\"";
        ApiClient2.getInstance().sendSmsCode(body(json + "}")).blockingFirst();
        LoginInfo info = ApiClient2.getInstance().login(body(json + ",\"verifyFlag\":1,\"verifyCode\":\""
                + ReplacementServer.lastSmsCode(phone) + "\"}")).blockingFirst().getData();
        LoginPreferences.getInstance().clear();
        LoginPreferences.getInstance().saveLoginInfo(info);
        DaoProvider.clearSession();
        return info;
    }

    /** A user's drag on the view by dy px: up (dy < 0) pulls a list for more, down refreshes it. */
    public static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 300 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
    }

    private static RequestBody body(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }
}
