// Stand-in for the zenratra SDK (the maker's, not served): the time now in seconds.
package com.zenratra.core.plugin;

public interface TimeCallBack {
    void onSuccess(String time);
    void onFail(int code, String msg);
}
