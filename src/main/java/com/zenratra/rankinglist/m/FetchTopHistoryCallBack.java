/*
 * Receives a ranking top-history result: the entries, or a failure code and message.
 */
package com.zenratra.rankinglist.m;

import com.zenratra.rankinglist.d.HistoryTopInfo;

import java.util.List;

public interface FetchTopHistoryCallBack {
    void onSuccess(List<HistoryTopInfo> list);
    void onFailed(int code, String msg);
}
