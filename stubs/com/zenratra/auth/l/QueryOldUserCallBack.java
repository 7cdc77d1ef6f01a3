// Stand-in for the zenratra SDK (the maker's, not served): result of looking up the 1.0 user of a social id.
package com.zenratra.auth.l;

import com.zenratra.auth.m.YFUser;

public interface QueryOldUserCallBack {
    void onSuccess(YFUser user);
    void onFailed(int code, String msg);
}
