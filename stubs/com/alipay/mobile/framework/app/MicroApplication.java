/* Stand-in for the mPaaS framework's MicroApplication (not served by Maven Central): a started mini app, shown by the container's WebView screen. */
package com.alipay.mobile.framework.app;

import android.app.Activity;

import com.alipay.mobile.framework.MicroApplicationContext;

public class MicroApplication {
    private final String appId;
    private final MicroApplicationContext context;
    private Activity activity;

    public MicroApplication(String appId) {
        this.appId = appId;
        this.context = new MicroApplicationContext(this);
    }

    public String getAppId() {
        return appId;
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return context;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
