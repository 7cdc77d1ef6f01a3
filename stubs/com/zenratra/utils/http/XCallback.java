// Stand-in for the zenratra SDK (the maker's, not served): result of an HTTP request, delivered on the main looper.
package com.zenratra.utils.http;

public interface XCallback {
    void onFailure(Response response, int errorCode, String errorMsg);
    void onResponse(Response response);
}
