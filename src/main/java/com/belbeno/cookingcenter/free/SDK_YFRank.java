/*
 * Connects the game to the ranking-list SDK. Each public method starts one asynchronous
 * YFRankListAgent request, and its callback reports the outcome through
 * cookingCenterActivity.mJPlatform instead of returning a value. Results travel as strings. List
 * queries return JSON arrays, or "[]" when the SDK passes a null list. Successful commits return
 * "true", activity queries return a "people,weight" pair, and a join returns the room ID. Every
 * failure path sends the literal "false". Methods that write data read the user ID from the
 * activity's sdk_gameLogin at call time, so that ID must exist before they are called.
 */
package com.belbeno.cookingcenter.free;

import com.zenratra.rankinglist.YFRankListAgent;
import com.zenratra.rankinglist.d.ActivtyRoomInfo;
import com.zenratra.rankinglist.d.RankingInfo;
import com.zenratra.rankinglist.m.CommitCallBack;
import com.zenratra.rankinglist.m.FetchActivityCallBack;
import com.zenratra.rankinglist.m.FetchActivityRoomCallBack;
import com.zenratra.rankinglist.m.FetchRankingCallBack;
import com.zenratra.rankinglist.m.JoinActivityCallBack;

import java.util.ArrayList;
import java.util.List;

public class SDK_YFRank {

    /**
     * Supplies both the mJPlatform receiver for results and sdk_gameLogin for the user ID.
     */
    private CookingCenterActivity cookingCenterActivity;

    public SDK_YFRank(CookingCenterActivity activity) {
        this.cookingCenterActivity = activity;
    }

    /**
     * Requests count entries starting at offset in ranking rankid; offset and count go to the SDK
     * unchanged.
     */
    public void FetchRanking(final String rankid, int offset, int count) {
        YFRankListAgent.fetchRanking(rankid, offset, count, new FetchRankingCallBack() {
            @Override
            public void onSuccess(List<RankingInfo> rankingInfos) {
                // A null list is sent as "[]" so the receiver can always parse a JSON array on
                // success. A non-null empty list still goes through the JSON converter.
                if (rankingInfos != null) {
                    String json = SDK_JsonTool.converRankingInfoListToJson(rankingInfos);
                    Log_Utils.Log("【SDK_YFRank】", "获取排行榜数据成功，rankid="+rankid+",count="+rankingInfos.size()+",json=" + json);
                    cookingCenterActivity.mJPlatform.OnFetchRankingComplete(json);
                } else {
                    Log_Utils.Log("【SDK_YFRank】", "获取排行榜数据成功，RankingInfo返回集合为空,rankid="+rankid);
                    cookingCenterActivity.mJPlatform.OnFetchRankingComplete("[]");
                }
            }

            @Override
            public void onFailed(int errCode, String msg) {
                Log_Utils.LogError("【SDK_YFRank】", "获取排行榜数据失败，rankid="+rankid+",code=" + errCode + ",msg=" + msg);
                // Failure sends "false" rather than JSON, so the receiver must check for this
                // literal before parsing.
                cookingCenterActivity.mJPlatform.OnFetchRankingComplete("false");
            }
        });
    }

    public void CommitRankingScore(String rankingId, int score, int wdata1, int wdata2, String extraData) {
        // The user ID is read before the request starts, so it reflects the login state at the
        // moment of the call.
        String userId=cookingCenterActivity.sdk_gameLogin.GetUserId();
        // Order expected by the ranking service: wdata1, wdata2, score
        List<Integer> addtionalData = new ArrayList<>();
        // Indices 0 to 2 on a fresh list amount to appending. For example, wdata1=5, wdata2=7 and
        // score=120 produce [5, 7, 120].
        addtionalData.add(0, wdata1);
        addtionalData.add(1, wdata2);
        addtionalData.add(2, score);
        Log_Utils.Log("【SDK_YFRank】", "提交排行榜成绩，useid="+userId);
        // extraData is passed through untouched; the result reaches the receiver only as "true" or
        // "false".
        YFRankListAgent.commitRankingScore(rankingId, userId, addtionalData, extraData, new CommitCallBack() {
            @Override
            public void onSuccess() {
                Log_Utils.Log("【SDK_YFRank】", "提交排行榜成绩成功，rankid="+rankingId);
                cookingCenterActivity.mJPlatform.CommitRankingScoreComplete("true");
            }

            @Override
            public void onFailed(int errCode, String msg) {
                Log_Utils.LogError("【SDK_YFRank】", "提交排行榜成绩失败，rankid="+rankingId+",code=" + errCode + ",msg=" + msg);
                cookingCenterActivity.mJPlatform.CommitRankingScoreComplete("false");
            }
        });
    }


    /**
     * Queries the participant count and weight for eventId, again answered through a callback.
     */
    public void FetchActivity(String eventId) {
        YFRankListAgent.fetchActivity(eventId, new FetchActivityCallBack() {
            @Override
            public void onSuccess(int peopleCount, int weightCount) {
                Log_Utils.Log("【SDK_YFRank】", "查询活动数据成功，activityid=" + eventId + ",房间人数=" + peopleCount + ",房间权重=" + weightCount);
                // The two ints are joined with a comma, so 12 people with weight 340 arrive as
                // "12,340"; the receiver must split on the comma.
                cookingCenterActivity.mJPlatform.FetchActivityComplete(peopleCount + "," + weightCount);
            }

            @Override
            public void onFailed(int errCode, String msg) {
                Log_Utils.LogError("【SDK_YFRank】", "查询活动数据失败，activityid=" + eventId + ",code=" + errCode + ",msg=" + msg);
                cookingCenterActivity.mJPlatform.FetchActivityComplete("false");
            }
        });

    }

    /**
     * Joins the user to an activity and submits the first data in the same SDK call, then reports
     * the room ID it is assigned.
     */
    public void JoinActivity(final String activityId, int player_type, long endTime, int weight_data1, String ext_params, int weight_data3) {
        String userId=cookingCenterActivity.sdk_gameLogin.GetUserId();
        Log_Utils.Log("【SDK_YFRank】", "加入活动，useid="+userId);
        YFRankListAgent.joinActivityAndComit(userId,
                activityId, player_type, endTime, weight_data1, "defult", ext_params, weight_data3, "", weight_data3, new JoinActivityCallBack() {
                    @Override
                    public void onSuccess(String room_id) {
                        Log_Utils.Log("【SDK_YFRank】", "加入活动成功，activityid=" + activityId+",room_id="+room_id);
                        // The room ID is forwarded as-is, and callers can pass it to
                        // FetchActivityRoom along with the activity ID.
                        cookingCenterActivity.mJPlatform.JoinActivityComplete(room_id);
                    }

                    @Override
                    public void onFailed(int errCode, String msg) {
                        Log_Utils.LogError("【SDK_YFRank】", "加入活动失败，activityid=" + activityId + ",code=" + errCode + ",msg=" + msg);
                        cookingCenterActivity.mJPlatform.JoinActivityComplete("false");
                    }
                });
    }

    /**
     * Lists the entries in one room of an activity, using the same null-to-"[]" and
     * failure-to-"false" rules as FetchRanking.
     */
    public void FetchActivityRoom(final String activityId, final String roomId) {
        YFRankListAgent.fetchActivityRoom(activityId, roomId, new FetchActivityRoomCallBack() {
            @Override
            public void onSuccess(List<ActivtyRoomInfo> list) {
                if (list != null) {
                    String json = SDK_JsonTool.converActivtyRoomInfoListToJson(list);
                    Log_Utils.Log("【SDK_YFRank】", "查询活动房间数据成功，activityid=" + activityId + ",roomid="+roomId+",count="+list.size()+",json=" + json);
                    cookingCenterActivity.mJPlatform.FetchActivityRoomComplete(json);
                } else {
                    Log_Utils.Log("【SDK_YFRank】", "查询活动房间数据成功，ActivtyRoomInfo返回集合为空,activityid="+activityId+",roomid="+roomId);
                    cookingCenterActivity.mJPlatform.FetchActivityRoomComplete("[]");
                }
            }

            @Override
            public void onFailed(int errCode, String msg) {
                Log_Utils.LogError("【SDK_YFRank】", "查询活动房间数据失败，activityid=" + activityId+",roomid="+roomId + ",code=" + errCode + ",msg=" + msg);
                cookingCenterActivity.mJPlatform.FetchActivityRoomComplete("false");
            }
        });
    }

    /**
     * Submits the user's result in a room. ranking is sent as a string, and weight_data1 fills two
     * of the SDK's argument positions.
     */
    public void CommitActivityScore(final String activityId, String roomId, String ranking, int weight_data1, int weight_data2) {
        String userId=cookingCenterActivity.sdk_gameLogin.GetUserId();
        Log_Utils.Log("【SDK_YFRank】", "提交活动成绩，useid="+userId);
        YFRankListAgent.commitActivityScore(userId, activityId,
                roomId, ranking, "defult", weight_data1, weight_data2, weight_data1, new JoinActivityCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        Log_Utils.Log("【SDK_YFRank】", "提交活动成绩成功,activityid=" + activityId+",roomid="+roomId);
                        // The string given to onSuccess is ignored; the receiver only gets "true".
                        cookingCenterActivity.mJPlatform.CommitActivityScoreComplete("true");
                    }

                    @Override
                    public void onFailed(int errCode, String msg) {
                        Log_Utils.LogError("【SDK_YFRank】", "提交活动成绩失败，activityid=" + activityId+",roomid="+roomId + ",code=" + errCode + ",msg=" + msg);
                        cookingCenterActivity.mJPlatform.CommitActivityScoreComplete("false");
                    }
                });
    }


}
