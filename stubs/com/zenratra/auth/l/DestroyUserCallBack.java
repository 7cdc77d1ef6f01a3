// Stand-in for the zenratra SDK (the maker's, not served): result of deleting an account.
package com.zenratra.auth.l;

public interface DestroyUserCallBack {
    void onDestroySuccess();
    void onDestroyFailed(String msg);
}
