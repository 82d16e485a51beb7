package com.fenvolin.xiaomabus.commonres.debug;

import android.util.Log;

public class LogUtil {
    public static boolean enabled = true;

    /**
     * Method Description: print Log.d information prefixed with the caller's class, method and line
     */
    public static void debugLog(String tag, String msg) {
        if (enabled) {
            StackTraceElement callerStack = new Throwable().getStackTrace()[1];

            String className = callerStack.getClassName();
            String methodName = callerStack.getMethodName();
            String lineNumber = callerStack.getLineNumber() + "";
            Log.d(tag, className + "::" + methodName + "@" + lineNumber + ">>>" + msg);
        }
    }

}
