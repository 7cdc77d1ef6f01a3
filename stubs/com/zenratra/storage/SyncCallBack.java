// Stand-in for the zenratra SDK (the maker's, not served): result of comparing the local and cloud archives.
package com.zenratra.storage;

import com.zenratra.storage.m.GameStorage;

public interface SyncCallBack {
    void onSyncSuccess(int net_status, GameStorage local, GameStorage server);
    void onSyncFailed(int code, String msg);
}
