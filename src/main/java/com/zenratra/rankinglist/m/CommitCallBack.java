package com.zenratra.rankinglist.m;

/**
 * Result of a score commit. RankHandler's own checks report codes 301, 302 and 303 through
 * onFailed.
 */
public interface CommitCallBack {
    void onSuccess();
    void onFailed(int code, String msg);
}
