// Stand-in for the Adjust SDK: where the install came from.
package com.adjust.sdk;

public class AdjustAttribution {
    public String network;
    public String trackerName;
}
