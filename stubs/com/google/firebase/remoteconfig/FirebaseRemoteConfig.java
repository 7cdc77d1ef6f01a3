// Stand-in for Firebase Remote Config: the server's values are remote-config.json (key -> value) in
// the stand-in data folder. A fetch within the minimum fetch interval of the last one reuses its
// values instead of reading the file again.
package com.google.firebase.remoteconfig;

import android.app.Application;
import android.os.SystemClock;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.FileNotFoundException;
import java.util.Map;
import java.util.TreeMap;

import standin.StandIns;

/**
 * Values come from a local JSON file instead of a server, and getAll holds only the fetched and
 * activated values, with no defaults.
 */
public class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static FirebaseRemoteConfig instance;
    private final Application app;
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private Map<String, String> fetched;
    private long fetchedAt;
    private Map<String, String> active = new TreeMap<>();

    private FirebaseRemoteConfig(Application app) {
        this.app = app;
    }

    /** One instance per Application; a new Application starts afresh. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        // Firebase keeps one default instance per process, but here a new Application gets a fresh
        // instance with no active values.
        if (instance == null || instance.app != StandIns.app()) {
            instance = new FirebaseRemoteConfig(StandIns.app());
        }
        return instance;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    /** Completes true when the activated values differ from those active before. */
    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        StandIns.background(() -> {
            synchronized (this) {
                long now = SystemClock.elapsedRealtime();
                if (fetched == null || now - fetchedAt >= settings.minimumFetchIntervalInSeconds * 1000) {
                    JSONObject json = StandIns.readJson("remote-config.json");
                    if (json == null) {
                        Log.w(TAG, "fetch failed: no remote-config.json");
                        source.setException(new FileNotFoundException("remote-config.json"));
                        return;
                    }
                    fetched = new TreeMap<>();
                    for (String key : json.keySet()) {
                        fetched.put(key, json.getString(key));
                    }
                    fetchedAt = now;
                    Log.i(TAG, "fetched " + fetched);
                } else {
                    Log.i(TAG, "fetch throttled, minimum interval " + settings.minimumFetchIntervalInSeconds + " s");
                }
                boolean changed = !fetched.equals(active);
                active = fetched;
                source.setResult(changed);
            }
        });
        return source.getTask();
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new TreeMap<>();
        for (Map.Entry<String, String> entry : active.entrySet()) {
            String value = entry.getValue();
            all.put(entry.getKey(), () -> value);
        }
        return all;
    }
}
