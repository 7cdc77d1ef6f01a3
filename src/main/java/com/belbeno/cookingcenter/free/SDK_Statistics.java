/*
 * Sends game analytics events to Adjust, Firebase Analytics and the Facebook app-events logger.
 * The constructor caches a Firebase Analytics instance and configures Firebase and Facebook, so
 * the event methods rely on an instance having been built first. Each event method wraps its SDK
 * call in a try block and logs failures. The Adjust and Firebase paths also record the exception
 * to Crashlytics, while Facebook failures are only written to the log.
 */
package com.belbeno.cookingcenter.free;

import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.applovin.mediation.MaxAd;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.math.BigDecimal;
import java.util.Currency;

public class SDK_Statistics {
    private CookingCenterActivity cookingCenterActivity;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Public and starts as an empty string; no method in this class reads or assigns it.
     */
    public String AdjustID="";


    /**
     * Caches the Firebase instance used by GAEvent and FireBaseEvent, then runs SDK setup; the
     * activity is kept as the context for the Facebook loggers.
     */
    public SDK_Statistics(CookingCenterActivity cookingCenterActivity, String facebookAppId) {
        this.cookingCenterActivity = cookingCenterActivity;
        firebaseAnalytics = FirebaseAnalytics.getInstance(cookingCenterActivity);
        OnCreate(facebookAppId);
    }

    private void OnCreate(String facebookAppId){
        FirebaseAnalytics.getInstance(cookingCenterActivity).setAnalyticsCollectionEnabled(true);
        // Firebase takes this session inactivity timeout in milliseconds, so zero is passed as the
        // timeout.
        FirebaseAnalytics.getInstance(cookingCenterActivity).setSessionTimeoutDuration(0);
        AppEventsLogger.initializeLib(cookingCenterActivity, facebookAppId);
        FacebookSdk.setIsDebugEnabled(CookingCenterActivityApp.isDebug);
        FacebookSdk.setAutoInitEnabled(true);
        // Debug builds turn on Facebook debug output but skip automatic app-event logging and
        // advertiser ID collection.
        if (!CookingCenterActivityApp.isDebug){
            FacebookSdk.setAutoLogAppEventsEnabled(true);
            FacebookSdk.setAdvertiserIDCollectionEnabled(true);
        }
    }

    /**
     * Parses money first, so a non-numeric string throws before any event is built, is caught, and
     * nothing is sent to Adjust. For example, "1.5" sends 1.5 USD of revenue, while "0" or "-2"
     * sends the event without revenue.
     */
    public void AdJustEvent(String pToken, String money){
        try{
            double revenue=Double.parseDouble(money);
            AdjustEvent adjustEvent = new AdjustEvent(pToken);
            if (revenue>0)
                adjustEvent.setRevenue(revenue,"USD");
            Adjust.trackEvent(adjustEvent);
        }catch (NumberFormatException e){
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Cooking_center","Adjust 带参数事件统计失败 ==>"+e.getMessage()+"token===>"+pToken);
        }
    }

    /**
     * Sends a bare Adjust event carrying only the token, with no revenue or parameters.
     */
    public void AdJustEvent(String pToken){
        try{
            AdjustEvent adjustEvent = new AdjustEvent(pToken);
            Adjust.trackEvent(adjustEvent);
        }catch (NumberFormatException e){
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Cooking_center","Adjust 不带参数事件统计失败 ==>"+e.getMessage()+"token===>"+pToken);
        }
    }

    /**
     * A null ad is logged and dropped without sending anything.
     */
    public void AdJustLTVEvent(String pToken, MaxAd ad){
        try{
            if (ad==null){
                Log.e("AdjustLTV", "广告数据为空，无法上报");
                return;
            }
            AdjustEvent adjustEvent = new AdjustEvent(pToken);
            // The callback parameters come from the ad's unit ID, format label and network name.
            // The page is fixed as "main" and the event as "1".
            adjustEvent.addCallbackParameter("ad_pid",ad.getAdUnitId());
            adjustEvent.addCallbackParameter("ad_adtype",ad.getFormat().getLabel());
            adjustEvent.addCallbackParameter("ad_adnet",ad.getNetworkName());
            adjustEvent.addCallbackParameter("ad_page","main");
            adjustEvent.addCallbackParameter("ad_event","1");
            // The Unix time is sent in whole seconds: 1700000000123 ms divided by 1000 gives
            // 1700000000, which is then cast to int and concatenated into a string.
            adjustEvent.addCallbackParameter("ad_date",""+((int)(System.currentTimeMillis()/1000)));
            Adjust.trackEvent(adjustEvent);
        }catch (NumberFormatException e){
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Cooking_center","Adjust广告LVT统计失败 ==>"+e.getMessage()+"token===>"+pToken);
        }
    }

    public void GAEvent(String eventName){
        try{
            // Logs the event with an empty Bundle, so it carries no parameters.
            firebaseAnalytics.logEvent(eventName,new Bundle());
        }catch (Exception e){
            Log.e("Cooking_center","GA事件统计失败 ==>"+e.getMessage()+"token===>"+eventName);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void FireBaseEvent(String eventName, String value){

        try{
            Bundle bundle=new Bundle();
            // A null or blank value logs the event with an empty bundle; otherwise the value is
            // stored untrimmed as a string.
            if (value!=null&&!value.trim().equals("")&&value.trim().length()>0)
                bundle.putString("value",value);
            firebaseAnalytics.logEvent(eventName,bundle);
        }catch (Exception e){
            Log.e("Cooking_center","fireBase事件统计失败 ==>"+e.getMessage()+"token===>"+eventName);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    public void FaceBookCustomEvent(String eventName){
        try{
            // Creates a new logger on every call instead of reusing one.
            AppEventsLogger logger = AppEventsLogger.newLogger(cookingCenterActivity);
            logger.logEvent(eventName);
        }catch (Exception e){
            Log.e("Cooking_center","facebook自定义事件发送失败:==>  token="+eventName+"  msg="+e.getMessage());
        }
    }

    /**
     * The price is parsed by BigDecimal inside the try block. A non-numeric price such as "abc"
     * therefore throws, is caught, and no purchase is logged. The coin string travels as a "coin"
     * parameter, and the currency is always USD.
     */
    public void FaceBookPurchaseEvent(String price, String coin){
        try{
            Bundle bundle=new Bundle();
            bundle.putString("coin",coin);
            AppEventsLogger.newLogger(cookingCenterActivity).logPurchase(new BigDecimal(price),Currency.getInstance("USD"),bundle);
        }catch (Exception e){
            Log.e("Cooking_center","facebook购买事件发送失败:==>  price="+price+"  coin="+coin+"  msg="+e.getMessage());
        }
    }

}
