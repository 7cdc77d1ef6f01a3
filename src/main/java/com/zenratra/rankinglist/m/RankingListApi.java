/*
 * Declares the seven ranking and activity operations that RankHandler implements; each is void and
 * reports its outcome only through the given callback. The ranking calls are keyed by ranking_id,
 * and the activity calls by an activity id.
 */
package com.zenratra.rankinglist.m;

import java.util.List;

public interface RankingListApi {
    void commitRankingScore(String ranking_id, String user_id,List<Integer> scores,String uploadExtra, CommitCallBack callBack);

    void fetchRanking(String ranking_id, int start, int num, FetchRankingCallBack callBack);

    void fetchActivityHistoryTop(String id, FetchActivityHistoryTopCallBack callBack);

    void fetchActivity(String id, FetchActivityCallBack callBack);

    void joinActivity(String user_id, String id, int type, long timestamp, int user_level, String nick, String avatar, int submit_type, String extra, long score, JoinActivityCallBack callBack);

    void fetchActivityRoom(String id, String rid, FetchActivityRoomCallBack callBack);

    void fetchTopHistory(String ranking_id,FetchTopHistoryCallBack callBack);
}
