/*
 * Keeps one MAX interstitial ad loaded and reloads it after each showing ends or fails.
 * InitMaxInterstitial creates the ad with the application context and starts the first load. The
 * listener callbacks then drive the cycle: a successful load sets the ready flag and resets the
 * retry count, and a failed load schedules another attempt with exponential back-off. Hiding the
 * ad or failing to display it starts a new load. onDestroy detaches the listener and releases the
 * ad, after which any pending retry is skipped.
 */
package com.belbeno.cookingcenter.free.MaxSdk.Interstitial;

import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.belbeno.cookingcenter.free.CookingCenterActivity;

import java.util.concurrent.TimeUnit;

public class MaxInterstitial implements MaxAdListener {
    private CookingCenterActivity _activity;
    private String InterstitialKey = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    private MaxInterstitialAd interstitialAd = null;
    /**
     * Tracks load state: true after onAdLoaded, and false after a show, a hide or a display
     * failure. haveInterstitial returns this flag rather than asking the SDK.
     */
    private boolean haveAd = false;

    public void InitMaxInterstitial(CookingCenterActivity activity) {
        _activity = activity;
        haveAd = false;
        /*
         * 创建广告
         * 开始加载广告
         * */
        interstitialAd = new MaxInterstitialAd(InterstitialKey, _activity.getApplicationContext());
        interstitialAd.setListener(this);

        interstitialAd.loadAd();
    }

    // event
    @Override
    public void onAdLoaded(MaxAd ad) {
        haveAd = true;
        // Resets the back-off, so the next failure waits 2 s again.
        retryAttempt = 0;
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        // 播放开始
        _activity.mJPlatform.OnInterstitialStartShow("true");

        // 广告事件
        _activity.sdk_statistics.AdJustLTVEvent("YOUR_ADJUST_EVENT_TOKEN", ad);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // 播放结束，重新加载
        interstitialAd.loadAd();
        haveAd = false;
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        interstitialAd.loadAd();
        haveAd = false;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        /*
         * 加载失败
         * 指数退避重试加载
         * */
        retryAttempt++;
        // The delay doubles with each failure and is capped at 2^6 seconds: attempts 1, 2 and 3
        // wait 2, 4 and 8 s, and from the sixth attempt on every retry waits 64 s (64000 ms).
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

        // The no-argument Handler binds to the Looper of the thread that delivers this callback,
        // so the retry runs on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped once onDestroy has released the ad.
                if (interstitialAd != null)
                    interstitialAd.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    //play method
    public void onDestroy() {
        // Detaches the listener, so later callbacks no longer reach this object, then releases the
        // ad.
        if (interstitialAd != null) {
            interstitialAd.setListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    public boolean haveInterstitial() {
        return haveAd;
    }

    public void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.showAd(_activity);
            // Cleared as soon as the ad is shown, so haveInterstitial reports false at once;
            // onAdHidden or onAdDisplayFailed then start the next load.
            haveAd = false;
        }
    }

    //lifecycle method
    public void onStart() {
        // Do nothing.
    }

    public void onStop() {
        // Do nothing.
    }

    public void onPause() {
        // Do nothing.
    }

    public void onResume() {
        // Do nothing.
    }

    /**
     * Counts consecutive load failures since the last successful load and serves as the back-off
     * exponent.
     */
    private int retryAttempt;
}
