// Stand-in for the zenratra SDK (the maker's, not served): result of a user registration.
package com.zenratra.auth.l;

import com.zenratra.auth.m.YFAutoUser;

public interface AuthUserCallBack {
    void onSuccess(YFAutoUser user);
    void onFailed(int code, String msg);
}
