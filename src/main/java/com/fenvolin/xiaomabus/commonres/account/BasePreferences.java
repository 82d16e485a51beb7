/*
 * Gives each subclass one named private SharedPreferences file and a single editor opened at
 * construction. saveString commits each write at once, and loadString reads with the caller's
 * default.
 */
package com.fenvolin.xiaomabus.commonres.account;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class BasePreferences {

    protected SharedPreferences.Editor editor;
    protected SharedPreferences preferences;

    protected BasePreferences(Context context) {
        // getPrefsName runs here, inside the super constructor and before subclass instance fields
        // are set, so overrides must return a constant.
        preferences = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    abstract String getPrefsName();

    public void saveString(String key, String value){
        editor.putString(key, value).commit();
    }

    public String loadString(String key,String defaultValue){
        return preferences.getString(key,defaultValue);
    }

}
