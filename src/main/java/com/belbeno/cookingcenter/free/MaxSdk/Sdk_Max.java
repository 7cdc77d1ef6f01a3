/*
 * Wraps the AppLovin MAX SDK for the activity. initSdk keeps the activity and starts SDK
 * initialisation, and the interstitial and rewarded wrappers are set up only from the completion
 * callback. Lifecycle calls and the game's ad calls are passed to the two wrappers, interstitial
 * first. showMaxDebugger and onBackPressed use the activity kept by initSdk, so initSdk must run
 * before them.
 */
package com.belbeno.cookingcenter.free.MaxSdk;

import com.applovin.sdk.AppLovinSdk;
import com.belbeno.cookingcenter.free.CookingCenterActivity;
import com.belbeno.cookingcenter.free.Log_Utils;
import com.belbeno.cookingcenter.free.MaxSdk.Interstitial.MaxInterstitial;
import com.belbeno.cookingcenter.free.MaxSdk.Reward.MaxReward;

/**
 * Max 广告: initialises the ad SDK, then sets up the interstitial and the rewarded video, and
 * hands the activity's lifecycle and the game's ad calls on to them.
 */
public class Sdk_Max {
    private CookingCenterActivity _activity;

    /**
     * Both wrappers exist from construction, but they are initialised only once the SDK has
     * finished initialising.
     */
    private MaxInterstitial maxInterstitial = new MaxInterstitial();
    private MaxReward maxReward = new MaxReward();

    public void initSdk(CookingCenterActivity activity) {
        _activity = activity;

        // 初始化 SDK，完成后创建并加载广告
        AppLovinSdk.getInstance(_activity).initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized() {
                Log_Utils.Log("【Sdk_Max】", "Max SDK 初始化完成");
                // Running this inside the callback means neither wrapper starts before the SDK is
                // initialised.
                maxInterstitial.InitMaxInterstitial(_activity);
                maxReward.InitMaxReward(_activity);
            }
        });
    }

    //lifecycle method
    public void onStart() {
        maxInterstitial.onStart();
        maxReward.onStart();
    }

    public void onStop() {
        maxInterstitial.onStop();
        maxReward.onStop();
    }

    public void onPause() {
        maxInterstitial.onPause();
        maxReward.onPause();
    }

    public void onResume() {
        maxInterstitial.onResume();
        maxReward.onResume();
    }

    public void onDestroy() {
        maxInterstitial.onDestroy();
        maxReward.onDestroy();
    }

    // 插屏
    public boolean haveInterstitial() {
        return maxInterstitial.haveInterstitial();
    }

    public void showInterstitialAd() {
        maxInterstitial.showInterstitialAd();
    }

    // 激励视频
    public boolean hasVideoAd() {
        return maxReward.hasVideoAd();
    }

    public void playVideo(String tag) {
        maxReward.playVideo(tag);
    }

    // 广告调试面板
    public void showMaxDebugger() {
        // Uses the activity kept by initSdk, so it must not run before initSdk.
        AppLovinSdk.getInstance(_activity).showMediationDebugger(_activity);
    }

    // 游戏退出
    public void onBackPressed() {
        _activity.finish();
    }
}
