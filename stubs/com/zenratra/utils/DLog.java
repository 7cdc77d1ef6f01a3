// Stand-in for the zenratra SDK (the maker's, not served): the SDK-wide debug log switch.
package com.zenratra.utils;

import android.util.Log;

public class DLog {
    private static boolean debug;

    public static void setDebug(boolean debug) {
        DLog.debug = debug;
        Log.i("DLog", "setDebug " + debug);
    }
}
