// Stand-in for the zenratra SDK (the maker's, not served): a fetched cloud archive.
package com.zenratra.storage;

import com.zenratra.storage.m.GameStorage;

public interface QueryCallBack {
    void onQueryFinished(GameStorage archive);
    void onQueryFailed(int code, String msg);
}
