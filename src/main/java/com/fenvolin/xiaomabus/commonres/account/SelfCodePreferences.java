/*
 * Lazily created single instance over its own preferences file, where the payment mode is read as
 * a string and an empty string comes back when none is stored.
 */
package com.fenvolin.xiaomabus.commonres.account;

import android.content.Context;

import com.fenvolin.xiaomabus.commonres.app.CommonApplication;

public class SelfCodePreferences extends BasePreferences {

    private static final String PREFERENCES_NAME = "SELF.CODE.PREFERENCES";

    /**
     * Although it starts with the file name, this is only a key inside that file.
     */
    private static final String KEY_PAY_MODE_FOR_FAVORITES = "SELF.CODE.PREFERENCES.PAY_MODE";


    public String getPayMode() {
        return loadString(KEY_PAY_MODE_FOR_FAVORITES, "");
    }

    /**
     * Set on the first getInstance call, which needs CommonApplication's context to be available
     * by then.
     */
    private static SelfCodePreferences instance = null;

    private SelfCodePreferences(Context context) {
        super(context);
    }

    @Override
    String getPrefsName() {
        return PREFERENCES_NAME;
    }


    public static SelfCodePreferences getInstance() {
        if (instance == null) {
            instance = new SelfCodePreferences(CommonApplication.getContext());
        }
        return instance;
    }


}
