/*
 * Wraps one private SharedPreferences file behind a singleton that is created on first use. It
 * offers typed put and get calls, and stores whole objects as Base64 text of their Java
 * serialization. The preferences are opened when the singleton is built, so App.getInstance() must
 * already work before the first getInstance call.
 */
package com.fenvolin.xiaomabus.commonres.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.fenvolin.xiaomabus.architecture.app.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SpHelper {
    private static SpHelper    instance;
    private SharedPreferences prefs = App.getInstance().getSharedPreferences(
            "common_sp_name_sjz", Context.MODE_PRIVATE);

    private SpHelper() {
    }

    public static SpHelper getInstance() {
        if (instance == null) {
            instance = new SpHelper();
        }
        return instance;
    }

    public void putString(String key, String value) {
        // commit writes synchronously on the calling thread, and its boolean result is dropped, so
        // callers never learn whether the write succeeded.
        prefs.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        // A missing key reads as an empty string.
        String res = prefs.getString(key, "");
        return res;
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        int res = prefs.getInt(key, defValue);
        return res;
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false.
        boolean res = prefs.getBoolean(key, false);
        return res;
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        long res = prefs.getLong(key, defValue);
        return res;
    }

    /**
     * The object must be Serializable. If it is not, writeObject throws, the error is printed,
     * nothing is stored and false is returned.
     */
    public <T> boolean putObject(String mKey, T object) {
        boolean res = false;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            putString(mKey,
                       new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT)));
            res = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Reverses putObject and casts to the T the caller expects. Because of erasure, a wrong T
     * fails at the caller's assignment and not here. A read error is printed and gives null.
     */
    public <T> T getObject(String mKey) {
        T res = null;
        String mObject = getString(mKey);
        if (null != mObject) {
            byte[] buffer = Base64.decode(mObject.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            ObjectInputStream ois;
            try {
                ois = new ObjectInputStream(bais);
                @SuppressWarnings("unchecked")
                T mPerson = (T) ois.readObject();
                res = mPerson;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }

}
