/*
 * Routes a scheme target to a web page or a mini app. When needLogin is set, dispatch sends a
 * logged-out user to login. Otherwise a non-null page is opened as a web URL through openPage when
 * type is 1. When type is 2, the page is parsed for an app id and page path and started with
 * startMiniApp. Other types and a null page do nothing.
 */
package com.fenvolin.xiaomabus.module_common.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.module_common.R;

/**
 * @description 路由逻辑处理(支持小程序和h5)
 */
public class SchemeRouter {

    public static void dispatch(Activity activity, boolean needLogin, String page, int type, int needVersion) {
        if (needLogin && !LoginPreferences.getInstance().isLoggedIn()) {
            MiniAppLauncher.openLogin(activity);
        } else if (page != null) {
            switch (type) {
                default:
                    break;
                // openPage repeats the version and login checks, and an empty page makes it return
                // silently.
                case 1:
                    PageConfig config = new PageConfig();
                    config.setDetailUrl(page);
                    config.setNeedLogin(needLogin);
                    config.setNeedVersion(needVersion);
                    MiniAppLauncher.openPage(activity, config);
                    break;
                case 2:
                    if (needVersion > 317) {
                        ToastUtils.showToast(R.string.building_desc);
                    } else {
                        String appId = "";
                        String pageName = "";
                        // For example, "appId=123&page=pages/home" splits into two parts, giving
                        // appId "123" and pageName "pages/home". A part containing "appId" is
                        // matched before the "page" test.
                        if (page.contains("&")) {
                            String[] parts = page.split("&");

                            for (int i = 0; i < parts.length; i++) {
                                String temp = parts[i];
                                if (temp.contains("appId")) {
                                    appId = temp.substring(temp.indexOf("=") + 1);
                                } else if (temp.contains("page")) {
                                    pageName = temp.substring(temp.indexOf("=") + 1);
                                }
                            }
                        } else {
                            // Without "&", only an app id is taken, from everything after the
                            // first "=", and pageName stays empty.
                            if (page.contains("appId")) {
                                appId = page.substring(page.indexOf("=") + 1);
                            }
                        }
                        // If no app id was found, nothing is started.
                        if (appId.length() > 0) {
                            Bundle bundle = new Bundle();
                            if (!TextUtils.isEmpty(pageName)) {
                                bundle.putString("page", pageName);
                            }
                            MiniAppLauncher.startMiniApp(appId, bundle);
                        }
                    }
                    break;
            }
        }
    }
}
