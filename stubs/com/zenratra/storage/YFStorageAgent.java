// Stand-in for the zenratra SDK (the maker's, not served): archive agent. The local archive is kept
// in the app's files; 2.0 cloud archives are cloud/<userid>.json and 1.0 archives
// cloud-v1/<social id>.json of the stand-in data folder.
package com.zenratra.storage;

import android.app.Application;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenratra.auth.YFAuthAgent;
import com.zenratra.auth.l.DestroyCallBack;
import com.zenratra.auth.m.SType;
import com.zenratra.auth.m.YFAutoUser;
import com.zenratra.storage.m.GameStorage;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import standin.StandIns;

public class YFStorageAgent {
    private static final String TAG = "YFStorageAgent";
    /** syncCompareStorage statuses. */
    private static final int NO_CLOUD_ARCHIVE = 0;
    private static final int SAME = 1;
    private static final int LOCAL_NEWER = 2;
    private static final int CLOUD_NEWER = 3;

    private static File localFile;
    private static GameStorage local;
    /** The local archive has changes not yet written to the app's files. */
    private static boolean unsaved;
    private static boolean cloudOpened;

    public static void setInLand(boolean inLand) {
        Log.d(TAG, "setInLand " + inLand);
    }

    /** Loads the local archive of this Application; the cloud archive starts closed. */
    public static void onApplicationCreated(Application application) {
        localFile = new File(application.getFilesDir(), "yf_archive.json");
        local = new GameStorage();
        if (localFile.isFile()) {
            try {
                local = new GameStorage(JSON.parseObject(new String(Files.readAllBytes(localFile.toPath()), StandardCharsets.UTF_8)));
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + localFile, e);
            }
        }
        unsaved = false;
        cloudOpened = false;
        Log.d(TAG, "onApplicationCreated, local archive time " + local.time());
    }

    public static void exitApp() {
        flush();
        Log.d(TAG, "exitApp");
    }

    public static String getStringValue(String key, String defaultValue) {
        return local.getStringValue(key, defaultValue);
    }

    public static long getLongValue(String key) {
        return Long.parseLong(local.getStringValue(key, "0"));
    }

    /** Sets a value of the local archive; "m" becomes the time of this change (always later than the last). */
    public static void set(String key, String value) {
        local.put(key, value);
        local.put("m", String.valueOf(Math.max(System.currentTimeMillis(), local.time() + 1)));
        unsaved = true;
        Log.d(TAG, "set " + key + " (" + (value == null ? 0 : value.length()) + " chars)");
    }

    public static void openCloudArchive(boolean open) {
        cloudOpened = open;
        Log.d(TAG, "openCloudArchive " + open);
    }

    public static boolean isOpenedCloudArchive() {
        return cloudOpened;
    }

    /** Time of the 2.0 archive of the user linked to this social id, 0 when there is none. */
    public static void checkArcExitsBySaccount(String saccount, final QueryVerCallBack callBack) {
        String userid = null;
        for (Map.Entry<String, Object> e : accountsPart("users").entrySet()) {
            if (saccount != null && saccount.equals(((JSONObject) e.getValue()).getString("saccount"))) {
                userid = e.getKey();
            }
        }
        final long time = userid == null ? 0 : archiveTime("cloud/" + userid + ".json");
        Log.d(TAG, "checkArcExitsBySaccount " + saccount + " -> user " + userid + ", time " + time);
        StandIns.onMain(() -> callBack.onQueryVerFinished(time));
    }

    /** Time of the 1.0 archive of this social id, 0 when there is none. */
    public static void checkOldArcExitsBySaccount(SType stype, String saccount, final QueryVerCallBack callBack) {
        final long time = saccount == null ? 0 : archiveTime("cloud-v1/" + saccount + ".json");
        Log.d(TAG, "checkOldArcExitsBySaccount " + stype + " " + saccount + " -> time " + time);
        StandIns.onMain(() -> callBack.onQueryVerFinished(time));
    }

    /** The 1.0 archive of this social id. */
    public static void fetArcBysaccount(SType stype, String saccount, final QueryCallBack callBack) {
        final JSONObject json = saccount == null ? null : StandIns.readJson("cloud-v1/" + saccount + ".json");
        Log.d(TAG, "fetArcBysaccount " + stype + " " + saccount + (json == null ? ": none" : ""));
        if (json == null) {
            StandIns.onMain(() -> callBack.onQueryFailed(404, "no 1.0 archive"));
        } else {
            StandIns.onMain(() -> callBack.onQueryFinished(new GameStorage(json)));
        }
    }

    /** Makes a copy of the given archive the local archive and writes it to the app's files. */
    public static void setStorage(GameStorage storage, final SaveCallBack callBack) {
        if (storage == null) {
            Log.d(TAG, "setStorage failed: no archive");
            StandIns.onMain(() -> callBack.onSavedFailed(400, "no archive"));
            return;
        }
        local = new GameStorage(storage.toJson());
        unsaved = true;
        flush();
        Log.d(TAG, "setStorage, time " + local.time());
        StandIns.onMain(callBack::onSavedSuccess);
    }

    /** Uploads the local archive as the current user's 2.0 archive. */
    public static void save(final SaveCallBack callBack) {
        YFAutoUser user = YFAuthAgent.getYfCurrentUser();
        if (refused("save", user, callBack::onSavedFailed)) {
            return;
        }
        StandIns.writeJson("cloud/" + user.getUserid() + ".json", local.toJson());
        flush();
        Log.d(TAG, "save " + user.getUserid() + ", time " + local.time());
        StandIns.onMain(callBack::onSavedSuccess);
    }

    /**
     * Compares the local archive with the current user's 2.0 archive and answers a status
     * (NO_CLOUD_ARCHIVE, SAME, LOCAL_NEWER, CLOUD_NEWER) with copies of both.
     */
    public static void syncCompareStorage(final SyncCallBack callBack) {
        YFAutoUser user = YFAuthAgent.getYfCurrentUser();
        if (refused("syncCompareStorage", user, callBack::onSyncFailed)) {
            return;
        }
        JSONObject json = StandIns.readJson("cloud/" + user.getUserid() + ".json");
        final GameStorage server = json == null ? new GameStorage() : new GameStorage(json);
        final GameStorage copy = new GameStorage(local.toJson());
        final int status = json == null ? NO_CLOUD_ARCHIVE
                : copy.sameAs(server) ? SAME
                : copy.time() >= server.time() ? LOCAL_NEWER : CLOUD_NEWER;
        Log.d(TAG, "syncCompareStorage " + user.getUserid() + " -> " + status + " (local " + copy.time() + ", cloud " + server.time() + ")");
        StandIns.onMain(() -> callBack.onSyncSuccess(status, copy, server));
    }

    /** Deletes the 1.0 archive of a 1.0 user (the "v1" map of accounts.json gives its social id). */
    public static void destroyOld(String userid, final DestroyCallBack callBack) {
        String saccount = null;
        for (Map.Entry<String, Object> e : accountsPart("v1").entrySet()) {
            if (userid.equals(e.getValue())) {
                saccount = e.getKey();
            }
        }
        File archive = saccount == null ? null : StandIns.dataFile("cloud-v1/" + saccount + ".json");
        if (archive == null || !archive.delete()) {
            Log.d(TAG, "destroyOld " + userid + " failed: no 1.0 archive");
            StandIns.onMain(() -> callBack.onDestroyFailed("no 1.0 archive"));
            return;
        }
        Log.d(TAG, "destroyOld " + userid + " (" + saccount + ")");
        StandIns.onMain(callBack::onDestroySuccess);
    }

    /** Deletes the 2.0 archive of a user (there may be none); the archive id must be the user's. */
    public static void destroy(String userid, int archiveId, final DestroyStorageCallBack callBack) {
        JSONObject account = accountsPart("users").getJSONObject(userid);
        if (account == null || account.getIntValue("archive_id") != archiveId) {
            Log.d(TAG, "destroy " + userid + " failed: no archive " + archiveId);
            StandIns.onMain(() -> callBack.onDestroyFailed(404, "no such archive"));
            return;
        }
        StandIns.dataFile("cloud/" + userid + ".json").delete();
        Log.d(TAG, "destroy " + userid + " archive " + archiveId);
        StandIns.onMain(callBack::onDestroySuccess);
    }

    private interface Failure {
        void failed(int code, String msg);
    }

    /** Cloud calls need a signed-in user and the cloud archive open. */
    private static boolean refused(String call, YFAutoUser user, final Failure failure) {
        final String msg = user == null ? "no user signed in" : !cloudOpened ? "cloud archive closed" : null;
        if (msg == null) {
            return false;
        }
        final int code = user == null ? 401 : 403;
        Log.d(TAG, call + " failed: " + msg);
        StandIns.onMain(() -> failure.failed(code, msg));
        return true;
    }

    private static long archiveTime(String name) {
        JSONObject json = StandIns.readJson(name);
        return json == null ? 0 : new GameStorage(json).time();
    }

    private static JSONObject accountsPart(String name) {
        JSONObject accounts = StandIns.readJson("accounts.json");
        JSONObject part = accounts == null ? null : accounts.getJSONObject(name);
        return part == null ? new JSONObject() : part;
    }

    private static void flush() {
        if (!unsaved) {
            return;
        }
        try {
            Files.write(localFile.toPath(), JSON.toJSONString(local.toJson()).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + localFile, e);
        }
        unsaved = false;
    }
}
