// Stand-in for the Adjust SDK: every install is organic; the adid is made once per install and
// kept in SharedPreferences. Attribution and adid reach their listeners on the main looper once
// initSdk has run; tracked events are logged.
package com.adjust.sdk;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import standin.StandIns;

public class Adjust {
    private static final String TAG = "Adjust";
    private static Application app;
    private static String adid;
    private static final List<OnAttributionReadListener> attributionListeners = new ArrayList<>();
    private static final List<OnAdidReadListener> adidListeners = new ArrayList<>();

    /** A new Application starts afresh: not initialised, no waiting listeners. */
    private static void forCurrentApp() {
        if (app != StandIns.app()) {
            app = StandIns.app();
            adid = null;
            attributionListeners.clear();
            adidListeners.clear();
        }
    }

    public static synchronized void initSdk(AdjustConfig config) {
        forCurrentApp();
        SharedPreferences prefs = config.context.getSharedPreferences("adjust", 0);
        adid = prefs.getString("adid", null);
        if (adid == null) {
            adid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("adid", adid).apply();
        }
        Log.i(TAG, "initSdk " + config.appToken + " " + config.environment + " log level " + config.logLevel + " adid " + adid);
        for (OnAttributionReadListener listener : attributionListeners) {
            deliver(listener);
        }
        for (OnAdidReadListener listener : adidListeners) {
            deliver(listener);
        }
        attributionListeners.clear();
        adidListeners.clear();
    }

    public static synchronized void getAttribution(OnAttributionReadListener listener) {
        forCurrentApp();
        if (adid == null) {
            attributionListeners.add(listener);
        } else {
            deliver(listener);
        }
    }

    public static synchronized void getAdid(OnAdidReadListener listener) {
        forCurrentApp();
        if (adid == null) {
            adidListeners.add(listener);
        } else {
            deliver(listener);
        }
    }

    private static void deliver(OnAttributionReadListener listener) {
        AdjustAttribution attribution = new AdjustAttribution();
        // Every attribution in this stub is Organic, unlike the Adjust SDK, which gets the
        // attribution from Adjust's servers.
        attribution.network = "Organic";
        attribution.trackerName = "Organic";
        StandIns.onMain(() -> listener.onAttributionRead(attribution));
    }

    private static void deliver(OnAdidReadListener listener) {
        String id = adid;
        StandIns.onMain(() -> listener.onAdidRead(id));
    }

    public static void trackEvent(AdjustEvent event) {
        // Events are only logged here, unlike the Adjust SDK, which sends them to Adjust's
        // servers.
        Log.i(TAG, "trackEvent " + event.eventToken
                + (event.currency != null ? " revenue " + event.revenue + " " + event.currency : "")
                + (event.callbackParameters.isEmpty() ? "" : " callback " + event.callbackParameters));
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }
}
