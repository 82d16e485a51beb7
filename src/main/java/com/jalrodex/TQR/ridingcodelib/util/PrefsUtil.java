/*
 * Keeps cached riding-code state in one SharedPreferences file named by PREFS_NAME. Every method
 * re-runs init with the given context before using the static prefs field, so no separate setup
 * call is needed. put and get pick the typed SharedPreferences method from the runtime type of the
 * value or default, and writes go through EditorCompat.
 */
package com.jalrodex.TQR.ridingcodelib.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * SP工具类
 */
public class PrefsUtil {

    public static String PREFS_NAME = "ridingCodeCache";   //sp文件名

    private static SharedPreferences prefs;

    public static void init(Context context) {
        // Mode 0 is MODE_PRIVATE, so only this app can read the file.
        prefs = context.getSharedPreferences(PREFS_NAME, 0);
    }

    public static void put(final String name, Object obj, Context context) {
        init(context);
        SharedPreferences.Editor editor = PrefsUtil.prefs.edit();
        if (obj instanceof String) {
            editor.putString(name, (String) obj);
        } else if (obj instanceof Integer) {
            editor.putInt(name, (Integer) obj);
        } else if (obj instanceof Boolean) {
            editor.putBoolean(name, (Boolean) obj);
        } else if (obj instanceof Float) {
            editor.putFloat(name, (Float) obj);
        } else if (obj instanceof Long) {
            editor.putLong(name, (Long) obj);
        } else {
            // Any other type is stored as its toString text; a null obj throws
            // NullPointerException here.
            editor.putString(name, obj.toString());
        }
        EditorCompat.apply(editor);

    }

    public static Object get(final String name, Object Obj, Context context) {
        init(context);
        // The default's type picks the getter, so get(name, 0, ctx) returns an Integer. A value
        // stored under another type makes SharedPreferences throw ClassCastException, and an
        // unsupported default type returns null.
        if (Obj instanceof String) {
            return PrefsUtil.prefs.getString(name, (String) Obj);
        } else if (Obj instanceof Integer) {
            return PrefsUtil.prefs.getInt(name, (Integer) Obj);
        } else if (Obj instanceof Boolean) {
            return PrefsUtil.prefs.getBoolean(name, (Boolean) Obj);
        } else if (Obj instanceof Float) {
            return PrefsUtil.prefs.getFloat(name, (Float) Obj);
        } else if (Obj instanceof Long) {
            return PrefsUtil.prefs.getLong(name, (Long) Obj);
        }
        return null;
    }

    public static void clear(Context context) {
        init(context);
        SharedPreferences.Editor editor = PrefsUtil.prefs.edit();
        // Removes every key in the file, APP_USER_ID included, which is why callers write it back
        // after clearing.
        editor.clear();
        EditorCompat.apply(editor);
    }

    /**
     * apply是editor的提交方式，不关心是否提交成功
     * 只知道提交成功就会覆盖之前的结果，异步操作，不会阻塞线程
     * apply兼容低版本反射
     */
    private static class EditorCompat {
        /**
         * Looked up once, when EditorCompat is first used.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                // 找不到apply时返回null，改用commit
            }
            return null;
        }

        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    // Any reflective failure falls through to commit below.
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
            // commit writes synchronously and is reached when apply is absent or its invocation
            // failed.
            editor.commit();
        }
    }
}
