// Stand-in for the zenratra SDK (the maker's, not served): a user's unclaimed rewards.
package com.zenratra.gameops;

import java.util.ArrayList;

public interface GCQueryRewardListener {
    void onCompleted(ArrayList<GameReward> rewards);
    void onFailed(int code, String msg);
}
