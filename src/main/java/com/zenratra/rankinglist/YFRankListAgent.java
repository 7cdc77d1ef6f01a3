package com.zenratra.rankinglist;

import android.app.Application;

import com.zenratra.rankinglist.d.RankHandler;
import com.zenratra.rankinglist.m.CommitCallBack;
import com.zenratra.rankinglist.m.FetchActivityCallBack;
import com.zenratra.rankinglist.m.FetchActivityHistoryTopCallBack;
import com.zenratra.rankinglist.m.FetchActivityRoomCallBack;
import com.zenratra.rankinglist.m.FetchRankingCallBack;
import com.zenratra.rankinglist.m.FetchTopHistoryCallBack;
import com.zenratra.rankinglist.m.JoinActivityCallBack;
import com.zenratra.utils.DLog;
import com.zenratra.utils.LogUtils;

import java.util.List;

public class YFRankListAgent{

    public static final int IS_ACTIVE=1;
    public static final int NOT_ACTIVE=0;

    /**
     * Must run before any request. A null application throws at once, and the bundle id is
     * resolved here.
     */
    public static void onApplicationCreate(Application application){
        RankHandler.getInstance().onApplicationCreate(application);
    }

    /**
     * 设置user_geo
     * @param user_geo
     */
    public static void setUser_geo(String user_geo){
        RankHandler.getInstance().setUser_geo(user_geo);
    }

    /**
     * 设置yfBundleid
     * @param yfBundleid
     */
    public static void setRankListBid(String yfBundleid){
        RankHandler.getInstance().setRankListBid(yfBundleid);
    }

    /**
     * debug模式
     * @param isDebug
     */
    public static void setDebug(boolean isDebug){
        DLog.setDebug(isDebug);
        LogUtils.setDebug(isDebug);
    }

    /**
     * 是否是境内包 默认false
     * @param isInland
     */
    public static void setInLand(boolean isInland){
        RankHandler.getInstance().setInLand(isInland);
    }
    /**
     * 提交活动分数
     *
     * @param user_id
     * @param id
     * @param extra
     * @param avatar
     * @param nick
     * @param submit_type
     * @param user_level
     * @param score
     * @param callBack
     */
    public static void commitActivityScore(String user_id, String id, String extra, String avatar, String nick, int submit_type, int user_level, long score, JoinActivityCallBack callBack){
        RankHandler.getInstance().joinActivity(user_id,id,0,0L,user_level,nick,avatar,submit_type,extra,score,callBack);
    }

    /**
     * 提交排行榜分数
     * @param ranking_id
     * @param user_id
     * @param scores
     * @param uploadExtra
     * @param callBack
     */
    public static void commitRankingScore(String ranking_id, String user_id, List<Integer> scores, String uploadExtra, CommitCallBack callBack){
        RankHandler.getInstance().commitRankingScore(ranking_id,user_id,scores,uploadExtra,callBack);
    }

    /**
     * 提交活动分数
     *
     * @param user_id
     * @param id
     * @param type
     * @param timestamp
     * @param user_level
     * @param nick
     * @param avatar
     * @param submit_type
     * @param score
     * @param callBack
     */
    public static void joinActivity(String user_id, String id, int type, long timestamp, int user_level, String nick, String avatar, int submit_type, long score, JoinActivityCallBack callBack) {
        RankHandler.getInstance().joinActivity(user_id,id,type,timestamp,user_level,nick,avatar,submit_type,null,score,callBack);
    }

    /**
     * 提交活动分数和获取结果
     *
     * @param user_id
     * @param id
     * @param type
     * @param timestamp
     * @param user_level
     * @param nick
     * @param avatar
     * @param submit_type
     * @param extra
     * @param score
     * @param callBack
     */
    public static void joinActivityAndComit(String user_id, String id, int type, long timestamp, int user_level, String nick, String avatar, int submit_type, String extra, long score, JoinActivityCallBack callBack) {
        RankHandler.getInstance().joinActivity(user_id,id,type,timestamp,user_level,nick,avatar,submit_type,extra,score,callBack);
    }
    /*============================================= 拉取数据 ================================================*/
    /**
     * 排行榜拉取数据
     */
    public static void fetchRanking(String inner_id,int start,int num,FetchRankingCallBack callBack){
        RankHandler.getInstance().fetchRanking(inner_id,start,num,callBack);
    }

    public static void fetchActivityHistoryTop(String inner_id,FetchActivityHistoryTopCallBack callBack){
        RankHandler.getInstance().fetchActivityHistoryTop(inner_id,callBack);
    }

    public static void fetchActivity(String inner_id,FetchActivityCallBack callBack){
        RankHandler.getInstance().fetchActivity(inner_id,callBack);
    }

    /**
     * 房间中信息
     * @param inner_id
     * @param room_id
     * @param callBack
     */
    public static void fetchActivityRoom(String inner_id,String room_id,FetchActivityRoomCallBack callBack){
        RankHandler.getInstance().fetchActivityRoom(inner_id,room_id,callBack);
    }

    public static void fetchTopHistory(String inner_id, FetchTopHistoryCallBack callBack){
        RankHandler.getInstance().fetchTopHistory(inner_id,callBack);
    }
}
