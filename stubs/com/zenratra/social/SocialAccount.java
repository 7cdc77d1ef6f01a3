// Stand-in for the zenratra SDK (the maker's, not served): the account a social sign-in gave.
package com.zenratra.social;

public class SocialAccount {
    public String id;

    public SocialAccount(String id) {
        this.id = id;
    }
}
