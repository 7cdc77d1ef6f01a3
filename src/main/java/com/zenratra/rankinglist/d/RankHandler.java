/*
 * Validates each ranking and activity request against process-wide settings, then hands it to
 * RequestHelper with the bundle id and, for ranking calls, the user geo. All of that state is
 * static: the inland flag, the user geo and the bundle id, shared by the single instance, with the
 * inland flag also read by URLConfig. onApplicationCreate must run first, since it sets the bundle
 * id and initialises RequestHelper, and setUser_geo must run before any ranking call. Invalid
 * input is reported through the callback's onFailed, and the method returns without sending a
 * request.
 */
package com.zenratra.rankinglist.d;

import android.app.Application;
import android.text.TextUtils;

import com.zenratra.rankinglist.m.CommitCallBack;
import com.zenratra.rankinglist.m.FetchActivityCallBack;
import com.zenratra.rankinglist.m.FetchActivityHistoryTopCallBack;
import com.zenratra.rankinglist.m.FetchActivityRoomCallBack;
import com.zenratra.rankinglist.m.FetchRankingCallBack;
import com.zenratra.rankinglist.m.FetchTopHistoryCallBack;
import com.zenratra.rankinglist.m.JoinActivityCallBack;
import com.zenratra.rankinglist.m.RankingListApi;
import com.zenratra.utils.AppUtils;
import com.zenratra.utils.LogUtils;
import com.zenratra.utils.StringUtils;

import java.util.List;

public class RankHandler implements RankingListApi {

    /**
     * Public so URLConfig can read it each time it builds a URL, so changing it affects only
     * requests built afterwards.
     */
    public static boolean isInland = false;
    private RankHandler() {

    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * initialisation ensures it is created once even across threads.
     */
    private static class SingletonClassInstance {
        private static final RankHandler instance = new RankHandler();
    }

    public static RankHandler getInstance() {
        return SingletonClassInstance.instance;
    }

    /**
     * Starts as an empty string, so commitRankingScore, fetchRanking and fetchTopHistory report
     * 302 until setUser_geo supplies a value; the activity calls never read it.
     */
    private static String user_geo = "";//用户的国家区分符

    private static String yfBundleid="";

    public static void setInLand(boolean isInland){
        RankHandler.isInland = isInland;
    }
    /**
     * Assigns yfBundleid unconditionally, so a value from an earlier setRankListBid is replaced;
     * call setRankListBid afterwards to override the manifest value. A null application throws
     * before any state changes.
     */
    public void onApplicationCreate(Application application){
        if (application==null){
            throw new RuntimeException("Application is null!");
        }
        // The ZENRATRA_BUNDLEID manifest meta-data wins. The package name is used only when that
        // value is empty.
        yfBundleid = AppUtils.getMetaDataInApp(application,"ZENRATRA_BUNDLEID");
        if (TextUtils.isEmpty(yfBundleid)){
            yfBundleid = application.getPackageName();
        }
        LogUtils.d("onApplicationCreate yfBundleid:"+yfBundleid);
        RequestHelper.init(application);
    }
    public static void setUser_geo(String user_geo){
        RankHandler.user_geo=user_geo;
    }

    /**
     * Overwrites whatever onApplicationCreate derived; an empty value makes every call fail with
     * 302.
     */
    public static void setRankListBid (String bid){
        yfBundleid = bid;
    }

    @Override
    public void commitRankingScore(String ranking_id, String user_id, List<Integer> scores, String uploadExtra, CommitCallBack callBack) {
        // Checks run in a fixed order and the first failure wins: an empty ranking_id together
        // with an unset user_geo reports 301, not 302. callBack must be non-null, since each
        // failure path calls it directly.
        if(StringUtils.isEmpty(ranking_id) || scores==null || scores.size()==0){
            callBack.onFailed(301, "ranking_id or scores is null ");
            return;
        }else if(StringUtils.isEmpty(yfBundleid) || StringUtils.isEmpty(user_geo)){
            callBack.onFailed(302, "bundle_id or user_geo is null,please onApplicationCreate ");
            return;
        }else if (StringUtils.isEmpty(user_id)){
            callBack.onFailed(303, "user_id is null ");
            return;
        }
        // uploadExtra is passed through without any check.
        RequestHelper.commitRankingScore(yfBundleid, ranking_id, user_id, user_geo, scores, uploadExtra, callBack);
    }

    @Override
    public void fetchRanking(String ranking_id, int start, int num, FetchRankingCallBack callBack) {
        if(StringUtils.isEmpty(ranking_id)){
            callBack.onFailed(301, "ranking_id is null ");
            return;
        }else if(StringUtils.isEmpty(yfBundleid) || StringUtils.isEmpty(user_geo)){
            callBack.onFailed(302, "bundle_id or user_geo is null,please onApplicationCreate ");
            return;
        }
        // start and num are forwarded without range checks.
        RequestHelper.fetchRanking(yfBundleid, ranking_id, user_geo, start, num, callBack);
    }

    @Override
    public void fetchActivityHistoryTop(String id, FetchActivityHistoryTopCallBack callBack) {
        // Activity calls test only the bundle id, and test it before the id, so an empty bundle id
        // and an empty id together report 302 rather than 304; user_geo is not required here.
        if(StringUtils.isEmpty(yfBundleid)){
            callBack.onFailed(302, "bundle_id is null,please onApplicationCreate ");
            return;
        }else if(StringUtils.isEmpty(id)){
            callBack.onFailed(304, "activity_id is null ");
            return;
        }
        RequestHelper.fetchActivityHistoryTop(yfBundleid, id, callBack);

    }

    @Override
    public void fetchActivity(String id, FetchActivityCallBack callBack) {
        if(StringUtils.isEmpty(yfBundleid)){
            callBack.onFailed(302, "bundle_id is null,please onApplicationCreate ");
            return;
        }else if(StringUtils.isEmpty(id)){
            callBack.onFailed(304, "activity_id is null ");
            return;
        }
        RequestHelper.fetchActivity(yfBundleid, id, callBack);

    }

    @Override
    public void joinActivity(String user_id, String id, int type, long timestamp, int user_level, String nick, String avatar, int submit_type, String extra, long score, JoinActivityCallBack callBack) {
        // Same order as the other activity calls, with user_id checked last: 302, then 304, then
        // 303. The remaining fields are forwarded unchecked; the agent's joinActivity passes null
        // for extra.
        if(StringUtils.isEmpty(yfBundleid)){
            callBack.onFailed(302, "bundle_id is null,please onApplicationCreate ");
            return;
        }else if(StringUtils.isEmpty(id)){
            callBack.onFailed(304, "activity_id is null ");
            return;
        }
        else if (StringUtils.isEmpty(user_id)){
            callBack.onFailed(303, "user_id is null ");
            return;
        }
        RequestHelper.joinActivity(yfBundleid, user_id, id, type, timestamp, user_level, nick, avatar, submit_type, extra, score, callBack);

    }

    @Override
    public void fetchActivityRoom(String id, String rid, FetchActivityRoomCallBack callBack) {
        if(StringUtils.isEmpty(yfBundleid)){
            callBack.onFailed(302, "bundle_id is null,please onApplicationCreate ");
            return;
        }else if(StringUtils.isEmpty(rid) || StringUtils.isEmpty(id)){
            callBack.onFailed(304, "room_id and activity_id is null ");
            return;
        }
        RequestHelper.fetchActivityRoom(yfBundleid, id, rid, callBack);
    }

    @Override
    public void fetchTopHistory(String ranking_id, FetchTopHistoryCallBack callBack) {
        // Same 301-then-302 order as fetchRanking; this ranking top-history call needs user_geo as
        // well as the bundle id.
        if(StringUtils.isEmpty(ranking_id)){
            callBack.onFailed(301, "ranking_id is null ");
            return;
        }else if(StringUtils.isEmpty(yfBundleid) || StringUtils.isEmpty(user_geo)){
            callBack.onFailed(302, "bundle_id or user_geo is null,please onApplicationCreate ");
            return;
        }
        RequestHelper.fetchTopHistory(yfBundleid, ranking_id, user_geo, callBack);
    }
}
