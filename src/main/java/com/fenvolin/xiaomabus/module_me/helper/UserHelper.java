package com.fenvolin.xiaomabus.module_me.helper;

import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.db.manager.DaoProvider;
import com.fenvolin.xiaomabus.commonres.util.ColorUtils;

/**
 * Account state on logout: the stored login is dropped and the database reopens under the name
 * without an account.
 */
public class UserHelper {

    public static void logout() {
        clearUserInfo();
        ColorUtils.reset();
    }

    public static void clearUserInfo() {
        LoginPreferences.getInstance().clear();
        DaoProvider.clearSession();
    }
}
