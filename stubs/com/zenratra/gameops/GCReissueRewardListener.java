// Stand-in for the zenratra SDK (the maker's, not served): result of claiming rewards.
package com.zenratra.gameops;

public interface GCReissueRewardListener {
    void onCompleted(int[] reissueRewardIds);
    void onError(int[] reissueRewardIds, int code, String msg);
}
