// Stand-in for the zenratra data agent (the maker's analytics, not served): the user profile is
// user-profile.json (key -> value) in the stand-in data folder; events are logged with their
// properties and the login account; a session runs from resume to pause.
package com.zenratra.sdk.dataacqu;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.zenratra.sdk.dataacqu.listener.AcquInitCallBack;

import java.math.BigDecimal;
import java.util.Map;
import java.util.TreeMap;

import standin.StandIns;

public class YFDataAgent {
    private static final String TAG = "YFDataAgent";
    private static final String PROFILE = "user-profile.json";
    private static String account;
    private static long sessionStart = -1;

    public static void setLogSwitch(boolean on) {
        Log.d(TAG, "log switch " + (on ? "on" : "off"));
    }

    /** Called once per Application, so it also starts the agent's state afresh. */
    public static synchronized void init(Context context, AcquInitCallBack callBack) {
        account = null;
        sessionStart = -1;
        Log.i(TAG, "init " + context.getPackageName());
        StandIns.onMain(callBack::onInitSuccess);
    }

    public static void trackAttributionUserOnce(String network, String trackerName) {
        Log.i(TAG, "trackAttributionUserOnce " + network + " " + trackerName);
        Map<String, Object> attribution = new TreeMap<>();
        attribution.put("attribution_network", network);
        attribution.put("attribution_tracker", trackerName);
        trackUserSetOnce(attribution);
    }

    public static synchronized void onResume() {
        if (sessionStart < 0) {
            sessionStart = SystemClock.elapsedRealtime();
            Log.i(TAG, "session start");
        }
    }

    public static synchronized void onPause() {
        if (sessionStart >= 0) {
            Log.i(TAG, "session end after " + (SystemClock.elapsedRealtime() - sessionStart) + " ms");
            sessionStart = -1;
        }
    }

    public static void onDestroy() {
        Log.i(TAG, "onDestroy");
    }

    /** Replaces the values of these keys. */
    public static void trackUserSet(Map<String, Object> properties) {
        updateProfile("trackUserSet", properties);
    }

    /** Sets only the keys that have no value yet. */
    public static void trackUserSetOnce(Map<String, Object> properties) {
        updateProfile("trackUserSetOnce", properties);
    }

    /** Adds the numbers to the values of these keys. */
    public static void trackUserAdd(Map<String, Object> properties) {
        updateProfile("trackUserAdd", properties);
    }

    private static synchronized void updateProfile(String call, Map<String, Object> properties) {
        JSONObject profile = StandIns.readJson(PROFILE);
        if (profile == null) {
            profile = new JSONObject();
        }
        for (Map.Entry<String, Object> entry : properties.entrySet()) {
            Object old = profile.get(entry.getKey());
            if (call.equals("trackUserAdd")) {
                BigDecimal add = new BigDecimal(String.valueOf(entry.getValue()));
                profile.put(entry.getKey(), old == null ? add : new BigDecimal(old.toString()).add(add));
            } else if (old == null || call.equals("trackUserSet")) {
                profile.put(entry.getKey(), entry.getValue());
            }
        }
        StandIns.writeJson(PROFILE, profile);
        Log.i(TAG, call + " " + new TreeMap<>(properties) + " account " + account + " -> " + profile);
    }

    public static synchronized void trackEvents(String eventName, Map<String, Object> properties) {
        Log.i(TAG, "trackEvents " + eventName + " " + new TreeMap<>(properties) + " account " + account);
    }

    public static synchronized void setLoginAccount(String userid, String loginType) {
        account = userid + "/" + loginType;
        Log.i(TAG, "setLoginAccount " + account);
    }
}
