// Stand-in for the zenratra SDK (the maker's, not served): result of initialising the data agent.
package com.zenratra.sdk.dataacqu.listener;

public interface AcquInitCallBack {
    void onInitSuccess();
    void onInitFailed(String msg);
}
