/* Stand-in for the mPaaS framework's LauncherApplicationAgent (not served by Maven Central): the application and the framework context. */
package com.alipay.mobile.framework;

import android.app.Application;
import android.content.Context;

public class LauncherApplicationAgent {
    private static final LauncherApplicationAgent instance = new LauncherApplicationAgent();
    private final MicroApplicationContext context = new MicroApplicationContext(null);
    private Application application;

    public static LauncherApplicationAgent getInstance() {
        return instance;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return context;
    }

    public Context getApplicationContext() {
        if (application == null) {
            // an app whose Application is not a LauncherApplication: the process's application
            try {
                application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return application;
    }
}
