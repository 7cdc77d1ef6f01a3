// Stand-in for the zenratra SDK (the maker's, not served): a user of the 1.0 account system.
package com.zenratra.auth.m;

public class YFUser {
    private final String userid;

    public YFUser(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }
}
