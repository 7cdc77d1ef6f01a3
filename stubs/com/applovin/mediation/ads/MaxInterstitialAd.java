// Stand-in for the AppLovin MAX ads SDK (plain stand-in): a full-screen interstitial ad unit.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends FullscreenAd {

    public MaxInterstitialAd(String adUnitId, Context context) {
        super("MaxInterstitialAd", MaxAdFormat.INTERSTITIAL, adUnitId, context);
    }

    public void setListener(MaxAdListener listener) {
        listen(listener);
    }
}
