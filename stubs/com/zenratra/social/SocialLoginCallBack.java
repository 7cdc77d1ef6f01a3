// Stand-in for the zenratra SDK (the maker's, not served): result of a social sign-in.
package com.zenratra.social;

import com.zenratra.auth.m.SType;

public interface SocialLoginCallBack {
    void onSuccess(SocialAccount account);
    void onCancel(SType stype);
    void onFailed(SType stype, int code, String msg);
}
