// Stand-in for the zenratra SDK (the maker's, not served): archive time of a cloud archive, 0 when there is none.
package com.zenratra.storage;

public interface QueryVerCallBack {
    void onQueryVerFinished(long archive_time);
    void onQueryVerFailed(int code, String msg);
}
