// Stand-in for the zenratra SDK (the maker's, not served): result of saving an archive.
package com.zenratra.storage;

public interface SaveCallBack {
    void onSavedSuccess();
    void onSavedFailed(int code, String msg);
}
