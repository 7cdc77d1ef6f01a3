// Stand-in for the zenratra SDK (the maker's, not served): result of deleting a 1.0 archive.
package com.zenratra.auth.l;

public interface DestroyCallBack {
    void onDestroySuccess();
    void onDestroyFailed(String msg);
}
