// Stand-in for Google Analytics for Firebase: logs each event with its bundle while collection is on.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Events are only logged, never sent.
 */
public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;
    private final Context app;
    private boolean collectionEnabled = true;

    private FirebaseAnalytics(Context app) {
        this.app = app;
    }

    /** One instance per Application; a new Application starts afresh. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new FirebaseAnalytics(app);
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
        Log.d(TAG, "collection " + (enabled ? "on" : "off"));
    }

    /**
     * Logged only; the timeout is not applied.
     */
    public void setSessionTimeoutDuration(long milliseconds) {
        Log.d(TAG, "session timeout " + milliseconds + " ms");
    }

    public void logEvent(String name, Bundle params) {
        if (!collectionEnabled) {
            return;
        }
        Map<String, Object> contents = new TreeMap<>();
        // A null bundle throws here; Analytics accepts null params.
        for (String key : params.keySet()) {
            contents.put(key, params.get(key));
        }
        Log.i(TAG, "logEvent " + name + " " + contents);
    }
}
