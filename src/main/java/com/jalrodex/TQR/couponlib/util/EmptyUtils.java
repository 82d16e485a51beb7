/*
 * Provides a single null-or-empty check covering strings, builders, arrays, collections, maps and
 * the Android sparse and array-map containers. Each supported type is tested in turn, and the
 * first empty match returns true.
 */
package com.jalrodex.TQR.couponlib.util;

import android.os.Build;
import android.support.v4.util.LongSparseArray;
import android.support.v4.util.SimpleArrayMap;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * <pre>
 *     desc   : 判空工具类
 * </pre>
 */
public final class EmptyUtils {


    /**
     * Return whether object is empty.
     */
    public static boolean isEmpty(Object obj) {
        // Null counts as empty, so callers can skip a separate null check.
        if (obj == null) {
            return true;
        }
        // Only String and StringBuilder are tested by length. Other text types such as
        // StringBuffer fall through and report false even when empty, and a blank string such as "
        // " is not empty here.
        if (obj instanceof String && obj.toString().length() == 0) {
            return true;
        }
        if (obj instanceof StringBuilder && obj.toString().length() == 0) {
            return true;
        }
        // Reflection handles arrays of any component type, primitive or object. For example, new
        // int[0] returns true, and new String[]{null} returns false because its length is one.
        if (obj.getClass().isArray() && Array.getLength(obj) == 0) {
            return true;
        }
        if (obj instanceof Collection && ((Collection) obj).isEmpty()) {
            return true;
        }
        if (obj instanceof Map && ((Map) obj).isEmpty()) {
            return true;
        }
        if (obj instanceof SimpleArrayMap && ((SimpleArrayMap) obj).isEmpty()) {
            return true;
        }
        if (obj instanceof SparseArray && ((SparseArray) obj).size() == 0) {
            return true;
        }
        if (obj instanceof SparseBooleanArray && ((SparseBooleanArray) obj).size() == 0) {
            return true;
        }
        if (obj instanceof SparseIntArray && ((SparseIntArray) obj).size() == 0) {
            return true;
        }
        // The SDK check comes first, so on devices below API 18 the class reference is never
        // evaluated.
        if (Build.VERSION.SDK_INT >= 18 && obj instanceof SparseLongArray
                && ((SparseLongArray) obj).size() == 0) {
            return true;
        }
        // This is the support-library LongSparseArray. The framework class of the same name is
        // checked separately below, behind an API 16 guard.
        if (obj instanceof LongSparseArray && ((LongSparseArray) obj).size() == 0) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= 16 && obj instanceof android.util.LongSparseArray
                && ((android.util.LongSparseArray) obj).size() == 0) {
            return true;
        }
        // Reached for every non-empty supported value and for any other type, so an unknown object
        // is never reported as empty.
        return false;
    }

}
