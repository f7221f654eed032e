/*
 * Static switches gate each logging call, and an enabled call finds its caller's stack frame
 * through StackUtil and turns it into a tag made of the simple class name, method and line. Every
 * flag starts false, so nothing is logged until code sets one. logError writes through
 * android.util.Log.e only when no callback is installed, and logEntry and logExit are gated by
 * debugEnabled.
 */
package com.evrivex.manga.view.business.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * Application Log Handler.
 **/
public final class AppLogger {
    /** Optional prefix which will be added to any tag. **/
    public static String tagPrefix = "";

    /** When true, enables debug logging output. **/
    public static boolean debugEnabled = false;
    
    /** When true, enables error logging output. **/
    public static boolean errorEnabled = false;

    public static boolean infoEnabled = false;

    public static boolean warnEnabled = false;

    public static boolean verboseEnabled = false;

    public static boolean traceEnabled = false;

    /** Optional log trace output callback. **/
    public static LogCallback logCallback = null;

    private static String formatLocation(StackTraceElement location) {
        String className = location.getClassName();
        String tag = String.format(
                "%s.%s(L:%d)",
                className.substring(className.lastIndexOf(".") + 1),
                location.getMethodName(), location.getLineNumber());
        if (!TextUtils.isEmpty(tagPrefix)) {
            tag = tagPrefix + ":" + tag;
        }
        return tag;
    }
    
    public static void logEntry() {
        if (!debugEnabled) {
            return;
        }
        // Must be called directly from here, because StackUtil reads a fixed frame depth to reach
        // this method's caller.
        StackTraceElement location = StackUtil.getCallerStackElement();
        formatLocation(location);
        if (logCallback != null) {
            LogCallback callback = logCallback;
        }
    }

    public static void logExit() {
        if (!debugEnabled) {
            return;
        }
        StackTraceElement location = StackUtil.getCallerStackElement();
        formatLocation(location);
        if (logCallback != null) {
            LogCallback callback = logCallback;
        }
    }

    public static void logError(String msg, Throwable tr) {
        if (!errorEnabled) {
            return;
        }
        StackTraceElement location = StackUtil.getCallerStackElement();
        String tag = formatLocation(location);
        if (logCallback != null) {
            LogCallback callback = logCallback;
        } else {
            // Reached only when no callback is set.
            Log.e(tag, msg, tr);
        }
    }


    public static interface LogCallback {
    }
}
