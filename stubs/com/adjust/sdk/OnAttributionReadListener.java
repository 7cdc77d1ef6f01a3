// Stand-in for the Adjust SDK: receives the attribution once the SDK is initialised.
package com.adjust.sdk;

public interface OnAttributionReadListener {
    void onAttributionRead(AdjustAttribution attribution);
}
