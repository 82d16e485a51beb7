package com.fenvolin.xiaomabus.architecture.app;

import android.app.Application;

import com.alipay.mobile.quinox.LauncherApplication;

public class App extends LauncherApplication {

    private static Application application;

    public static Application getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }
}
