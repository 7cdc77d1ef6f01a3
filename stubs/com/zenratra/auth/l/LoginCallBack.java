// Stand-in for the zenratra SDK (the maker's, not served): result of a login with a user id.
package com.zenratra.auth.l;

public interface LoginCallBack {
    void onSuccess();
    void onFailed(int code, String msg);
}
