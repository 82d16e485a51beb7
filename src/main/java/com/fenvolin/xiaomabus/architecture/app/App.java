/*
 * Keeps a static reference to the running application, set in onCreate after the parent launcher's
 * setup. All four static getters return that same object, so each returns null if called before
 * onCreate has run.
 */
package com.fenvolin.xiaomabus.architecture.app;

import android.app.Application;
import android.content.Context;

import com.alipay.mobile.quinox.LauncherApplication;

public class App extends LauncherApplication {

    private static Application application;

    public static Application getApplication() {
        return application;
    }

    public static App getInstance() {
        return (App) application;
    }

    public static Context getAppContext() {
        return application;
    }

    /**
     * The Application itself, so callers may cast it to their own Application class.
     */
    public static Context getContext() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }
}
