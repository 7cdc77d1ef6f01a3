// Stand-in for the zenratra SDK (the maker's, not served): gift-code service. Codes and the rewards
// waiting for each user come from game-codes.json of the stand-in data folder; use is written back.
package com.zenratra.gameops;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

import standin.StandIns;

public class YFGameCode {
    private static final String TAG = "YFGameCode";
    private static final String FILE = "game-codes.json";

    public static void setInLand(boolean inLand) {
        Log.d(TAG, "setInLand " + inLand);
    }

    public static void init(Context context, String platform, String channel) {
        Log.d(TAG, "init " + platform + " " + channel);
    }

    public static void query(final String cdkey, int type, final GCQueryListener listener) {
        JSONObject code = part(codes(), "codes").getJSONObject(cdkey);
        Log.d(TAG, "query " + cdkey + " type " + type + (code == null ? ": unknown" : ""));
        if (code == null) {
            StandIns.onMain(() -> listener.onFailed(404, "unknown code"));
            return;
        }
        final GameCode gameCode = new GameCode(cdkey, code.getString("content"));
        StandIns.onMain(() -> listener.onCompleted(gameCode));
    }

    /** Activates a code for a user, once per user and code. */
    public static void activate(String userid, final String cdkey, final GCActivateListener listener) {
        JSONObject codes = codes();
        JSONObject code = part(codes, "codes").getJSONObject(cdkey);
        JSONArray usedBy = code == null ? null : code.getJSONArray("used_by");
        if (code == null || usedBy != null && usedBy.contains(userid)) {
            final int status = code == null ? 404 : 409;
            final String msg = code == null ? "unknown code" : "already used";
            Log.d(TAG, "activate " + cdkey + " for " + userid + " failed: " + msg);
            StandIns.onMain(() -> listener.onError(cdkey, status, msg));
            return;
        }
        if (usedBy == null) {
            usedBy = new JSONArray();
            code.put("used_by", usedBy);
        }
        usedBy.add(userid);
        StandIns.writeJson(FILE, codes);
        Log.d(TAG, "activate " + cdkey + " for " + userid);
        StandIns.onMain(() -> listener.onCompleted(cdkey));
    }

    /** The user's unclaimed rewards. */
    public static void queryReward(String userid, String bundleId, final GCQueryRewardListener listener) {
        final ArrayList<GameReward> rewards = new ArrayList<>();
        for (Object o : rewardsOf(codes(), userid)) {
            JSONObject reward = (JSONObject) o;
            if (!reward.getBooleanValue("claimed")) {
                rewards.add(new GameReward(reward.getIntValue("id"), reward.getString("content")));
            }
        }
        Log.d(TAG, "queryReward " + userid + " " + bundleId + " -> " + rewards.size() + " unclaimed");
        StandIns.onMain(() -> listener.onCompleted(rewards));
    }

    /** Claims the user's rewards with these ids; nothing is claimed when one is not waiting. */
    public static void reissueReward(final int[] reissueRewardIds, String userid, final GCReissueRewardListener listener) {
        JSONObject codes = codes();
        JSONArray rewards = rewardsOf(codes, userid);
        ArrayList<JSONObject> claimed = new ArrayList<>();
        for (int id : reissueRewardIds) {
            JSONObject found = null;
            for (Object o : rewards) {
                JSONObject reward = (JSONObject) o;
                if (reward.getIntValue("id") == id && !reward.getBooleanValue("claimed")) {
                    found = reward;
                }
            }
            if (found == null) {
                Log.d(TAG, "reissueReward " + Arrays.toString(reissueRewardIds) + " for " + userid + " failed: " + id + " not waiting");
                StandIns.onMain(() -> listener.onError(reissueRewardIds, 404, "reward " + id + " not waiting"));
                return;
            }
            claimed.add(found);
        }
        for (JSONObject reward : claimed) {
            reward.put("claimed", true);
        }
        StandIns.writeJson(FILE, codes);
        Log.d(TAG, "reissueReward " + Arrays.toString(reissueRewardIds) + " for " + userid);
        StandIns.onMain(() -> listener.onCompleted(reissueRewardIds));
    }

    private static JSONObject codes() {
        JSONObject codes = StandIns.readJson(FILE);
        return codes == null ? new JSONObject() : codes;
    }

    private static JSONObject part(JSONObject codes, String name) {
        JSONObject part = codes.getJSONObject(name);
        return part == null ? new JSONObject() : part;
    }

    private static JSONArray rewardsOf(JSONObject codes, String userid) {
        JSONArray rewards = part(codes, "rewards").getJSONArray(userid);
        return rewards == null ? new JSONArray() : rewards;
    }
}
