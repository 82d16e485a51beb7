/* Stand-in for the mPaaS framework's MicroApplicationContext (not served by Maven Central): starts mini apps by id in the container's
   WebView screen, keeps the started ones, and hands out the framework services. There are no mini-app packages here: the screen opens
   at the app's page with the given parameters. */
package com.alipay.mobile.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebulacore.ui.H5Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MicroApplicationContext {
    private static final List<MicroApplication> apps = new ArrayList<>();
    private static final Map<String, Object> services = new HashMap<>();

    static {
        services.put(H5Service.class.getName(), new H5Service() {
        });
    }

    private final MicroApplication owner;

    public MicroApplicationContext(MicroApplication owner) {
        this.owner = owner;
    }

    public Object findServiceByInterface(String name) {
        return services.get(name);
    }

    public MicroApplication findAppById(String appId) {
        synchronized (apps) {
            for (int i = apps.size() - 1; i >= 0; i--) {
                if (apps.get(i).getAppId().equals(appId)) {
                    return apps.get(i);
                }
            }
        }
        return null;
    }

    public void startApp(String sourceAppId, String appId, Bundle params) {
        MicroApplication app = new MicroApplication(appId);
        synchronized (apps) {
            apps.add(app);
        }
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        Intent intent = new Intent(context, H5Activity.class);
        if (params != null) {
            intent.putExtras(params);
        }
        intent.putExtra("appId", appId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Finishes the apps started after this context's app (all of them for the framework's own context). */
    public void clearTopApps() {
        List<MicroApplication> top = new ArrayList<>();
        synchronized (apps) {
            int from = owner == null ? 0 : apps.indexOf(owner) + 1;
            if (owner != null && from == 0) {
                return;
            }
            top.addAll(apps.subList(from, apps.size()));
            apps.removeAll(top);
        }
        for (MicroApplication app : top) {
            if (app.getActivity() != null) {
                app.getActivity().finish();
            }
        }
    }

    public static MicroApplication attach(String appId, android.app.Activity activity) {
        synchronized (apps) {
            for (int i = apps.size() - 1; i >= 0; i--) {
                MicroApplication app = apps.get(i);
                if (app.getAppId().equals(appId) && app.getActivity() == null) {
                    app.setActivity(activity);
                    return app;
                }
            }
        }
        return null;
    }

    public static void detach(MicroApplication app) {
        synchronized (apps) {
            apps.remove(app);
        }
    }
}
