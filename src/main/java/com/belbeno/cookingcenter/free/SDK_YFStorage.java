/*
 * Connects the game activity to the YFStorageAgent and YFAuthAgent archive SDK. It reads and
 * writes local key-value data, moves an old (1.0) cloud archive into the current (2.0) system,
 * compares the local and server archives so one can be chosen, uploads on demand and deletes the
 * account. Each asynchronous operation ends by calling a matching On...Complete method on
 * cookingCenterActivity.mJPlatform with a string result. CheckLocalAndServerData stores the two
 * compared archives in fields that GetDateBy_Server and ChooseUserDataStorageSource later read, so
 * it has to succeed before either is useful. Failures of the compare, choose and manual-save steps
 * are also sent to sdk_eas.TrackGameErrorEvent.
 */
package com.belbeno.cookingcenter.free;

import android.text.TextUtils;

import com.zenratra.auth.YFAuthAgent;
import com.zenratra.auth.l.DestroyCallBack;
import com.zenratra.auth.l.DestroyUserCallBack;
import com.zenratra.auth.l.QueryOldUserCallBack;
import com.zenratra.auth.m.SType;
import com.zenratra.auth.m.YFAutoUser;
import com.zenratra.auth.m.YFUser;
import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.core.plugin.TimeCallBack;
import com.zenratra.storage.DestroyStorageCallBack;
import com.zenratra.storage.QueryCallBack;
import com.zenratra.storage.QueryVerCallBack;
import com.zenratra.storage.SaveCallBack;
import com.zenratra.storage.SyncCallBack;
import com.zenratra.storage.YFStorageAgent;
import com.zenratra.storage.m.GameStorage;

public class SDK_YFStorage {

    /**
     * The owning activity, used only to reach mJPlatform for result callbacks and sdk_eas for
     * error tracking.
     */
    private CookingCenterActivity cookingCenterActivity;
    /**
     * Both archive fields stay null until a syncCompareStorage call succeeds, and each later
     * success overwrites them.
     */
    private GameStorage storage_Local;
    private GameStorage storage_Server;

    /**
     * Keeps only the activity; no SDK call is made here, so nothing is loaded or synced at
     * construction.
     */
    public SDK_YFStorage(CookingCenterActivity activity) {
        cookingCenterActivity = activity;
    }

    public void ExitApp() {
        YFStorageAgent.exitApp();
    }


    /**
     * Reads straight from the SDK's current storage rather than from storage_Local, so it reflects
     * whatever archive setStorage last installed.
     */
    public String GetDataBy_Local(String key, String defaultValue) {
        return YFStorageAgent.getStringValue(key, defaultValue);
    }

    /**
     * Falls back to defaultValue while no compare has succeeded or the server archive is empty.
     * For example, a call before CheckLocalAndServerData returns defaultValue unchanged.
     */
    public String GetDateBy_Server(String key, String defaultValue) {
        if (storage_Server != null && !storage_Server.isEmpty()) {
            return storage_Server.getStringValue(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Writes only to the SDK's local storage; nothing reaches the cloud until save runs, as in
     * ManualUpData.
     */
    public void SaveDataTo_Local(String key, String value) {
        YFStorageAgent.set(key, value);
    }

    /**
     * The follow-up log reads the flag back from the SDK, so it shows the state the SDK actually
     * holds, not just the requested one.
     */
    public void CloudStorageOn(boolean flag) {
        YFStorageAgent.openCloudArchive(flag);
        Log_Utils.Log("【SDK_YFStorage】", "云存档开关状态=" + YFStorageAgent.isOpenedCloudArchive());
    }

    /**
     * Reports a single "true" or "false" through OnCheckMoveStorgeComplete on every branch,
     * including each failure, so the caller always receives exactly one completion.
     */
    public void OnCheckMoveStorge() {
        // The social account id is used both for the 2.0 lookup and for the 1.0 lookups under
        // SType.FACEBOOK.
        final String s_id = YFAuthAgent.getYfCurrentUser().getSaccount();
        Log_Utils.Log("【SDK_YFStorage】", "判断是否需要进行1.0存档迁移时，用户2.0社交id=" + s_id);
        //先判断是否存在2.0存档，如果存在，直接返回有2.0存档，如果没有，再检查是否有1.0存档，如果有，下载1.0存档，同步到本地，然后再上传2.0存档
        YFStorageAgent.checkArcExitsBySaccount(s_id, new QueryVerCallBack() {
            @Override
            public void onQueryVerFinished(long archive_time) {
                // An archive time of 0 means no 2.0 archive exists; any other value, e.g. 1500,
                // counts as present and skips migration entirely.
                boolean isCheck2Local = false;
                if (archive_time != 0) {
                    isCheck2Local = true;
                }
                Log_Utils.Log("【SDK_YFStorage】", "2.0云存档是否存在状态获取成功，是否存在2.0云存档=" + isCheck2Local);
                if (isCheck2Local) {//存在2.0存档，直接返回
                    cookingCenterActivity.mJPlatform.OnCheckMoveStorgeComplete("true");
                } else {//不存在2.0存档，查询是否存在1.0存档
                    // Reached only when no 2.0 archive exists. The old archive is looked up by the
                    // same account id, with SType.FACEBOOK as the social type.
                    YFStorageAgent.checkOldArcExitsBySaccount(SType.FACEBOOK, s_id, new QueryVerCallBack() {
                        @Override
                        public void onQueryVerFinished(long old_archive_time) {
                            boolean isCheck = false;
                            if (old_archive_time != 0) {
                                isCheck = true;
                            }
                            Log_Utils.Log("【SDK_YFStorage】", "1.0云存档是否存在状态获取成功，是否存在1.0云存档=" + isCheck + ",1.0云存档时间=" + old_archive_time);
                            if (isCheck) {//存在1.0云存档，需要检查1.0云存档是否比本地要新，如果新于本地，才需要后续操作
                                // The old archive is fetched only when its time is strictly
                                // greater than the long stored locally under key m. For example,
                                // old 500 against local 300 downloads it; against local 500 or 600
                                // it goes straight to uploading local data.
                                long local_time = YFStorageAgent.getLongValue("m");
                                isCheck = old_archive_time > local_time;
                                Log_Utils.Log("【SDK_YFStorage】", "本地存档时间=" + local_time + ",1.0云存档时间=" + old_archive_time + ",是否需要获取1.0云存档=" + isCheck);
                            }
                            // Either branch ends in YFStorageAgent.save, so a 2.0 cloud archive is
                            // created whether the data comes from the old archive or from the
                            // local one.
                            if (isCheck) {//新于本地，1.0标志位为true
                                //获取1.0存档对象，并赋值到本地
                                YFStorageAgent.fetArcBysaccount(SType.FACEBOOK, s_id, new QueryCallBack() {
                                    @Override
                                    public void onQueryFinished(GameStorage archive) {
                                        Log_Utils.Log("【SDK_YFStorage】", "加载1.0云存档对象成功");
                                        //先重置存档状态
                                        archive.resetStorageState2Chanded();
                                        // The fetched archive is marked changed first, then
                                        // installed as local storage; only after that install
                                        // succeeds does the save below upload it as the 2.0
                                        // archive.
                                        YFStorageAgent.setStorage(archive, new SaveCallBack() {
                                            @Override
                                            public void onSavedSuccess() {
                                                Log_Utils.Log("【SDK_YFStorage】", "将1.0云存档赋值到本地成功");
                                                //直接进行本地数据上传
                                                YFStorageAgent.save(new SaveCallBack() {
                                                    @Override
                                                    public void onSavedSuccess() {
                                                        Log_Utils.Log("【SDK_YFStorage】", "本地存档保存到2.0云端成功");
                                                        cookingCenterActivity.mJPlatform.OnCheckMoveStorgeComplete("true");
                                                    }

                                                    @Override
                                                    public void onSavedFailed(int code, String msg) {
                                                        Log_Utils.LogError("【SDK_YFStorage】", "本地存档保存到2.0云端失败,code=" + code + ",msg=" + msg);
                                                        cookingCenterActivity.mJPlatform.OnCheckMoveStorgeComplete("false");
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onSavedFailed(int code, String msg) {
                                                Log_Utils.LogError("【SDK_YFStorage】", "将1.0云存档赋值到本地失败,code=" + code + ",msg=" + msg);
                                                cookingCenterActivity.mJPlatform.OnCheckMoveStorgeComplete("false");
                                            }
                                        });
                                    }

                                    @Override
                                    public void onQueryFailed(int code, String msg) {
                                        Log_Utils.LogError("【SDK_YFStorage】", "加载1.0云存档对象失败,code=" + code + ",msg=" + msg);
                                        cookingCenterActivity.mJPlatform.OnCheckMoveStorgeComplete("false");
                                    }
                                });
                            } else {//1.0标志位为false
                                //直接进行本地数据上传
                                YFStorageAgent.save(new SaveCallBack() {
                                    // Reached when there is no old archive or it is not newer than
                                    // local, so the current local data becomes the 2.0 archive.
                                    @Override
                                    public void onSavedSuccess() {
                                        Log_Utils.Log("【SDK_YFStorage】", "本地存档保存到2.0云端成功");
                                        cookingCenterActivity.mJPlatform.OnCheckMoveStorgeComplete("true");
                                    }

                                    @Override
                                    public void onSavedFailed(int code, String msg) {
                                        Log_Utils.LogError("【SDK_YFStorage】", "本地存档保存到2.0云端失败,code=" + code + ",msg=" + msg);
                                        cookingCenterActivity.mJPlatform.OnCheckMoveStorgeComplete("false");
                                    }
                                });
                            }
                        }

                        @Override
                        public void onQueryVerFailed(int code, String msg) {
                            Log_Utils.LogError("【SDK_YFStorage】", "1.0云存档是否存在状态获取失败,code=" + code + ",msg=" + msg);
                            cookingCenterActivity.mJPlatform.OnCheckMoveStorgeComplete("false");
                        }
                    });
                }
            }

            @Override
            public void onQueryVerFailed(int code, String msg) {
                Log_Utils.LogError("【SDK_YFStorage】", "2.0云存档是否存在状态获取失败,code=" + code + ",msg=" + msg);
                cookingCenterActivity.mJPlatform.OnCheckMoveStorgeComplete("false");
            }
        });
    }

    /**
     * The result reaches OnCheckLocalAndServerDataComplete as a string. On success it is
     * net_status and the server time joined by &, e.g. "1&" followed by the time, or "1&NULL" when
     * the time request fails. On compare failure it is "-1".
     */
    public void CheckLocalAndServerData() {

        YFStorageAgent.syncCompareStorage(new SyncCallBack() {
            @Override
            public void onSyncSuccess(int net_status, GameStorage localStorage, GameStorage serverStorage) {
                // Cached here for ChooseUserDataStorageSource and GetDateBy_Server; they are set
                // before the time request, so they are kept even if that request fails.
                storage_Local = localStorage;
                storage_Server = serverStorage;
                Log_Utils.Log("【SDK_YFStorage】", "比较存档成功,code=" + net_status + ",开始获取服务器时间==>");
                // The server time is requested only after a successful compare, and its outcome
                // changes only the second half of the reported string, never the status.
                BaseAgent.getTime(new TimeCallBack() {
                    @Override
                    public void onSuccess(String time) {
                        Log_Utils.Log("【SDK_YFStorage】", "获得服务器时间成功,time=" + time);
                        cookingCenterActivity.mJPlatform.OnCheckLocalAndServerDataComplete(net_status + "&" + time);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Log_Utils.LogError("【SDK_YFStorage】", "获得服务器时间失败,code=" + code + ",msg=" + msg);
                        cookingCenterActivity.mJPlatform.OnCheckLocalAndServerDataComplete(net_status + "&" + "NULL");
                    }
                });

            }

            @Override
            public void onSyncFailed(int code, String msg) {
                Log_Utils.LogError("【SDK_YFStorage】", "比较存档失败,code=" + code + ",msg=" + msg);
                cookingCenterActivity.mJPlatform.OnCheckLocalAndServerDataComplete("-1");
                // Only the compare failure is tracked as an error event; a failed time request is
                // logged but not tracked.
                cookingCenterActivity.sdk_eas.TrackGameErrorEvent("SDK_YFStorage_syncCompareStorage", code + "", msg);
            }
        });
    }

    /**
     * Installs one of the two archives cached by the last successful CheckLocalAndServerData: true
     * picks the local one, false the server one.
     */
    public void ChooseUserDataStorageSource(final boolean islocal) {
        YFStorageAgent.setStorage(islocal ? storage_Local : storage_Server, new SaveCallBack() {
            @Override
            public void onSavedSuccess() {
                Log_Utils.Log("【SDK_YFStorage】", "选择存档成功,islocal=" + islocal);
                cookingCenterActivity.mJPlatform.OnChooseUserDataStorageSourceComplete("true");
            }

            @Override
            public void onSavedFailed(int code, String msg) {
                Log_Utils.LogError("【SDK_YFStorage】", "择存档失败,islocal=" + islocal + ",code=" + code + ",msg=" + msg);
                cookingCenterActivity.mJPlatform.OnChooseUserDataStorageSourceComplete("false");
                cookingCenterActivity.sdk_eas.TrackGameErrorEvent("SDK_YFStorage_setStorage", code + "", msg);
            }
        });
    }

    /**
     * Uploads the SDK's current storage to the cloud and reports "true" or "false"; failures are
     * also tracked under SDK_YFStorage_save.
     */
    public void ManualUpData() {
        YFStorageAgent.save(new SaveCallBack() {
            @Override
            public void onSavedSuccess() {
                Log_Utils.Log("【SDK_YFStorage】", "主动上传成功");
                cookingCenterActivity.mJPlatform.OnManualUpDataComplete("true");
            }

            @Override
            public void onSavedFailed(int code, String msg) {
                Log_Utils.LogError("【SDK_YFStorage】", "主动上传成功失败,code=" + code + ",msg=" + msg);
                cookingCenterActivity.mJPlatform.OnManualUpDataComplete("false");
                cookingCenterActivity.sdk_eas.TrackGameErrorEvent("SDK_YFStorage_save", code + "", msg);
            }
        });
    }

    /**
     * Deletes the old archive if one exists, then the current archive and the account. Every path
     * after the null check reaches DestroyStorge, so old-archive lookup or deletion failures never
     * stop the main deletion.
     */
    public void DestoryUser() {

        final YFAutoUser user = YFAuthAgent.getYfCurrentUser();
        // A missing user or empty user id ends the flow here with "false" and no SDK calls.
        if (user == null || TextUtils.isEmpty(user.getUserid())) {
            Log_Utils.LogError("【SDK_YFStorage】", "删除账号时,user为空");
            cookingCenterActivity.mJPlatform.OnDestoryUserComplete("false");
            return;
        }
        //当前用户是否有1.0存档
        YFStorageAgent.checkOldArcExitsBySaccount(SType.FACEBOOK, user.getSaccount(), new QueryVerCallBack() {
            @Override
            public void onQueryVerFinished(long archive_time) {
                Log_Utils.Log("【SDK_YFStorage】", "查询是否有1.0存档成功，archive_time=" + archive_time);
                // A non-zero archive time means an old archive exists and is removed before the
                // current data; 0 skips straight to DestroyStorge.
                if (archive_time != 0) {
                    //当前有1.0存档，需要先删除
                    YFAuthAgent.authSocialLogin(user.getUserid(), SType.FACEBOOK, user.getSaccount(), BaseAgent.getGeo(), new QueryOldUserCallBack() {
                        @Override
                        public void onSuccess(YFUser yfUser) {
                            // The old archive is deleted under the user id returned by this social
                            // login, which can differ from the current user's id.
                            Log_Utils.Log("【SDK_YFStorage】", "获取1.0存档User信息成功，userid=" + yfUser.getUserid());
                            //开始删除该存档，不管删除是否成功，都要删除用户
                            YFStorageAgent.destroyOld(yfUser.getUserid(), new DestroyCallBack() {
                                @Override
                                public void onDestroySuccess() {
                                    Log_Utils.Log("【SDK_YFStorage】", "删除1.0云存档成功，开始删除用户");
                                    DestroyStorge(user);
                                }

                                @Override
                                public void onDestroyFailed(String msg) {
                                    Log_Utils.LogError("【SDK_YFStorage】", "删除1.0云存档失败,msg=" + msg);
                                    DestroyStorge(user);
                                }
                            });
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            Log_Utils.LogError("【SDK_YFStorage】", "获取1.0存档User信息失败,code=" + code + ",msg=" + msg);
                            // Any failure while handling the old archive is only logged, and
                            // deletion of the current data still goes ahead.
                            DestroyStorge(user);
                        }
                    });
                } else {
                    Log_Utils.Log("【SDK_YFStorage】", "没有1.0存档，直接删除用户");
                    DestroyStorge(user);
                }
            }

            @Override
            public void onQueryVerFailed(int code, String msg) {
                Log_Utils.LogError("【SDK_YFStorage】", "查询是否有1.0存档失败,code=" + code + ",msg=" + msg);
                DestroyStorge(user);
            }
        });

    }

    /**
     * Runs three steps in order, each only after the previous one succeeds. It deletes the cloud
     * archive, then the account, then signs out and replaces local storage with an empty
     * GameStorage. Any failure reports "false" and skips the remaining steps.
     */
    private void DestroyStorge(final YFAutoUser user) {
        YFStorageAgent.destroy(user.getUserid(), user.getArchive_id(), new DestroyStorageCallBack() {
            @Override
            public void onDestroySuccess() {
                Log_Utils.Log("【SDK_YFStorage】", "删除新系统云存档成功");
                // Account deletion uses the same archive id and user id as the archive deletion
                // above.
                YFAuthAgent.destroyUser(user.getArchive_id(), user.getUserid(), new DestroyUserCallBack() {
                    @Override
                    public void onDestroySuccess() {
                        Log_Utils.Log("【SDK_YFStorage】", "删除账号成功");
                        // Signs out before clearing local data, so the empty storage is installed
                        // with no user signed in. "true" is reported only when that final install
                        // succeeds.
                        YFAuthAgent.signOut();
                        YFStorageAgent.setStorage(new GameStorage(), new SaveCallBack() {
                            @Override
                            public void onSavedSuccess() {
                                Log_Utils.Log("【SDK_YFStorage】", "删除账号时,清空本地存档成功");
                                cookingCenterActivity.mJPlatform.OnDestoryUserComplete("true");
                            }

                            @Override
                            public void onSavedFailed(int code, String msg) {
                                Log_Utils.LogError("【SDK_YFStorage】", "删除账号时,清空本地存档失败,code=" + code + ",msg=" + msg);
                                cookingCenterActivity.mJPlatform.OnDestoryUserComplete("false");
                            }
                        });
                    }

                    @Override
                    public void onDestroyFailed(String msg) {
                        Log_Utils.LogError("【SDK_YFStorage】", "删除账号失败,msg=" + msg);
                        cookingCenterActivity.mJPlatform.OnDestoryUserComplete("false");
                    }
                });
            }

            @Override
            public void onDestroyFailed(int code, String msg) {
                Log_Utils.LogError("【SDK_YFStorage】", "删除新系统云存档成功失败,code=" + code + ",msg=" + msg);
                cookingCenterActivity.mJPlatform.OnDestoryUserComplete("false");
            }
        });
    }

}
