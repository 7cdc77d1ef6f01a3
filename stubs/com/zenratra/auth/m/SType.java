// Stand-in for the zenratra SDK (the maker's, not served): the social networks one can sign in with.
package com.zenratra.auth.m;

public enum SType {
    FACEBOOK;
}
