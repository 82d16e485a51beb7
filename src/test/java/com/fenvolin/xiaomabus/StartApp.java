package com.fenvolin.xiaomabus;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.xiaomabus.server.ReplacementServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command, not a test (its name keeps plain 'mvn test' from running it):
 * mvn -B test -Dtest=StartApp [-Dstart.activity=<class> -Dstart.extras=key=value,key=value]
 * Starts the replacement server, boots the application from the manifest and goes the way a user
 * goes: the launcher (splash) screen, agree to the user agreement, allow the permissions it asks
 * for, wait out the ad countdown, then the main screen on its home tab with the stations near a
 * GPS fix (the city centre of the server's data) loaded from the server. Prints that screen's view tree and writes its screenshot to
 * target/screens/. start.activity opens that screen by intent instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("replacement server: " + ReplacementServer.start().getUrl());
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        String name = System.getProperty("start.activity");
        Activity activity = name == null || name.isEmpty() ? launch(app) : open(app, name);
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName());
        dump(root, "");
        File dir = new File("target/screens");
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    /** The user's way from the launcher icon to the main screen. */
    private static Activity launch(Application app) throws Exception {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = build(launcher);
        System.out.println("launcher: " + splash.getClass().getName());

        Dialog agreement = ShadowDialog.getLatestDialog();
        System.out.println("agreement: " + ((TextView) agreement.findViewById(R.id.tv_content)).getText());
        agreement.findViewById(R.id.tv_agree).performClick();

        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        if (asked != null) {
            System.out.println("permissions asked and allowed: " + Arrays.toString(asked.requestedPermissions));
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }

        // the device's GPS has a fix all along (the city centre of the server's data); the countdown runs out
        JsonObject city = ReplacementServer.data().getAsJsonObject("city");
        double lat = city.get("lat").getAsDouble();
        double lng = city.get("lng").getAsDouble();
        Intent[] next = new Intent[1];
        Harness.untilLocated(lat, lng, () -> {
            for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) {
                next[0] = i.getComponent() != null ? i : next[0];
            }
            return next[0] != null;
        });
        Activity main = build(next[0]);
        RecyclerView nearby = main.findViewById(com.fenvolin.xiaomabus.module_home.R.id.recyclerView);
        Harness.untilLocated(lat, lng, () -> nearby != null && nearby.getAdapter() != null
                && nearby.getAdapter().getItemCount() > 0);
        System.out.println("nearby stations loaded: " + nearby.getAdapter().getItemCount() + " rows");
        return main;
    }

    private static Activity open(Application app, String name) throws Exception {
        Intent intent = new Intent(app, Class.forName(name));
        String extras = System.getProperty("start.extras", "");
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return build(intent);
    }

    private static Activity build(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void dump(View v, String indent) {
        String id = v.getId() == View.NO_ID ? "" : " #" + entryName(v);
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    private static String entryName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return Integer.toHexString(v.getId());
        }
    }
}
