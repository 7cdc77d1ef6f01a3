// Stand-in for the zenratra SDK (the maker's, not served): result of deleting a 2.0 cloud archive.
package com.zenratra.storage;

public interface DestroyStorageCallBack {
    void onDestroySuccess();
    void onDestroyFailed(int code, String msg);
}
