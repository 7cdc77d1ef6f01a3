/*
 * Configures process-wide services at startup. The isDebug flag is derived first, then chooses
 * Adjust's environment and log level and the log switches of the zenratra agents and data
 * analytics. Adjust attribution is passed to YFDataAgent when it is read, and a registered
 * lifecycle callback relays activity resumes and pauses to Adjust.
 */
package com.belbeno.cookingcenter.free;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionReadListener;
import com.zenratra.auth.YFAuthAgent;
import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.rankinglist.YFRankListAgent;
import com.zenratra.sdk.dataacqu.YFDataAgent;
import com.zenratra.sdk.dataacqu.listener.AcquInitCallBack;
import com.zenratra.storage.YFStorageAgent;
import com.zenratra.utils.DLog;

/**
 * Process-wide setup that runs before any activity: multidex, Adjust, the zenratra agents and
 * data analytics.
 */
public class CookingCenterActivityApp extends Application {
    /**
     * Shared debug switch that CookingCenterActivity also reads for its logging and key-hash
     * printing; it stays false until onCreate assigns it.
     */
    public  static  boolean isDebug =false;

    // 分包必须 --android-support-multidex
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super so that the base context is attached before MultiDex loads the
        // secondary dex files.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // This must come before any configuration below that reads isDebug. With IsRelease at its
        // declared true, isDebug becomes false, so Adjust uses the production environment with
        // INFO logging.
        isDebug = !CookingCenterActivity.IsRelease;
        Log.e("Cooking", (isDebug == true ? "is debug" : "is release"));

        //初始化ADJUST
        String environment = isDebug == true ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", environment);
        if(isDebug)
            config.setLogLevel(LogLevel.VERBOSE);
        else
            config.setLogLevel(LogLevel.INFO);

        //添加归因回调
        Adjust.getAttribution(new OnAttributionReadListener() {
            @Override public void onAttributionRead(AdjustAttribution attribution) {
                Log_Utils.Log("CookingCenterActivityApp","Adjust当前获取到的归因数据");
                // A null attribution is only logged as an error, and nothing is tracked.
                if (attribution != null) {
                    // 跟踪首次归因
                    YFDataAgent.trackAttributionUserOnce(attribution.network,attribution.trackerName);
                }else {
                    Log_Utils.LogError("CookingCenterActivityApp","Adjust当前获取到的归因数据为空");
                }
            }
        });

        // The config, including its log level, must be complete here, because initSdk receives it
        // as built.
        Adjust.initSdk(config);
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());

        //初始化 zenratra
        //zenratra log 开关
        DLog.setDebug(isDebug);
        //设置是否为国内发行，这个要根据每个渠道进行设置
        YFAuthAgent.setInLand(false);
        YFAuthAgent.onApploctionCreated(this);

        YFStorageAgent.setInLand(false);
        YFStorageAgent.onApplicationCreated(this);

        //ranklist配置
        YFRankListAgent.setDebug(isDebug);

        YFRankListAgent.setInLand(false);
        // The geo from BaseAgent is only logged; the next line sets the ranking user geo to "us"
        // whatever it reports.
        Log_Utils.Log("【CookingCenterActivityApp】","当前地区信息="+ BaseAgent.getGeo());
        YFRankListAgent.setUser_geo("us");
        YFRankListAgent.onApplicationCreate(CookingCenterActivityApp.this);

        //排行榜 bid 配置
        YFRankListAgent.setRankListBid("com.belbeno.cookingcenter.free.GooglePlay");

        //用户行为分析初始化
        YFDataAgent.setLogSwitch(isDebug);
        // Both callbacks only log, so a failed analytics init does not stop application startup.
        YFDataAgent.init(this, new AcquInitCallBack() {
            @Override
            public void onInitSuccess() {
                Log.d("Cooking_Center","用户行为分析初始化成功===>");
            }

            @Override
            public void onInitFailed(String msg) {
                Log.e("Cooking_Center","用户行为分析初始化失败==>" +  msg);
            }
        });

    }


    /**
     * Only resume and pause are relayed to Adjust, for every activity; the other five hooks are
     * left empty.
     */
    private static final class AdjustLifecycleCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }
        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        @Override public void onActivityDestroyed(Activity activity) { }
        @Override public void onActivityStarted(Activity activity) { }
    }
}
