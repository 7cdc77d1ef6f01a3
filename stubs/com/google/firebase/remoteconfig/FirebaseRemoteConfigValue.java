// Stand-in for Firebase Remote Config: one active value.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    public String asString();
}
