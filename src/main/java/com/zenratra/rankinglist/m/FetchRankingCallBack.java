package com.zenratra.rankinglist.m;

import com.zenratra.rankinglist.d.RankingInfo;
import java.util.List;

/**
 * Delivers RankingInfo entries, best first. RankHandler's own checks report codes 301 and 302
 * through onFailed.
 */
public interface FetchRankingCallBack {
    void onSuccess(List<RankingInfo> list);
    void onFailed(int code, String msg);
}
