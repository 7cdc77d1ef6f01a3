package com.zenratra.rankinglist.d;

import java.util.List;

/**
 * One player of a ranking. The game gets these as JSON, so the property names are the wire names.
 */
public class RankingInfo {
    private String user_id;
    /**
     * As committed by the game: [timestamp, extra, score].
     */
    private List<Integer> scores;
    private String extends_info;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public List<Integer> getScores() {
        return scores;
    }

    public void setScores(List<Integer> scores) {
        this.scores = scores;
    }

    public String getExtends_info() {
        return extends_info;
    }

    public void setExtends_info(String extends_info) {
        this.extends_info = extends_info;
    }

    @Override
    public String toString() {
        return "RankingInfo{" +
                "user_id=" + user_id +
                ", scores=" + scores +
                ", extends_info=" + extends_info +
                '}';
    }
}
