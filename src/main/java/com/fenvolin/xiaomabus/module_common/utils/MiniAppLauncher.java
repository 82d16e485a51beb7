/*
 * Opens web pages and mini apps through the mPaaS Nebula container. openPage checks a PageConfig
 * in turn: it stops on an empty URL, shows a toast when the needed version is above 317, and sends
 * a logged-out user to login when the page requires it. Otherwise it calls openUrl, which starts
 * the URL with options from buildWebBundle. startMiniApp requests an update for one app id, then
 * starts that app with fixed display options and an optional page path built by buildPageParams.
 */
package com.fenvolin.xiaomabus.module_common.utils;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.helper.ActivityNavigator;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.module_common.R;
import com.mpaas.framework.adapter.api.MPFramework;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.mpaas.nebula.adapter.api.MpaasNebulaUpdateCallback;

import java.util.HashMap;
import java.util.Set;

public class MiniAppLauncher {

    /**
     * Both keys are read from startMiniApp's params bundle: the page key triggers building a page
     * path, and both keys are left out of its query string.
     */
    public static String PAGE_KEY = "page";
    public static String APP_ID_KEY = "appId";

    public static void openPage(@NonNull Activity activity, @NonNull PageConfig config) {
        if (TextUtils.isEmpty(config.getDetailUrl())) {
            return;
        }
        boolean shareFlag = config.isShareFlag();
        // The version check comes before the login check, so a page that needs a newer version
        // shows the toast even to a logged-out user.
        if (config.getNeedVersion() > 317) {
            ToastUtils.showToast(R.string.building_desc);
        } else if (config.isNeedLogin()) {
            if (LoginPreferences.getInstance().isLoggedIn()) {
                openUrl(config.getDetailUrl(), shareFlag);
            } else {
                // Only the login screen opens here; nothing in this method reopens the page after
                // login.
                openLogin(activity);
            }
        } else {
            openUrl(config.getDetailUrl(), shareFlag);
        }
    }


    /**
     * 更新并启动小程序
     */
    public static void startMiniApp(String appId, Bundle params) {
        HashMap<String, String> diffPkg = new HashMap<>();
        diffPkg.put(appId, "");
        // The callback only forwards to its super, so the update's outcome does not decide whether
        // the app is started below.
        MPNebula.updateApp(diffPkg, new MpaasNebulaUpdateCallback() {
            @Override
            public void onResult(boolean isSuccess, boolean isNeedForceUpdate) {
                super.onResult(isSuccess, isNeedForceUpdate);
            }
        }, false);

        Bundle bundle = new Bundle();
        bundle.putBoolean("showTitleBar", true);
        bundle.putBoolean("showToolBar", true);
        bundle.putBoolean("showProgress", true);
        bundle.putBoolean("showOptionMenu", false);
        bundle.putBoolean("enableScrollBar", false);

        if (params != null && params.containsKey(PAGE_KEY)) {
            bundle.putString("page", buildPageParams(params));
        }

        MicroApplicationContext microApplicationContext = MPFramework.getMicroApplicationContext();
        MicroApplication app = microApplicationContext.findAppById(appId);
        // If the app is already known, clearTopApps runs on its context before the app is started
        // again; otherwise the global context starts it.
        if (app != null) {
            MicroApplicationContext microApplicationContext1 = app.getMicroApplicationContext();
            microApplicationContext1.clearTopApps();
            app.getMicroApplicationContext().startApp(null, appId, bundle);
        } else {
            microApplicationContext.startApp(null, appId, bundle);
        }
    }

    private static String buildPageParams(Bundle bundle) {
        StringBuffer sbPageParams = new StringBuffer();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            // For example, page "pages/detail", appId "x" and id "7" give "pages/detail?id=7", and
            // a bundle holding only page and appId returns the bare page. Values come from
            // getString, and pairs follow the bundle's key iteration order.
            if (!TextUtils.equals(APP_ID_KEY, key)
                    && !TextUtils.equals(PAGE_KEY, key)) {
                sbPageParams
                        .append("&")
                        .append(key)
                        .append("=")
                        .append(bundle.getString(key));
            }
        }

        if (!TextUtils.isEmpty(sbPageParams.toString())) {
            // substring(1) drops the "&" added before the first pair.
            return bundle.getString(PAGE_KEY) + "?" + sbPageParams.substring(1);
        } else {
            return bundle.getString(PAGE_KEY);
        }
    }

    public static void openUrl(String url, boolean shareFlag) {
        Bundle bundle = buildWebBundle(true, shareFlag);
        bundle.putString("url", url);
        MPNebula.startUrl(url, bundle);
    }

    /**
     * 构建打开H5页面的参数
     *
     * @param fromApp        true，返回行为为back；false，返回行为为pop
     * @param showOptionMenu 是否显示右上角菜单
     * @return
     */
    public static Bundle buildWebBundle(boolean fromApp, boolean showOptionMenu) {
        Bundle params = new Bundle();
        params.putBoolean("pr", true);
        params.putBoolean("showTitleBar", true);          // 是否显示标题栏
        params.putBoolean("showToolBar", true);       // 是否显示底部导航栏
        params.putBoolean("canPullDown", true); // 是否允许下拉刷新
        params.putBoolean("showProgress", true); // 是否显示顶部进度条
        params.putBoolean("enableScrollBar", false); // 是否显示滚动条
        params.putBoolean("showOptionMenu", showOptionMenu); // 是否显示右上角“分享”选项
        // openUrl always passes true here, so the back behavior is "back", and it uses the page's
        // share flag for the option menu.
        params.putString("backBehavior", fromApp ? "back" : "pop");
        return params;
    }

    public static void openLogin(Activity activity) {
        ActivityNavigator.startLoginActivity(activity);
    }

}
