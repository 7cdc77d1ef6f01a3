/*
 * Keeps a MAX rewarded ad loaded and reports the result of each showing to the activity's
 * mJPlatform. InitMaxReward gets the ad instance through MaxRewardedAd.getInstance with the
 * application context, sets this class as its listener and starts loading. playVideo shows the ad
 * only when it is ready, clearing the reward flag first. onUserRewarded sets the flag, and
 * onAdHidden reads it to decide whether to report a finished play before reloading. Failed loads
 * retry with exponential back-off, and failed displays reload and pass on the error message.
 */
package com.belbeno.cookingcenter.free.MaxSdk.Reward;

import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.belbeno.cookingcenter.free.CookingCenterActivity;

import java.util.concurrent.TimeUnit;

public class MaxReward implements MaxRewardedAdListener {
    private CookingCenterActivity _activity;
    private String videoKey = "YOUR_REWARDED_AD_UNIT_ID";
    private String _videoTag = "";

    private MaxRewardedAd rewardedAd;
    /**
     * Reset only in playVideo just before a show, so a reward earned in one showing cannot count
     * for the next.
     */
    private boolean haveReward = false;

    public void InitMaxReward(CookingCenterActivity activity) {
        _activity = activity;
        /*
         * 创建奖励广告
         * */
        rewardedAd = MaxRewardedAd.getInstance(videoKey, _activity.getApplicationContext());
        rewardedAd.setListener(this);

        rewardedAd.loadAd();
    }

    public void onDestroy() {
        // Do nothing.
    }

    //reward event method
    @Override
    public void onUserRewarded(MaxAd ad, com.applovin.mediation.MaxReward reward) {
        haveReward = true;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        retryAttempt = 0;
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Called when the ad closes, before the reward result is passed on.
        _activity.mJPlatform.OnVideoStartShow("video");

        //处理放回结果
        if (haveReward)
            _activity.mJPlatform.OnVideoPlayerFinish(true);

        // Reloads after every close, rewarded or not, so the next playVideo can find a ready ad.
        rewardedAd.loadAd();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        _activity.sdk_statistics.AdJustLTVEvent("YOUR_ADJUST_EVENT_TOKEN", ad);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        /*
         * 加载失败
         * 指数退避重试加载
         * */
        retryAttempt++;
        // Same back-off as the interstitial: 2, 4 and 8 s for the first failures, then 64 s for
        // every retry once retryAttempt reaches 6.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

        //延时加载广告
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // No null check is needed here, because onDestroy leaves rewardedAd in place.
                rewardedAd.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        rewardedAd.loadAd();
        // The reload is requested before the error is reported.
        _activity.mJPlatform.OnVideoShowFile(error.getMessage());
    }

    public void onResume() {
        Log.d("cookingLogData", "onResume");
    }

    public void onPause() {
        Log.d("cookingLogData", "onPause");
    }

    public void onStart() {
        // Do nothing.
    }

    public void onStop() {
        // Do nothing.
    }

    public boolean hasVideoAd() {
        // Asks the SDK directly instead of keeping a cached ready flag.
        return rewardedAd.isReady();
    }

    public void playVideo(String tag) {
        _videoTag = tag;
        if (rewardedAd.isReady()) {
            haveReward = false;
            rewardedAd.showAd(_activity);
        }
    }

    /**
     * Counts consecutive load failures and is reset by onAdLoaded; it sets the back-off exponent.
     */
    private int retryAttempt;
}
