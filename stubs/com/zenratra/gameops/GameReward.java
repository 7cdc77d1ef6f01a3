// Stand-in for the zenratra SDK (the maker's, not served): a reward waiting to be claimed. Its
// getters are the JSON the game gets ({"content": ..., "reissueRewardId": ...}).
package com.zenratra.gameops;

public class GameReward {
    private final int reissueRewardId;
    private final String content;

    public GameReward(int reissueRewardId, String content) {
        this.reissueRewardId = reissueRewardId;
        this.content = content;
    }

    public int getReissueRewardId() {
        return reissueRewardId;
    }

    public String getContent() {
        return content;
    }
}
