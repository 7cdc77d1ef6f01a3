// Stand-in for the Adjust SDK: receives the install's adid once the SDK is initialised.
package com.adjust.sdk;

public interface OnAdidReadListener {
    void onAdidRead(String adid);
}
