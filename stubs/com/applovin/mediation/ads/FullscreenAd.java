// Stand-in for the AppLovin MAX ads SDK (plain stand-in): what interstitial and rewarded ad units
// share. A load answers on the main looper (an empty unit id fails); a loaded ad is ready until it
// is shown.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

import standin.StandIns;

abstract class FullscreenAd {
    private final String tag;
    private final MaxAdFormat format;
    private final String adUnitId;
    private final Context context;
    private MaxAdListener listener;
    private MaxAd loaded;

    FullscreenAd(String tag, MaxAdFormat format, String adUnitId, Context context) {
        this.tag = tag;
        this.format = format;
        this.adUnitId = adUnitId;
        this.context = context;
        AppLovinSdk.getInstance(context).setAdUnitReady(format.getLabel(), adUnitId, false);
    }

    void listen(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.i(tag, "loadAd " + adUnitId);
        StandIns.onMain(() -> {
            if (adUnitId.isEmpty()) {
                MaxError error = new MaxError(MaxError.NO_AD_UNIT_ID, "No ad unit id");
                Log.i(tag, "onAdLoadFailed " + adUnitId + ": " + error);
                if (listener != null) listener.onAdLoadFailed(adUnitId, error);
                return;
            }
            loaded = new MaxAd(adUnitId, format);
            AppLovinSdk.getInstance(context).setAdUnitReady(format.getLabel(), adUnitId, true);
            Log.i(tag, "onAdLoaded " + loaded);
            if (listener != null) listener.onAdLoaded(loaded);
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    /** Shows the loaded ad: displayed, then hidden; without one the display fails. */
    public void showAd(Activity activity) {
        MaxAd ad = loaded;
        loaded = null;
        AppLovinSdk.getInstance(context).setAdUnitReady(format.getLabel(), adUnitId, false);
        StandIns.onMain(() -> {
            if (ad == null) {
                MaxError error = new MaxError(MaxError.NOT_READY, "Ad not ready");
                Log.i(tag, "onAdDisplayFailed " + adUnitId + ": " + error);
                if (listener != null) listener.onAdDisplayFailed(new MaxAd(adUnitId, format), error);
                return;
            }
            Log.i(tag, "onAdDisplayed " + ad);
            if (listener != null) listener.onAdDisplayed(ad);
            onShown(ad);
            Log.i(tag, "onAdHidden " + ad);
            if (listener != null) listener.onAdHidden(ad);
        });
    }

    /** Releases the ad unit: its ad is dropped and the listener no longer called. */
    public void destroy() {
        Log.i(tag, "destroy " + adUnitId);
        loaded = null;
        listener = null;
        AppLovinSdk.getInstance(context).setAdUnitReady(format.getLabel(), adUnitId, false);
    }

    /** What happens between display and hide; nothing for an interstitial. */
    void onShown(MaxAd ad) {
    }
}
