/*
 * Connects the Unity game to Android and to the app's SDK helpers, in both directions. Static
 * methods are called from Unity and either do small platform jobs directly (language, vibration,
 * image sharing, feedback mail, store and Facebook pages, remote config) or hand the call to a
 * helper held on the activity, such as sdk_purchase, sdk_maxads or sdk_yfStorage. Instance methods
 * work the other way: each turns a result into one string and passes it with UnitySendMessage to
 * the Unity object GameManager. The constructor stores the activity and the remote config instance
 * in static fields, so it must run before any static method that uses them.
 */
package com.belbeno.cookingcenter.free;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zenratra.core.plugin.BaseAgent;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.List;
import java.util.Map;

public class JPlatform {
    /**
     * Shared by the static methods and set only by the constructor. Until a JPlatform is built,
     * every method that reaches the activity fails with NullPointerException; GetLanguage catches
     * this and returns "en". A later construction replaces the stored activity for all callers.
     */
    private static CookingCenterActivity cookingCenterActivity;
    /**
     * The remote config singleton, kept once its settings are applied so that
     * GetFirebaseRemoteConfigValue can fetch through it.
     */
    private static FirebaseRemoteConfig mFirebaseRemoteConfig;

    public JPlatform(CookingCenterActivity activity) {
        cookingCenterActivity = activity;
        //初始化firebase remote
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings;

        // Debug builds set a minimum fetch interval of 3600 seconds, so repeat fetches within an
        // hour are answered from cache. Release builds keep the library's default interval.
        if (CookingCenterActivityApp.isDebug) {
            configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build();
        } else {
            configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .build();
        }
        // The settings are applied asynchronously, and the returned task is not awaited here.
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        Log.i("Cooking_Center", "初始化firebase 远程配置=====>: ");
    }


    /**
     * 获得系统语言
     */
    public static String GetLanguage() {
        try {
            String language = null;
            // Android N introduced a locale list whose first entry is the user's primary locale;
            // older versions expose a single locale field. Either branch yields the language code,
            // for example "en" or "zh".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                language = cookingCenterActivity.getResources().getConfiguration().getLocales().get(0).getLanguage();
            } else {
                language = cookingCenterActivity.getResources().getConfiguration().locale.getLanguage();
            }
            if (CookingCenterActivityApp.isDebug)
                Log.e("Cooking_Center", "当前系统语言==> language=" + language);
            return language;
        } catch (Exception e) {
            Log.e("Cooking_Center", "获得系统语言失败===> msg=" + e.getMessage());
            return "en";
        }
    }

    /**
     * 获得当前是否是debug版本
     */
    public static boolean IsDebug() {
        return CookingCenterActivityApp.isDebug;
    }

    /**
     * Reads a flag on the activity that is separate from the app-level isDebug flag used by the
     * other checks.
     */
    public static boolean OnDemandIsDebug() {
        return CookingCenterActivity.OnDemandIsDebug;
    }

    public static boolean IsShowDebugTools() {
        return CookingCenterActivityApp.isDebug;
    }

    public static String CountryCode() {
        return BaseAgent.getGeo();
    }

    /**
     * Gives the same answer as IsDebug: true in debug builds and false otherwise.
     */
    public static boolean EAS_TestDevice() {

        if (CookingCenterActivityApp.isDebug)
            return true;
        else
            return false;
    }


    /**
     * Cached after the first SetVibrator call, so the system service is looked up only once.
     */
    private static Vibrator vibrator;

    /**
     * 手机震动
     *
     * @param vibrationType "3" 和 "4" 为较短的震动，其余为默认时长
     */
    public static void SetVibrator(String vibrationType) {

        try {
            // The lookup goes through Unity's current activity rather than the stored one, so
            // vibration does not depend on the constructor having run.
            if (vibrator == null)
                vibrator = (Vibrator) UnityPlayer.currentActivity.getSystemService(Context.VIBRATOR_SERVICE);

            if (vibrator.hasVibrator()) {
                // Stops any vibration still running before the new one starts.
                vibrator.cancel();

                // Sets the duration in milliseconds: "3" gives 50, "4" gives 80, and any other
                // string gives 100. A null type throws at the first equals call and ends in the
                // catch below.
                int milliseconds = 100;
                if (vibrationType.equals("3")) {
                    milliseconds = 50;
                }
                if (vibrationType.equals("4")) {
                    milliseconds = 80;
                }
                // API 26 added VibrationEffect. On those devices the duration doubles as
                // amplitude, and 50, 80 and 100 all lie inside the accepted range of 1 to 255.
                // Older devices use the plain duration call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    VibrationEffect vibrationEffect;

                    // 时长同时用作震动强度
                    vibrationEffect = VibrationEffect.createOneShot(milliseconds, milliseconds);

                    vibrator.vibrate(vibrationEffect);
                } else {
                    vibrator.vibrate(milliseconds);
                }
            }

        } catch (Exception e) {
            // Any exception is logged and recorded in Crashlytics as non-fatal, so it does not
            // reach Unity.
            Log.i("Cooking_Center", "手机震动异常：=====> " + e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * 分享到第三方
     *
     * @param shareText 分享的文字
     * @param where       要分享的图片路径
     */
    public static void ShareToPlateform(String shareText, String file, String where) {
        try {

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            File imageFileToShare = new File(where);

            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(cookingCenterActivity, cookingCenterActivity.getPackageName() + ".fileprovider", imageFileToShare);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(imageFileToShare);
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);

            // Wrapping the intent in a chooser shows the app picker with this title even when only
            // one app can handle the share.
            Intent chooserIntent = Intent.createChooser(shareIntent, "Cooking Center");

            // Resolution is checked on the plain send intent, not on the chooser. If no app
            // accepts it, nothing is launched and Unity gets "false".
            if (shareIntent.resolveActivity(cookingCenterActivity.getPackageManager()) != null) {
                // Each app that resolves the chooser intent is granted read and write access to
                // the URI directly, in addition to the read flag already set on the share intent.
                List<ResolveInfo> resInfoList = cookingCenterActivity.getPackageManager().queryIntentActivities(chooserIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    cookingCenterActivity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                cookingCenterActivity.startActivity(chooserIntent);
                // Sends "true" as soon as the chooser opens, not after the user finishes sharing.
                // It only means that sharing could start.
                UnityPlayer.UnitySendMessage("GameManager", "OnSharePlateformComplete", "true");
            } else {
                UnityPlayer.UnitySendMessage("GameManager", "OnSharePlateformComplete", "false");
                Log.e("Cooking_Center", "没有可启动的activity触发分享===>: " + " PackageManager=" + cookingCenterActivity.getPackageManager());
            }

        } catch (Exception e) {
            // Any exception reports "false" to Unity, for example FileProvider rejecting a path
            // outside its configured roots.
            UnityPlayer.UnitySendMessage("GameManager", "OnSharePlateformComplete", "false");
            Log.e("Cooking_Center", "分享失败===>: " + " mag=" + e.getMessage());
        }
    }

    /**
     * 判断是否安装了Facebook
     */
    private static boolean isPackageInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        // Looks up the Facebook app package; NameNotFoundException means the app is not installed.
        try {
            pm.getApplicationInfo("com.facebook.katana", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException ignored) {
            installed = false;
        }

        return installed;
    }

    public static void GotoFacebook() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        PackageManager packageManager = cookingCenterActivity.getPackageManager();
        try {
            packageManager.getPackageInfo("com.facebook.katana", 0);
            intent.setData(Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/ExampleStudioPage"));
        } catch (Exception e) {
            intent.setData(Uri.parse("https://www.facebook.com/ExampleStudioPage"));
        }
        cookingCenterActivity.startActivity(intent);
    }

    public static void FeedBackGame() {

        try {
            // ACTION_SENDTO with a bare mailto: URI limits the handlers to mail apps. Recipient,
            // subject and body all come from extras.
            Intent send = new Intent(Intent.ACTION_SENDTO);
            Uri uri = Uri.parse("mailto:");

            send.setData(uri);
            send.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@studio.example"});

            // The subject is the fixed prefix, then the user id, then 1 if an account is logged in
            // or 0 if not. For example, id "u42" while logged in gives "Feedback(Cooking Center
            // GP)u421".
            if (cookingCenterActivity.sdk_gameLogin.HasAccountLogin()) {
                send.putExtra(Intent.EXTRA_SUBJECT, "Feedback(Cooking Center GP)" + cookingCenterActivity.sdk_gameLogin.GetUserId() + "1");
            } else {
                send.putExtra(Intent.EXTRA_SUBJECT, "Feedback(Cooking Center GP)" + cookingCenterActivity.sdk_gameLogin.GetUserId() + "0");
            }
            send.putExtra(Intent.EXTRA_TEXT, "Please describe the problem or suggestion you are having:");
            cookingCenterActivity.startActivity(Intent.createChooser(send, "Select email application."));

        } catch (Exception e) {
            // Failures are only logged; Unity receives no result from this call.
            Log.e("Cooking_Center", "发送邮件失败===>" + e.getMessage());
        }
    }

    /**
     * 评分
     */
    public static void Rate() {
        // Runs on the UI thread, so the Toast fallback, which needs a Looper thread, also works
        // when the call comes from Unity's thread.
        cookingCenterActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                PackageManager pm = cookingCenterActivity.getPackageManager();

                // Tries the store app's market scheme first, then the web store page. If neither
                // resolves, a short toast is shown.
                Uri marketUri = Uri.parse("market://details?id=com.belbeno.cookingcenter.free");
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                if (marketIntent.resolveActivity(pm) != null) {
                    cookingCenterActivity.startActivity(marketIntent);
                } else {
                    //如果没找到应用->跳转浏览器
                    Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=com.belbeno.cookingcenter.free");
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
                    if (webIntent.resolveActivity(pm) != null) {
                        cookingCenterActivity.startActivity(webIntent);
                    } else {
                        //找不到跳转类型
                        Toast.makeText(cookingCenterActivity, "Jump failure", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    public void OnMissionOrder(String order) {
        // This and the instance methods below push results to Unity's GameManager object.
        // UnitySendMessage carries a single string, so results with several fields are joined into
        // one.
        UnityPlayer.UnitySendMessage("GameManager", "OnMissionOrder", order);
    }

    public void OnPurchaseItemComplete(int code, String skuType, String sku, String orderId) {

        // Fields are joined with commas in this order: code 0, type "inapp", sku "coin" and order
        // "A1" give "0,inapp,coin,A1".
        UnityPlayer.UnitySendMessage("GameManager", "OnPurchaseItemComplete", code + "," + skuType + "," + sku + "," + orderId);
    }

    public void OnOnPurchaseItemFile(int code, String message) {
        // Uses the same Unity method as OnPurchaseItemComplete but sends two comma fields, code
        // then message. For example, 3 and "canceled" give "3,canceled"; any commas inside the
        // message add further fields.
        UnityPlayer.UnitySendMessage("GameManager", "OnPurchaseItemComplete", code + "," + message);
    }

    public void OnFinishQuerySubValid(String message) {
        UnityPlayer.UnitySendMessage("GameManager", "OnFinishQuerySubValid", message);
    }

    public void OnVideoStartShow(String message) {
        UnityPlayer.UnitySendMessage("GameManager", "OnVideoStartShow", message);
    }

    public void OnVideoPlayerFinish(boolean message) {
        // Unity receives the flag as the text "true" or "false".
        UnityPlayer.UnitySendMessage("GameManager", "OnVideoPlayerFinish", Boolean.toString(message));
    }

    public void OnVideoShowFile(String message) {
        UnityPlayer.UnitySendMessage("GameManager", "OnVideoShowFile", message);
    }

    public void OnInterstitialStartShow(String message) {
        UnityPlayer.UnitySendMessage("GameManager", "OnInterstitialStartShow", message);
    }

    /**
     * ============================================================================================
     * 第三方统计
     * ============================================================================================
     */

    /**
     * firebase event
     */
    public static void FireBaseEvent(String strEvent, String strParam) {
        // The analytics calls all go to sdk_statistics on the activity. This method and
        // FireBaseParamEvent forward both arguments unchanged.
        cookingCenterActivity.sdk_statistics.FireBaseEvent(strEvent, strParam);
    }

    /**
     * firebase 带参数事件
     */
    public static void FireBaseParamEvent(String strEvent, String strParam) {
        cookingCenterActivity.sdk_statistics.FireBaseEvent(strEvent, strParam);
    }

    public static void FireBaseEventByParam(String strEvent) {
        // Sends the event with an empty parameter string.
        cookingCenterActivity.sdk_statistics.FireBaseEvent(strEvent, "");
    }

    /**
     * firebase 广告事件，只上报事件名
     */
    public static void FireBaseAdsEvent(String Event, String Action) {
        cookingCenterActivity.sdk_statistics.FireBaseEvent(Event, "");
    }

    /**
     * firebase event purcheses
     */
    public static void FirebasePurchesEvent(String revenue) {
        // The revenue string is passed as the event name, with an empty parameter.
        cookingCenterActivity.sdk_statistics.FireBaseEvent(revenue, "");
    }

    /**
     * Adjust Event
     */
    public static void AdjustEvent(String s_token, String s_revenue) {
        // Two overloads: one with a revenue string and one with the token only. Both reach
        // sdk_statistics unchanged.
        cookingCenterActivity.sdk_statistics.AdJustEvent(s_token, s_revenue);
    }

    /**
     * Adjust Event
     */
    public static void AdjustEvent(String s_token) {
        cookingCenterActivity.sdk_statistics.AdJustEvent(s_token);
    }


    /**
     * GA CustomEvent
     */
    public static void GACustomEvent(String s_eventName) {
        cookingCenterActivity.sdk_statistics.GAEvent(s_eventName);
    }


    public static void FaceBookPurchaseEvent(String price, String coin) {
        cookingCenterActivity.sdk_statistics.FaceBookPurchaseEvent(price, coin);
    }

    public static void FaceBookCustomEvent(String s_eventName) {
        cookingCenterActivity.sdk_statistics.FaceBookCustomEvent(s_eventName);
    }


    /**
     * ============================================================================================
     * AD
     * ============================================================================================
     */

    public static boolean HasInsterstitialAd(String strName_levelUp) {
        // The ad calls delegate to sdk_maxads; only ShowVideoAD passes its string argument on.
        return cookingCenterActivity.sdk_maxads.haveInterstitial();
    }

    public static void ShowInsterstitialAd(String strName_levelUp) {
        cookingCenterActivity.sdk_maxads.showInterstitialAd();
    }

    public static boolean HasVideoAD(String strName_levelUp) {
        return cookingCenterActivity.sdk_maxads.hasVideoAd();
    }

    public static void ShowVideoAD(String s_strings) {
        cookingCenterActivity.sdk_maxads.playVideo(s_strings);
    }

    public static void showMaxDebugger() {
        cookingCenterActivity.sdk_maxads.showMaxDebugger();
    }
     /**
     * ============================================================================================
     * 退出游戏处理
     * ============================================================================================
     */
    public static void ShowGameQuite() {
        // Quit handling lives in the activity's own back-press method.
        cookingCenterActivity.onGameBackPressed();
    }

    /**
     * ============================================================================================
     * 内购
     * ============================================================================================
     */

    /**
     * 内购
     */
    public static void PurchaseItem(String skuId) {
        // The purchase and subscription calls return nothing to Unity. Only GetSkuDetails returns
        // a value, which is whatever sdk_purchase gives for that id.
        cookingCenterActivity.sdk_purchase.purchaseInApp(skuId);
    }

    /**
     * 订阅
     */
    public static void PurchaseSubs(String skuId) {
        cookingCenterActivity.sdk_purchase.purchaseSubs(skuId);
    }

    public static void CheckSubs() {
        cookingCenterActivity.sdk_purchase.queryPurchasesSubs();
    }

    /**
     * 查询内购商品的购买记录
     */
    public static void QueryPurchasesInApp() {
        cookingCenterActivity.sdk_purchase.QueryPurchasesInApp();
    }

    /**
     * 获得SKU信息
     */
    public static String GetSkuDetails(String skuId) {
        return cookingCenterActivity.sdk_purchase.GetSkuDetails(skuId);

    }


    /**
     * ============================================================================================
     * EAS
     * ============================================================================================
     */


    public static void EAS_TrackUser(String key, String value) {

        // Key and value go to sdk_eas unchanged. EAS_TrackEvents differs only in calling
        // TrackEvent.
        cookingCenterActivity.sdk_eas.TrackUser(key, value);

    }

    public static void EAS_TrackEvents(String key, String value) {

        cookingCenterActivity.sdk_eas.TrackEvent(key, value);

    }

    /**
     * ============================================================================================
     * 账号登录
     * ============================================================================================
     */

    /**
     * 是否已经登录
     */
    public static boolean HasAccountLogin() {
        // Login state and user id are read from sdk_gameLogin on every call; nothing is cached
        // here.
        return cookingCenterActivity.sdk_gameLogin.HasAccountLogin();
    }

    /**
     * 获得userid
     */
    public static String GetUserId() {
        return cookingCenterActivity.sdk_gameLogin.GetUserId();
    }

    /**
     * 获得userkey（与userid相同）
     */
    public static String GetUserKey() {
        return cookingCenterActivity.sdk_gameLogin.GetUserId();
    }

    /**
     * 第三方登录
     */
    public static void GameLogin(int loginType, String unityGameObject) {
        // The login type and the Unity object name are passed on unchanged.
        cookingCenterActivity.sdk_gameLogin.GameLogin(loginType, unityGameObject);
    }

    /**
     * YF登录
     */
    public static void YFLogin() {
        cookingCenterActivity.sdk_gameLogin.YFLogin();
    }

    /**
     * 第三方注销
     */
    public static void GameLoginOut() {
        cookingCenterActivity.sdk_gameLogin.GameLoginOut();
    }

    /**
     * ============================================================================================
     * 云存
     * ============================================================================================
     */

    /**
     * 本地存储
     */
    public static void SaveDataTo_Local(String key, String data) {
        // The storage calls delegate to sdk_yfStorage. Keys and defaults pass through, and the
        // getter methods return the helper's result directly.
        cookingCenterActivity.sdk_yfStorage.SaveDataTo_Local(key, data);
    }

    /**
     * 获取本地数据
     */
    public static String GetDataBy_Local(String key, String defaultstr) {
        return cookingCenterActivity.sdk_yfStorage.GetDataBy_Local(key, defaultstr);
    }

    /**
     * 获取服务器数据
     */
    public static String GetDateBy_Server(String key, String defaultstr) {

        return cookingCenterActivity.sdk_yfStorage.GetDateBy_Server(key, defaultstr);
    }

    /**
     * 是否开启云存
     */
    public static void CloudStorageOn(int flag) {
        // Only 1 turns cloud storage on; 0 or any other number passes false.
        cookingCenterActivity.sdk_yfStorage.CloudStorageOn(flag == 1 ? true : false);
    }

    /**
     * 本地与服务器数据检测完成的回调
     */
    public void OnCheckLocalAndServerDataComplete(String json) {
        // The JSON is forwarded to Unity exactly as received, without parsing.
        UnityPlayer.UnitySendMessage("GameManager", "OnCheckLocalAndServerDataComplete", json);
    }

    /**
     * 检测本地数据是否和服务器冲突
     */
    public static void CheckLocalAndServerData() {
        cookingCenterActivity.sdk_yfStorage.CheckLocalAndServerData();
    }

    /**
     * 检测是否切换数据源
     */
    public static void ChooseUserDataStorageSource(int islocal) {
        // 1 selects the local source; any other value passes false.
        cookingCenterActivity.sdk_yfStorage.ChooseUserDataStorageSource(islocal == 1 ? true : false);
    }

    /**
     * 手动上传数据
     */
    public static void ManualUpData() {
        cookingCenterActivity.sdk_yfStorage.ManualUpData();
    }

    /**
     * 销毁账号数据
     */
    public static void DestoryUser() {
        cookingCenterActivity.sdk_yfStorage.DestoryUser();
    }

    /**
     * 检测是否移动存储
     */
    public static void OnCheckMoveStorge() {
        cookingCenterActivity.sdk_yfStorage.OnCheckMoveStorge();
    }

    /**
     * ============================================================================================
     * 游戏兑换码
     * ============================================================================================
     */

    /**
     * 使用兑换码
     */
    public static void UseGameCode(String gameCode) {
        // Redeem and reward calls go to sdk_gameCode, with the code string passed unchanged.
        cookingCenterActivity.sdk_gameCode.UseGameCode(gameCode);
    }

    /**
     * 查询未领取的奖励
     */
    public static void QueryReward() {

        cookingCenterActivity.sdk_gameCode.QueryReward();
    }

    /**
     * 重新领取邮件奖励
     */
    public static void ReissueReward() {
        cookingCenterActivity.sdk_gameCode.ReissueReward();
    }

    /**
     * ============================================================================================
     * 排行榜
     * ============================================================================================
     */

    /**
     * 获取排行榜
     */
    public static void FetchRanking(String rankType, int rangeMin, int rangeMax) {
        // The range bounds are passed through unchecked; sdk_yfRank decides how rangeMin and
        // rangeMax apply.
        cookingCenterActivity.sdk_yfRank.FetchRanking(rankType, rangeMin, rangeMax);
    }

    /**
     * 提交分数
     *
     * @param data        额外信息
     */
    public static void CommitRankingScore(String rankType, int score, int timestamp, int extrasScore, String data) {
        cookingCenterActivity.sdk_yfRank.CommitRankingScore(rankType, score, timestamp, extrasScore, data);
    }

    /**
     * 活动排行榜
     */
    public static void FetchActivity(String actName) {
        cookingCenterActivity.sdk_yfRank.FetchActivity(actName);
    }

    /**
     * @param actName   排行榜名字
     * @param startTime 活动开始时间
     * @param endTime   活动结束时间
     * @param index     分几排行榜（房间）
     * @param data      附加信息
     */
    public static void JoinActivity(String actName, int startTime, long endTime, int index, String data, int isRobot) {
        // All six arguments go to sdk_yfRank unchanged.
        cookingCenterActivity.sdk_yfRank.JoinActivity(actName, startTime, endTime, index, data, isRobot);
    }

    /**
     * 查看某一排行榜
     */
    public static void FetchActivityRoom(String actName, String roomKey) {
        cookingCenterActivity.sdk_yfRank.FetchActivityRoom(actName, roomKey);
    }

    /**
     * 提交分数
     */
    public static void CommitActivityScore(String actName, String roomKey, String rollKey, int score, int timestamp) {
        cookingCenterActivity.sdk_yfRank.CommitActivityScore(actName, roomKey, rollKey, score, timestamp);
    }


    /**
     * ============================================================================================
     * Firebase 远程配置
     * ============================================================================================
     */


    /**
     * 获得firebase的远程配置值
     */
    public static void GetFirebaseRemoteConfigValue() {
        Log.i("Cooking_Center", "获取firebase 远程配置的值====> : ");


        // fetchAndActivate downloads values, subject to the minimum interval set in the
        // constructor, and activates them in one task. Because the listener is bound to the
        // activity, it is removed when that activity stops.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(cookingCenterActivity, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            // The boolean result is true when this call activated newly fetched
                            // values; false means the fetched values were already active.
                            Log.d("Cooking_Center", "获得远程配置成功====> " + task.getResult());
                            // getAll returns every active key, defaults included, and each key
                            // goes out as its own "key&value" message. For example, key max_level
                            // with value 30 gives "max_level&30". An empty map sends nothing.
                            Map<String, FirebaseRemoteConfigValue> allConfig = mFirebaseRemoteConfig.getAll();
                            for (Map.Entry<String, FirebaseRemoteConfigValue> entry : allConfig.entrySet()) {
                                UnityPlayer.UnitySendMessage("GameManager", "OnGetFirebaseRemoteConfigValue", entry.getKey() + "&" + entry.getValue().asString());
                            }
                        } else {
                            Log.i("Cooking_Center", "获得远程配置失败===> : ");
                            // A failed fetch sends the single string "0". It contains no '&',
                            // which sets it apart from a key/value message.
                            UnityPlayer.UnitySendMessage("GameManager", "OnGetFirebaseRemoteConfigValue", "0");
                        }
                    }
                });
    }


    /**
     * ============================================================================================
     * 资源管理
     * ============================================================================================
     */

    public static boolean IsIphoneX() {
        if (1 == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断资源包是否准备好
     */
    public static String AssetPackReady(String packname, String relativePath) {
        // The asset pack calls go to sdk_onDemandAssetMrg, and their string results are returned
        // to Unity as given.
        return cookingCenterActivity.sdk_onDemandAssetMrg.AssetPackReady(packname, relativePath);
    }

    /**
     * 获得资源包的状态
     *
     * @param packname          资源包名字
     * @param relativePath      资源包内的相对路径
     */
    public static void GetAssetPackState(String packname, String relativePath) {
        cookingCenterActivity.sdk_onDemandAssetMrg.GetAssetPackState(packname, relativePath);

    }

    /**
     * 获得以上下载资源的后续状态
     */
    public static String GetDownLoadAssetPackageState(String packname) {
        return cookingCenterActivity.sdk_onDemandAssetMrg.GetDownLoadAssetPackageState(packname);
    }

    /**
     * 获得下载进度信息
     */
    public static String GetAssetDownLoadingProgess(String packname) {
        return cookingCenterActivity.sdk_onDemandAssetMrg.GetAssetDownLoadingProgess(packname);
    }


    public void OnAssetPackStateUpdateComplete(String packagename, String content) {
        // Joins the two parts as "package&content"; for example, pack levels with content done
        // gives "levels&done". Debug builds also log both parts.
        if (CookingCenterActivityApp.isDebug)
            Log.i("Cooking_Center 资源下载", "回调 code=" + packagename + "  assetPackagename=" + content);
        UnityPlayer.UnitySendMessage("GameManager", "OnAssetPackStateUpdateComplete", packagename + "&" + content);
    }

    public void OnGameLoginComplete(String message) {
        // This and the following callbacks each forward one message string to the GameManager
        // method of the same name.
        UnityPlayer.UnitySendMessage("GameManager", "OnGameLoginComplete", message);
    }

    public void OnYFLoginComplete(String message) {
        UnityPlayer.UnitySendMessage("GameManager", "OnYFLoginComplete", message);
    }

    public void GameLoginOutComplete(String message) {
        UnityPlayer.UnitySendMessage("GameManager", "GameLoginOutComplete", message);
    }

    public void OnCheckMoveStorgeComplete(String message) {
        UnityPlayer.UnitySendMessage("GameManager", "OnCheckMoveStorgeComplete", message);
    }


    public void OnChooseUserDataStorageSourceComplete(String message) {
        UnityPlayer.UnitySendMessage("GameManager", "OnChooseUserDataStorageSourceComplete", message);
    }

    public void OnManualUpDataComplete(String message) {
        UnityPlayer.UnitySendMessage("GameManager", "OnManualUpDataComplete", message);
    }

    public void OnDestoryUserComplete(String message) {
        UnityPlayer.UnitySendMessage("GameManager", "OnDestoryUserComplete", message);
    }

    public void OnUseGameCodeComplete(String message) {
        UnityPlayer.UnitySendMessage("GameManager", "OnUseGameCodeComplete", message);
    }

    public void OnQueryRewardComplete(String message) {
        UnityPlayer.UnitySendMessage("GameManager", "OnQueryRewardComplete", message);
    }

    public void OnReissueRewardComplete(String message) {
        UnityPlayer.UnitySendMessage("GameManager", "OnReissueRewardComplete", message);
    }

    public void OnFetchRankingComplete(String message) {
        UnityPlayer.UnitySendMessage("GameManager", "OnFetchRankingComplete", message);
    }

    public void CommitRankingScoreComplete(String message) {
        UnityPlayer.UnitySendMessage("GameManager", "CommitRankingScoreComplete", message);
    }

    public void FetchActivityComplete(String message) {
        UnityPlayer.UnitySendMessage("GameManager", "FetchActivityComplete", message);
    }

    public void JoinActivityComplete(String message) {
        UnityPlayer.UnitySendMessage("GameManager", "JoinActivityComplete", message);
    }

    public void FetchActivityRoomComplete(String message) {
        UnityPlayer.UnitySendMessage("GameManager", "FetchActivityRoomComplete", message);
    }

    public void CommitActivityScoreComplete(String message) {
        UnityPlayer.UnitySendMessage("GameManager", "CommitActivityScoreComplete", message);
    }

}
