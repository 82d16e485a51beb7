/* Stand-in for mPaaS quinox's LauncherApplication (not served by Maven Central): the host Application the app extends; it hands
   itself to the framework stand-in (LauncherApplicationAgent), there is no mPaaS framework to boot here. */
package com.alipay.mobile.quinox;

import android.app.Application;
import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class LauncherApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        LauncherApplicationAgent.getInstance().setApplication(this);
    }
}
