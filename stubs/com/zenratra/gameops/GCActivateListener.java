// Stand-in for the zenratra SDK (the maker's, not served): result of activating a gift code.
package com.zenratra.gameops;

public interface GCActivateListener {
    void onCompleted(String cdkey);
    void onError(String cdkey, int code, String msg);
}
