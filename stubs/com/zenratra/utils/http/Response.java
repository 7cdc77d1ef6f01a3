// Stand-in for the zenratra SDK (the maker's, not served): an HTTP answer, its status and body.
package com.zenratra.utils.http;

public class Response {
    /** The HTTP status, 0 when no answer came. */
    public int code;
    /** The body as received (the error body for non-2xx), empty when there is none. */
    public byte[] responseContent = new byte[0];
}
