// Stand-in for the zenratra SDK (the maker's, not served): logging with a debug switch.
package com.zenratra.utils;

import android.util.Log;

public class LogUtils {
    private static boolean debug;

    public static void setDebug(boolean debug) {
        LogUtils.debug = debug;
    }

    /** Logged only while debug is on. */
    public static void d(String msg) {
        if (debug) {
            Log.d("LogUtils", msg);
        }
    }

    public static void e(String msg) {
        Log.e("LogUtils", String.valueOf(msg));
    }
}
