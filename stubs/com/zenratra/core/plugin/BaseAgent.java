// Stand-in for the zenratra SDK (the maker's, not served): the device's country and the server time.
package com.zenratra.core.plugin;

import android.util.Log;

import java.util.Locale;

import standin.StandIns;

public class BaseAgent {
    /** The device's country, lower case (e.g. "us"). */
    public static String getGeo() {
        return Locale.getDefault().getCountry().toLowerCase(Locale.ROOT);
    }

    /** The time now in seconds, answered on the main looper as the server's answer would be. */
    public static void getTime(final TimeCallBack callBack) {
        final String now = String.valueOf(System.currentTimeMillis() / 1000);
        Log.d("BaseAgent", "getTime " + now);
        StandIns.onMain(() -> callBack.onSuccess(now));
    }
}
