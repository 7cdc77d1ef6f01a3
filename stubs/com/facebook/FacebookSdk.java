// Stand-in for the Facebook SDK: logs the switches the app sets.
package com.facebook;

import android.util.Log;

/**
 * Each setter only logs; unlike the real SDK, nothing changes.
 */
public class FacebookSdk {
    private static final String TAG = "FacebookSdk";

    public static void setIsDebugEnabled(boolean enabled) {
        Log.d(TAG, "debug " + enabled);
    }

    public static void setAutoInitEnabled(boolean enabled) {
        Log.d(TAG, "auto init " + enabled);
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        Log.d(TAG, "auto log app events " + enabled);
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
        Log.d(TAG, "advertiser id collection " + enabled);
    }
}
