/*
 * Puts a MAX banner ad view along the bottom of the activity's content view and switches it
 * between two states: shown with auto-refresh on, or hidden with auto-refresh off. InitMaxBanner
 * builds the view and its layout on the calling thread. It then posts the attach, first load and
 * initial hiding to the UI thread. Only that posted step sets the flag that showBannerAD and
 * hideBannerAD check, so show and hide calls made before it runs do nothing. The class registers
 * itself as the ad listener, but its callbacks and lifecycle hooks take no action.
 */
package com.belbeno.cookingcenter.free.MaxSdk.Banner;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.belbeno.cookingcenter.free.CookingCenterActivity;

public class MaxBanner implements MaxAdViewAdListener {
    private CookingCenterActivity _activity;

    private String _bannerKey = ""; //banner key

    private MaxAdView _bannerView = null;
    /**
     * Set only on the UI thread once the view is attached, so show and hide never act on a view
     * that is not yet in the hierarchy.
     */
    private boolean _haveLoadAdbannerView = false;
    
    public void InitMaxBanner(CookingCenterActivity activity) {
        _activity = activity;

        //创建banner view
        _bannerView = new MaxAdView(_bannerKey, _activity);

        //设置代理
        _bannerView.setListener(this);

        // 调整banner大小
        int width = ViewGroup.LayoutParams.MATCH_PARENT; // Stretch to the width of the screen

        // Fixed banner height of 50dp, converted to pixels.
        int heightDp = 50;
        // Converts dp to pixels with the screen density, and the cast drops any fraction: 50 at
        // density 2.0 gives 100 px, and 50 at 1.5 gives 75 px.
        int heightPx = (int) (heightDp * _activity.getResources().getDisplayMetrics().density);

        //布局属性
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, heightPx);
        // The width already spans the screen, so bottom gravity pins the banner to the lower edge
        // of the content FrameLayout.
        params.gravity = Gravity.BOTTOM;

        //应用布局
        _bannerView.setLayoutParams(params);

        //更改背景色
        _bannerView.setBackgroundColor(Color.BLACK);

        // 执行ui线程添加
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) _activity.findViewById(android.R.id.content)).addView(_bannerView);

                //加载广告
                _bannerView.loadAd();

                //初始隐藏
                _bannerView.setVisibility(View.INVISIBLE);

                //自动刷新设置成手动控制
                _bannerView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                // The extra parameter lets the pause take effect at once, so the freshly loaded
                // banner stays static while hidden until showBannerAD restarts refresh.
                _bannerView.stopAutoRefresh();

                _haveLoadAdbannerView = true;
            }
        });
    }

    /**
     * Requires InitMaxBanner to have run, because _bannerView is null until then.
     */
    public void onDestroy() {
        //销毁
        _bannerView.destroy();
    }

    public void showBannerAD() {
        if (_haveLoadAdbannerView) {
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _bannerView.startAutoRefresh();
                    _bannerView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public void hideBannerAD() {
        if (_haveLoadAdbannerView) {
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _bannerView.setVisibility(View.INVISIBLE);
                    _bannerView.stopAutoRefresh();
                }
            });
        }
    }

    // max 代理
    @Override
    public void onAdLoaded(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {

    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

    }

    //生命周期方法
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
}
