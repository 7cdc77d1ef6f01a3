// Stand-in for the AppLovin MAX ads SDK (plain stand-in): a rewarded ad unit, one instance per unit
// id. A shown ad rewards the user before it is hidden.
package com.applovin.mediation.ads;

import android.content.Context;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends FullscreenAd {
    private static final String TAG = "MaxRewardedAd";
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();
    private static Context instancesApp;

    private MaxRewardedAdListener listener;

    private MaxRewardedAd(String adUnitId, Context context) {
        super(TAG, MaxAdFormat.REWARDED, adUnitId, context);
    }

    /** The one instance of this unit id in the application; a new application starts afresh. */
    public static MaxRewardedAd getInstance(String adUnitId, Context context) {
        Context app = context.getApplicationContext();
        if (instancesApp != app) {
            instances.clear();
            instancesApp = app;
        }
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId, app);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
        listen(listener);
    }

    @Override
    void onShown(MaxAd ad) {
        MaxReward reward = new MaxReward("reward", 1);
        Log.i(TAG, "onUserRewarded " + ad + ": " + reward);
        if (listener != null) listener.onUserRewarded(ad, reward);
    }
}
