package com.zenratra.rankinglist.m;

import com.zenratra.rankinglist.d.ActivtyRoomInfo;
import java.util.List;

/**
 * Delivers the room's ActivtyRoomInfo entries. RankHandler's own checks report codes 302 and 304
 * through onFailed.
 */
public interface FetchActivityRoomCallBack {
    void onSuccess(List<ActivtyRoomInfo> list);
    void onFailed(int code, String msg);
}
