/*
 * Package-private singleton wrapping the "sp_userInfo" preferences file for the account classes.
 * Every put opens a fresh editor and commits synchronously. Getters supply fixed defaults: an
 * empty string, false, or a fixed int. clear removes every key in the file.
 */
package com.fenvolin.xiaomabus.commonres.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvolin.xiaomabus.architecture.app.App;

class UserInfoPreferences {
    private static UserInfoPreferences instance;
    private SharedPreferences preferences;

    private UserInfoPreferences() {
        preferences = App.getAppContext().getSharedPreferences("sp_userInfo", Context.MODE_PRIVATE);
    }

    public static UserInfoPreferences getInstance() {
        if (instance == null) {
            instance = new UserInfoPreferences();
        }
        return instance;
    }

    public void putString(String key, String value) {
        // commit blocks until the value is written, and its boolean result is ignored.
        preferences.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public int getInt(String key) {
        // Callers that need a different fallback call getIntOrDefault directly.
        return getIntOrDefault(key, -2147483647);
    }

    public int getIntOrDefault(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void clear() {
        preferences.edit().clear().commit();
    }
}
