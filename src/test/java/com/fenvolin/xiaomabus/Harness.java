package com.fenvolin.xiaomabus;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.db.manager.DaoProvider;
import com.fenvolin.xiaomabus.commonres.entity.LoginInfo;
import com.fenvolin.xiaomabus.module_me.api.ApiClient2;
import com.fenvolin.xiaomabus.server.ReplacementServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.robolectric.RuntimeEnvironment;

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

    /** Lets the app locate: grants the location permissions and turns on GPS (before AMap location starts). */
    public static void gpsOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Sends a GPS fix at (lat, lng) every 100 ms of an advancing clock, which AMap location waits on, until the condition holds. */
    public static void untilLocated(double lat, double lng, BooleanSupplier condition) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(lat);
            fix.setLongitude(lng);
            fix.setAccuracy(5f);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(50);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("no location within 10 s of clock");
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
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
