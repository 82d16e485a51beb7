package com.fenvolin.xiaomabus;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Each test gets a new Application, but static singletons live on in Robolectric's sandbox; in a
 * real process they never outlive their Application. Before each test this drops the singletons
 * that hold the previous Application's preferences or a library's user state.
 */
public class FreshSingletons implements TestEnvironmentLifecyclePlugin {

    private static final String[] SINGLETONS = {
            "com.fenvolin.xiaomabus.commonres.account.LoginPreferences",
            "com.fenvolin.xiaomabus.commonres.account.UserInfoPreferences",
            "com.fenvolin.xiaomabus.commonres.account.SettingsPreferences",
            "com.fenvolin.xiaomabus.commonres.account.GoldCodePreferences",
            "com.fenvolin.xiaomabus.commonres.account.SelfCodePreferences",
            "com.fenvolin.xiaomabus.commonres.util.SpHelper",
            "com.jalrodex.TQR.accountcodelib.AccountCode",
            "com.jalrodex.TQR.ridingcodelib.RidingCode",
            "com.belrifen.lib.AccountCode",
            "com.belrifen.lib.RidingCode",
    };

    @Override
    public void onSetupApplicationState() {
        for (String name : SINGLETONS) {
            try {
                Class<?> type = Class.forName(name, false, getClass().getClassLoader());
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name, e);
            }
        }
    }
}
