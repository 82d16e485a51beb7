/*
 * Lazily created single instance that stores one code string under a fixed key in its own
 * preferences file, opened through CommonApplication's context.
 */
package com.fenvolin.xiaomabus.commonres.account;

import android.content.Context;

import com.fenvolin.xiaomabus.commonres.app.CommonApplication;

public class GoldCodePreferences extends BasePreferences {

    private static final String PREFERENCES_NAME = "GOLD.CODE.PREFERENCES";
    private static final String KEY_TMP_QRCODE = "golden_tmp_qrcode";

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static GoldCodePreferences instance = null;


    public void saveGoldCode(String goldCode){
        // Commits synchronously through BasePreferences, and a later call overwrites the earlier
        // value under the same key.
        saveString(KEY_TMP_QRCODE, goldCode);
    }

    private GoldCodePreferences(Context context) {
        super(context);
    }

    @Override
    String getPrefsName() {
        return PREFERENCES_NAME;
    }

    public static GoldCodePreferences getInstance() {
        if (instance == null) {
            instance = new GoldCodePreferences(CommonApplication.getContext());
        }
        return instance;
    }

}
