package com.zenratra.rankinglist.m;

/**
 * Delivers the id of the room joined. RankHandler's own checks report codes 302, 303 and 304
 * through onFailed.
 */
public interface JoinActivityCallBack {
    void onSuccess(String roomId);
    void onFailed(int code, String msg);
}
