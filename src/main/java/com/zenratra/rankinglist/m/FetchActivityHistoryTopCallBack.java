/*
 * Receives an activity history-top result: the entries, or a failure code and message.
 */
package com.zenratra.rankinglist.m;

import com.zenratra.rankinglist.d.HistoryRankingInfo;

import java.util.List;

public interface FetchActivityHistoryTopCallBack {
    void onSuccess(List<HistoryRankingInfo> list);
    void onFailed(int code,String msg);
}
