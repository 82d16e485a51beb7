/* Stand-in for mPaaS quinox's LauncherApplication (not served by Maven Central): the host Application the app extends; there is no mPaaS framework to boot here. */
package com.alipay.mobile.quinox;

import android.app.Application;

public class LauncherApplication extends Application {
}
