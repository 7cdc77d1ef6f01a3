// Stand-in for the AppLovin MAX ads SDK (plain stand-in): one ad of an ad unit, as loaded.
package com.applovin.mediation;

public class MaxAd {
    /** The network that serves every ad of the stand-in. */
    public static final String NETWORK = "StandIn";

    private final String adUnitId;
    private final MaxAdFormat format;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getNetworkName() {
        return NETWORK;
    }

    @Override
    public String toString() {
        return format.getLabel() + " " + adUnitId + " (" + NETWORK + ")";
    }
}
