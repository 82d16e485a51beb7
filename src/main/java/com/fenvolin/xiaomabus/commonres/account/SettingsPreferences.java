/*
 * Lazily created singleton that exposes app settings as typed get/set pairs over the shared
 * SpHelper store: refresh frequency, remind value, remind ring and unread-message time. Each pair
 * uses one fixed key.
 */
package com.fenvolin.xiaomabus.commonres.account;

import com.fenvolin.xiaomabus.commonres.util.SpHelper;

public class SettingsPreferences {
    private static SettingsPreferences instance;
    private SpHelper store;

    private SettingsPreferences() {
        store = SpHelper.getInstance();
    }

    public static SettingsPreferences getInstance() {
        if (instance == null) {
            instance = new SettingsPreferences();
        }
        return instance;
    }

    public int getRefreshFrequency() {
        // Falls back to 0 when unset, and getRemind uses the same default.
        return store.getInt("sp_key_settings_refresh_frequency", 0);
    }

    public void setRefreshFrequency(int refreshFrequency) {
        store.putInt("sp_key_settings_refresh_frequency", refreshFrequency);
    }

    public int getRemind() {
        return store.getInt("sp_key_settings_remind", 0);
    }

    public void setRemind(int remind) {
        store.putInt("sp_key_settings_remind", remind);
    }

    public String getRemindRing() {
        return store.getString("sp_key_settings_remind_ring");
    }

    public void setRemindRing(String remindRing) {
        store.putString("sp_key_settings_remind_ring", remindRing);
    }

    public void setUnreadDate(Long time){
        store.putLong("message_unread_date", time);
    }

    public Long getUnreadDate(){
        // Returns 0 when no time was stored, and a stored value comes back boxed as a Long.
        return store.getLong("message_unread_date", 0l);
    }
}
