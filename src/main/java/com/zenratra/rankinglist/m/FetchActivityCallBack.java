package com.zenratra.rankinglist.m;

/**
 * Delivers the activity's room count and weight. RankHandler's own checks report codes 302 and 304
 * through onFailed.
 */
public interface FetchActivityCallBack {
    void onSuccess(int roomNums, int roomWeight);
    void onFailed(int code, String msg);
}
