// Stand-in for the zenratra SDK (the maker's, not served): sign-in agent. Accounts are kept in
// accounts.json of the stand-in data folder, the current user in SharedPreferences.
package com.zenratra.auth;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenratra.auth.l.AuthUserCallBack;
import com.zenratra.auth.l.DestroyUserCallBack;
import com.zenratra.auth.l.LoginCallBack;
import com.zenratra.auth.l.QueryOldUserCallBack;
import com.zenratra.auth.m.SType;
import com.zenratra.auth.m.YFAutoUser;
import com.zenratra.auth.m.YFUser;
import com.zenratra.social.SocialAccount;
import com.zenratra.social.SocialLoginCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import standin.StandIns;

public class YFAuthAgent {
    private static final String TAG = "YFAuthAgent";
    private static final String ACCOUNTS = "accounts.json";
    private static final List<AuthStateListener> listeners = new ArrayList<>();

    public static void setInLand(boolean inLand) {
        Log.d(TAG, "setInLand " + inLand);
    }

    /** A new Application starts afresh: the listeners of the one before are dropped. */
    public static void onApploctionCreated(Application application) {
        listeners.clear();
        Log.d(TAG, "onApploctionCreated, current user " + getUserid());
    }

    public static void addAuthStateChangedListener(AuthStateListener listener) {
        listeners.add(listener);
    }

    public static void removeAuthStateChangedListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    /** The signed-in user, or null when none. */
    public static YFAutoUser getYfCurrentUser() {
        String saved = prefs().getString("user", null);
        if (saved == null) {
            return null;
        }
        JSONObject o = JSON.parseObject(saved);
        return new YFAutoUser(o.getString("userid"), o.getString("saccount"), o.getIntValue("archive_id"),
                o.getString("did"), o.getBooleanValue("isNew"));
    }

    public static String getSaccount() {
        YFAutoUser user = getYfCurrentUser();
        return user == null ? null : user.getSaccount();
    }

    public static String getYFDid() {
        YFAutoUser user = getYfCurrentUser();
        return user == null ? null : user.getDid();
    }

    public static String getUserid() {
        YFAutoUser user = getYfCurrentUser();
        return user == null ? null : user.getUserid();
    }

    public static int getArchive_id() {
        YFAutoUser user = getYfCurrentUser();
        return user == null ? 0 : user.getArchive_id();
    }

    /** Registers a new user with a new user id and archive id for this device and makes it current. */
    public static void createUserid(String adid, String geo, final AuthUserCallBack callBack) {
        JSONObject accounts = accounts();
        int archiveId = accounts.getIntValue("last_archive_id") + 1;
        accounts.put("last_archive_id", archiveId);
        String userid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        JSONObject account = new JSONObject();
        account.put("archive_id", archiveId);
        account.put("did", adid);
        account.put("geo", geo);
        accounts.getJSONObject("users").put(userid, account);
        StandIns.writeJson(ACCOUNTS, accounts);
        final YFAutoUser user = userOf(userid, account, true);
        Log.d(TAG, "createUserid " + userid + " archive " + archiveId + " did " + adid + " geo " + geo);
        setCurrent(user);
        StandIns.onMain(() -> callBack.onSuccess(user));
    }

    public static void loginWithUserid(String userid, final LoginCallBack callBack) {
        JSONObject account = accounts().getJSONObject("users").getJSONObject(userid);
        if (account == null) {
            Log.d(TAG, "loginWithUserid " + userid + " failed: no such user");
            StandIns.onMain(() -> callBack.onFailed(404, "no such user"));
            return;
        }
        Log.d(TAG, "loginWithUserid " + userid);
        setCurrent(userOf(userid, account, false));
        StandIns.onMain(callBack::onSuccess);
    }

    /** Signs in the account of <stype>.json in the data folder ({"id": ...}); cancelled when there is none. */
    public static void doSocialLogin(Activity activity, final SType stype, final SocialLoginCallBack callBack) {
        JSONObject signedIn = StandIns.readJson(stype.name().toLowerCase() + ".json");
        final String id = signedIn == null ? null : signedIn.getString("id");
        if (id == null || id.isEmpty()) {
            Log.d(TAG, "doSocialLogin " + stype + " cancelled");
            StandIns.onMain(() -> callBack.onCancel(stype));
            return;
        }
        Log.d(TAG, "doSocialLogin " + stype + " " + id);
        StandIns.onMain(() -> callBack.onSuccess(new SocialAccount(id)));
    }

    /**
     * Links the social id to the user just registered on this device (new), or, when the social id
     * is linked already, makes that user current (not new).
     */
    public static void registWithSocial(String yfDid, String lastUserid, int archiveId, String preSaccount, SType stype,
                                        String socialId, String geo, final AuthUserCallBack callBack) {
        JSONObject accounts = accounts();
        JSONObject users = accounts.getJSONObject("users");
        String linked = useridOf(users, socialId);
        final YFAutoUser user;
        if (linked != null) {
            user = userOf(linked, users.getJSONObject(linked), false);
        } else {
            JSONObject account = users.getJSONObject(lastUserid);
            if (account == null || account.getIntValue("archive_id") != archiveId) {
                Log.d(TAG, "registWithSocial " + stype + " " + socialId + " failed: no user " + lastUserid + " with archive " + archiveId);
                StandIns.onMain(() -> callBack.onFailed(404, "no such user"));
                return;
            }
            account.put("saccount", socialId);
            StandIns.writeJson(ACCOUNTS, accounts);
            user = userOf(lastUserid, account, true);
        }
        Log.d(TAG, "registWithSocial " + stype + " " + socialId + " -> " + user.getUserid() + " new " + user.isNew());
        setCurrent(user);
        StandIns.onMain(() -> callBack.onSuccess(user));
    }

    /** The 1.0 user of a social id, from the "v1" map (social id -> 1.0 user id) of accounts.json. */
    public static void authSocialLogin(String userid, SType stype, String saccount, String geo, final QueryOldUserCallBack callBack) {
        JSONObject v1 = accounts().getJSONObject("v1");
        final String oldUserid = v1 == null || saccount == null ? null : v1.getString(saccount);
        Log.d(TAG, "authSocialLogin " + stype + " " + saccount + " -> 1.0 user " + oldUserid);
        if (oldUserid == null) {
            StandIns.onMain(() -> callBack.onFailed(404, "no 1.0 user"));
        } else {
            StandIns.onMain(() -> callBack.onSuccess(new YFUser(oldUserid)));
        }
    }

    public static void destroyUser(int archiveId, String userid, final DestroyUserCallBack callBack) {
        JSONObject accounts = accounts();
        JSONObject account = accounts.getJSONObject("users").getJSONObject(userid);
        if (account == null || account.getIntValue("archive_id") != archiveId) {
            Log.d(TAG, "destroyUser " + userid + " failed: no user with archive " + archiveId);
            StandIns.onMain(() -> callBack.onDestroyFailed("no such user"));
            return;
        }
        accounts.getJSONObject("users").remove(userid);
        StandIns.writeJson(ACCOUNTS, accounts);
        Log.d(TAG, "destroyUser " + userid);
        StandIns.onMain(callBack::onDestroySuccess);
    }

    public static void signOut() {
        YFAutoUser old = getYfCurrentUser();
        prefs().edit().remove("user").apply();
        Log.d(TAG, "signOut " + (old == null ? null : old.getUserid()));
        if (old != null) {
            notifyListeners(old, null);
        }
    }

    /** No sign-in activity is started by this stand-in, so a result only gets logged. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    private static SharedPreferences prefs() {
        return StandIns.app().getSharedPreferences("yf_auth", Context.MODE_PRIVATE);
    }

    private static JSONObject accounts() {
        JSONObject accounts = StandIns.readJson(ACCOUNTS);
        if (accounts == null) {
            accounts = new JSONObject();
        }
        if (accounts.getJSONObject("users") == null) {
            accounts.put("users", new JSONObject());
        }
        return accounts;
    }

    private static String useridOf(JSONObject users, String saccount) {
        for (Map.Entry<String, Object> e : users.entrySet()) {
            if (saccount.equals(((JSONObject) e.getValue()).getString("saccount"))) {
                return e.getKey();
            }
        }
        return null;
    }

    private static YFAutoUser userOf(String userid, JSONObject account, boolean isNew) {
        return new YFAutoUser(userid, account.getString("saccount"), account.getIntValue("archive_id"), account.getString("did"), isNew);
    }

    private static void setCurrent(YFAutoUser user) {
        YFAutoUser old = getYfCurrentUser();
        JSONObject saved = new JSONObject();
        saved.put("userid", user.getUserid());
        saved.put("saccount", user.getSaccount());
        saved.put("archive_id", user.getArchive_id());
        saved.put("did", user.getDid());
        saved.put("isNew", user.isNew());
        prefs().edit().putString("user", saved.toJSONString()).apply();
        if (old == null || !old.getUserid().equals(user.getUserid()) || !Objects.equals(old.getSaccount(), user.getSaccount())) {
            notifyListeners(old, user);
        }
    }

    private static void notifyListeners(final YFAutoUser oldUser, final YFAutoUser newUser) {
        Log.d(TAG, "state changed " + (oldUser == null ? null : oldUser.getUserid()) + " -> " + (newUser == null ? null : newUser.getUserid()));
        for (final AuthStateListener listener : new ArrayList<>(listeners)) {
            StandIns.onMain(() -> listener.onStateChanged(oldUser, newUser));
        }
    }
}
