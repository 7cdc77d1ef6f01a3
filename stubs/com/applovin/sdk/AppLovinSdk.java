// Stand-in for the AppLovin MAX ads SDK (plain stand-in): the SDK object of the application. It
// keeps the ad units the app has made with their ready state, and its mediation debugger is a
// dialog that lists them.
package com.applovin.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.StandIns;

public class AppLovinSdk {
    private static final String TAG = "AppLovinSdk";
    private static AppLovinSdk instance;

    public interface SdkInitializationListener {
        void onSdkInitialized();
    }

    private final Context app;
    private boolean initialized;
    /** "format unit id" -> ready, in the order the units were made. */
    private final Map<String, Boolean> adUnits = new LinkedHashMap<>();

    private AppLovinSdk(Context app) {
        this.app = app;
    }

    /** One SDK object per application; a new application starts afresh. */
    public static AppLovinSdk getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new AppLovinSdk(app);
        }
        return instance;
    }

    public void initializeSdk(SdkInitializationListener listener) {
        initialized = true;
        Log.i(TAG, "initializeSdk");
        StandIns.onMain(listener::onSdkInitialized);
    }

    /** Called by the ad stand-ins when an ad unit loads an ad or gives it up. */
    public void setAdUnitReady(String format, String adUnitId, boolean ready) {
        adUnits.put(format + " " + adUnitId, ready);
    }

    /** Shows a dialog over the activity that lists the known ad units and their ready state. */
    public void showMediationDebugger(Activity activity) {
        StringBuilder text = new StringBuilder("SDK initialized: " + initialized);
        for (Map.Entry<String, Boolean> unit : adUnits.entrySet()) {
            text.append('\n').append(unit.getKey()).append(unit.getValue() ? ": ready" : ": not ready");
        }
        Log.i(TAG, "showMediationDebugger " + text.toString().replace("\n", "; "));
        StandIns.onMain(() -> new AlertDialog.Builder(activity)
                .setTitle("Mediation Debugger")
                .setMessage(text.toString())
                .setPositiveButton("Close", null)
                .show());
    }
}
