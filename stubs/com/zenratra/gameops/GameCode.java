// Stand-in for the zenratra SDK (the maker's, not served): a gift code and the reward it gives.
package com.zenratra.gameops;

public class GameCode {
    public String cdkey;
    public String content;

    public GameCode(String cdkey, String content) {
        this.cdkey = cdkey;
        this.content = content;
    }
}
