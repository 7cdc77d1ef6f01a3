/*
 * Preloads one MAX native ad and shows it inside an overlay FrameLayout that is placed by pixel
 * margins over the activity content. InitMaxNative posts creation of the hidden container to the
 * UI thread, registers a listener that stores the loaded ad and its view, and starts the first
 * load. hasNativeAd doubles as a trigger: when the container, ad or view is missing, it starts
 * creating or loading it and returns false, so callers poll it until it returns true. showNativeAd
 * positions and fills the container. hideNativeAd destroys the shown ad, empties the container and
 * schedules a fresh load 100 ms later. isNativeAdLoading keeps load requests from overlapping.
 */
package com.belbeno.cookingcenter.free.MaxSdk.Native;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.belbeno.cookingcenter.free.CookingCenterActivity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MaxNative {
    private CookingCenterActivity _activity;

    private String nativeKey = "";//native key

    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Paired with maxNativeAdView: both must be non-null for hasNativeAd to report an ad.
     */
    private MaxAd nativeAd = null;
    private MaxNativeAdView maxNativeAdView = null;
    private FrameLayout nativeAdLayout = null; //自定义nativeAd 容器

    /**
     * True from a load request, or from hideNativeAd's scheduling, until the listener reports
     * success or failure. Expiry leaves it unchanged.
     */
    private boolean isNativeAdLoading = false;
    private boolean isNativeAdShow = false;

    public void InitMaxNative(CookingCenterActivity activity) {
        _activity = activity;
        creatNativeContainView();

        // 创建加载器
        nativeAdLoader = new MaxNativeAdLoader(nativeKey, _activity);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd ad) {

                // Clears the loading flag first so hasNativeAd can request another load later.
                afterNativeAdLoad();

                //销毁旧的广告内容
                if (nativeAd != null) {
                    // Only one ad is kept, so the previous one is released through the loader
                    // before its reference is overwritten.
                    nativeAdLoader.destroy(nativeAd);
                }

                nativeAd = ad;
                MaxNative.this.maxNativeAdView = maxNativeAdView;
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                afterNativeAdLoad();
            }

            @Override
            public void onNativeAdClicked(MaxAd ad) {
            }

            @Override
            public void onNativeAdExpired(MaxAd ad) {
                //销毁
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                    nativeAd = null;
                }

                // With the view cleared, hasNativeAd reports false and starts a fresh load.
                maxNativeAdView = null;
            }
        });
        // May run before the posted container creation has executed on the UI thread.
        loadNativeAd();
    }

    public void onDestroy() {
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }

        if (maxNativeAdView != null) {
            maxNativeAdView = null;
        }

        // Runs after the single ad has been destroyed, because that ad is released through this
        // same loader.
        nativeAdLoader.destroy();

        if (nativeAdLayout != null) {
            nativeAdLayout.removeAllViews();
            ((ViewGroup) nativeAdLayout.getParent()).removeView(nativeAdLayout);
            nativeAdLayout = null;
        }
    }

    public boolean hasNativeAd() {
        // The container is assigned only inside a posted UI-thread task, so this returns false
        // until that task has run; each call that finds it missing posts another creation.
        if (nativeAdLayout == null) {
            creatNativeContainView();
            return false;
        }

        // 没有可用广告时触发加载
        if (nativeAd == null || maxNativeAdView == null) {
            // Skips a new request while one is in flight, so repeated polls during a single load
            // issue only one loadAd.
            if (!isNativeAdLoading) {
                loadNativeAd();
            }

            return false;
        }

        return true;
    }

    //显示 nativeAd
    public void showNativeAd(final int x, final int y, final int width, final int height) {
        // If hasNativeAd started a load instead, nothing is shown and the caller has to call again
        // later.
        if (hasNativeAd()) {
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The ad may have expired or been hidden since hasNativeAd was checked.
                    if (maxNativeAdView == null) {
                        return;
                    }
                    //设置布局
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) nativeAdLayout.getLayoutParams();
                    layoutParams.leftMargin = x;
                    layoutParams.topMargin = y;
                    layoutParams.width = width;
                    layoutParams.height = height;

                    nativeAdLayout.setLayoutParams(layoutParams);
                    nativeAdLayout.setVisibility(View.VISIBLE);

                    //加载激活广告
                    nativeAdLayout.removeAllViews();
                    nativeAdLayout.addView(maxNativeAdView);

                    // hideNativeAd acts only after a show has actually been applied on the UI
                    // thread.
                    isNativeAdShow = true;
                }
            });


        }
    }

    public void hideNativeAd() {
        if (isNativeAdShow) {
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //重置native ad view
                    if (nativeAd != null) {
                        // The shown ad is destroyed rather than reused, so each show after a hide
                        // needs a new load.
                        nativeAdLoader.destroy(nativeAd);
                        nativeAd = null;
                    }
                    //清除
                    nativeAdLayout.removeAllViews();
                    //隐藏
                    nativeAdLayout.setVisibility(View.GONE);

                    maxNativeAdView = null;
                    // Set here so hasNativeAd does not start a second load during the 100 ms before
                    // the scheduled load runs.
                    isNativeAdLoading = true;
                    //reload ad
                    ScheduledExecutorService reloadExecutor = Executors.newSingleThreadScheduledExecutor();
                    // loadNativeAd runs on the executor's own thread, not on the UI thread.
                    reloadExecutor.schedule(() -> {
                        loadNativeAd();
                    }, 100, TimeUnit.MILLISECONDS);
                    // Its thread ends once the scheduled load has run.
                    reloadExecutor.shutdown();

                    isNativeAdShow = false;
                }
            });
        }
    }

    //init native ad view
    private void creatNativeContainView() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new container is built on each call. It starts at 300x300 px with 300 px
                // margins and stays hidden until showNativeAd overwrites those values.
                nativeAdLayout = new FrameLayout(_activity);
                //设置nativeAd布局属性
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(300, 300);
                layoutParams.leftMargin = 300;
                layoutParams.topMargin = 300;
                nativeAdLayout.setLayoutParams(layoutParams);
                nativeAdLayout.setVisibility(View.GONE);

                //添加layout
                _activity.addContentView(nativeAdLayout, layoutParams);
            }
        });


    }

    /**
     * Every load request goes through here, so the loading flag is set before the loader is asked
     * for an ad.
     */
    private void loadNativeAd() {
        isNativeAdLoading = true;
        nativeAdLoader.loadAd();
    }

    /**
     * Called from both the success and failure callbacks, so a finished request of either kind
     * allows the next load.
     */
    private void afterNativeAdLoad() {
        isNativeAdLoading = false;
    }

    //ignore pause、resume
    public void onStart() {
        // Do nothing.
    }

    public void onStop() {
        // Do nothing.
    }

    public void onPause() {
    }

    public void onResume() {
    }

}
