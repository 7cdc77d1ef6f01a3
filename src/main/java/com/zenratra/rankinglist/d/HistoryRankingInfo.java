/*
 * Carries one history entry delivered in a list to FetchActivityHistoryTopCallBack.onSuccess: an
 * end time and the players as plain strings. The setter keeps the given list reference, and
 * toString prints both fields.
 */
package com.zenratra.rankinglist.d;

import java.util.List;

public class HistoryRankingInfo {

    long end_time;
    private List<String> player_list;

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public List<String> getPlayer_list() {
        return player_list;
    }

    public void setPlayer_list(List<String> player_list) {
        this.player_list = player_list;
    }

    @Override
    public String toString() {
        return "HistoryRankingInfo{" +
                "end_time=" + end_time +
                ", player_list=" + player_list +
                '}';
    }
}
