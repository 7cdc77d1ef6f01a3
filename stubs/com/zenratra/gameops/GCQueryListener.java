// Stand-in for the zenratra SDK (the maker's, not served): result of looking up a gift code.
package com.zenratra.gameops;

public interface GCQueryListener {
    void onCompleted(GameCode gameCode);
    void onFailed(int code, String msg);
}
