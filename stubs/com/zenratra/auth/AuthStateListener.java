// Stand-in for the zenratra SDK (the maker's, not served): notified when the current user changes.
package com.zenratra.auth;

import com.zenratra.auth.m.YFAutoUser;

public interface AuthStateListener {
    void onStateChanged(YFAutoUser oldUser, YFAutoUser newUser);
}
