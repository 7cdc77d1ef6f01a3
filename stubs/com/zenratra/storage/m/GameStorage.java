// Stand-in for the zenratra SDK (the maker's, not served): a game archive, key -> string, with "m"
// the time (ms) of its last change.
package com.zenratra.storage.m;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class GameStorage {
    private final JSONObject values = new JSONObject();

    public GameStorage() {
    }

    /** An archive from its JSON form; every value is kept as a string. */
    public GameStorage(JSONObject json) {
        for (Map.Entry<String, Object> e : json.entrySet()) {
            values.put(e.getKey(), e.getValue() == null ? null : e.getValue().toString());
        }
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public String getStringValue(String key, String defaultValue) {
        return values.containsKey(key) ? values.getString(key) : defaultValue;
    }

    /** Marks the whole archive as a fresh local change: its time becomes now. */
    public void resetStorageState2Chanded() {
        values.put("m", String.valueOf(System.currentTimeMillis()));
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    /** The time of the last change, 0 when unknown. */
    public long time() {
        String m = values.getString("m");
        return m == null ? 0 : Long.parseLong(m);
    }

    public JSONObject toJson() {
        return (JSONObject) values.clone();
    }

    public boolean sameAs(GameStorage other) {
        return values.equals(other.values);
    }
}
