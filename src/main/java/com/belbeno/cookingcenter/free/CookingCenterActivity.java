package com.belbeno.cookingcenter.free;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.belbeno.cookingcenter.free.MaxSdk.Sdk_Max;
import com.google.android.gms.common.GoogleApiAvailability;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hosts the UnityPlayer as the whole content view and forwards lifecycle, input and memory events
 * to it. It also creates every SDK wrapper once, in onCreate.
 */
public class CookingCenterActivity extends Activity implements IUnityPlayerLifecycleEvents {
    protected UnityPlayer mUnityPlayer;
    public static boolean IsRelease = true;
    public static boolean OnDemandIsDebug = false;
    public static boolean TriggerEAS = true;
    public static boolean isMaxTest = false;

    public CookingCenterActivity CookingCenterActivity;
    public SDK_Statistics sdk_statistics = null;
    public Sdk_Max sdk_maxads;
    public JPlatform mJPlatform;

    public SDK_Purchase sdk_purchase;
    public SDK_EAS sdk_eas;
    public SDK_GameLogin sdk_gameLogin;
    public SDK_YFStorage sdk_yfStorage;
    public SDK_OnDemandAssetMrg sdk_onDemandAssetMrg;
    public SDK_GameCode sdk_gameCode;
    public SDK_YFRank sdk_yfRank;

    public static final String TAG = "cookingLogData";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // 隐藏标准（默认）标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The possibly rewritten arguments are put back into the "unity" extra before UnityPlayer
        // is constructed, so the player is created with the updated value. The value may be null.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        mUnityPlayer = new UnityPlayer(this, this);
        // requestWindowFeature above must run before content is set, or Android throws.
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // 初始化SDK
        CookingCenterActivity = this;
        InitSDK();


    }

    ///
    /// 初始化各个SDK
    ///
    private void InitSDK() {

        // The signing key hash is logged only in debug builds.
        if(CookingCenterActivityApp.isDebug){
           GetFacebookKeyCode();
        }

        // 数据统计 等 初始化 先于登录
        sdk_statistics =new SDK_Statistics(CookingCenterActivity, this.getString(com.unity3d.player.R.string.facebook_app_id));
        // 扩展接口 初始化
        mJPlatform =new JPlatform(CookingCenterActivity);
        // 广告的 初始化
        sdk_maxads = new Sdk_Max();
        // The lifecycle overrides and onDestroy call sdk_maxads, sdk_eas, sdk_yfStorage and
        // sdk_onDemandAssetMrg with no null checks, so all of them must be built here during
        // onCreate.
        sdk_maxads.initSdk(this);
        // EAS  初始化
        sdk_eas = new SDK_EAS(CookingCenterActivity);
        //Purchase 初始化
        sdk_purchase = new SDK_Purchase(CookingCenterActivity);
        //login 初始化
        sdk_gameLogin = new SDK_GameLogin(CookingCenterActivity);

        sdk_yfStorage = new SDK_YFStorage(CookingCenterActivity);

        // 按需下载 初始化
        sdk_onDemandAssetMrg = new SDK_OnDemandAssetMrg(CookingCenterActivity);

        // 游戏兑换码  初始化
        sdk_gameCode = new SDK_GameCode(CookingCenterActivity);

        // 排行榜   初始化
        sdk_yfRank = new SDK_YFRank(CookingCenterActivity);


    }


    // Quit Unity
    @Override
    public void onUnityPlayerUnloaded() {
        // Unloading Unity sends the task to the background rather than finishing the activity, so
        // the activity and its SDK objects stay alive.
        this.moveTaskToBack(true);
        Log("Activity生命周期==> onUnityPlayerUnloaded");

    }

    @Override public void onUnityPlayerQuitted() {
        Log("Activity生命周期==> onUnityPlayerQuitted");

    }


    // Override this to tweak the command line arguments passed to the Unity Android Player
    // The command line arguments are passed as a string, separated by spaces
    // Called from 'onCreate'
    // @param cmdLine the current command line arguments, may be null
    // @return the modified command line string or null
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }


    @Override
    protected void onNewIntent(Intent intent)
    {
        // Replace the intent so that the last sent intent can be read later,
        // then pass it on to Unity.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
        Log("Activity生命周期==> onNewIntent");
    }

    // 设备配置更改时
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }



    // 报警 内存 不足
    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    // 内存 严重 不足 时 通知 Unity
    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical running level reaches Unity; every other trim level goes to super
        // alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }


    @Override
    protected void onDestroy ()
    {
        // Unity is torn down first, the SDK wrappers next, and super last.
        mUnityPlayer.destroy();
        sdk_maxads.onDestroy();
        sdk_eas.onDestroy();
        sdk_yfStorage.ExitApp();
        sdk_onDemandAssetMrg.onDestroy();
        super.onDestroy();

        Log("Activity生命周期==> onDestroy");
    }

    @Override protected void onStop()
    {
        // Unity and EAS are paused here and again in onPause. A normal trip to the background
        // therefore pauses twice, and onStart/onResume resume twice, so these calls must tolerate
        // repeats.
        super.onStop();
        mUnityPlayer.pause();
        // Max 广告  生命周期  onStop
        sdk_maxads.onStop();
        // EAS 生命周期 --- onPause
        sdk_eas.onPause();


        Log("Activity生命周期==> onStop");

    }

    @Override protected void onStart()
    {
        super.onStart();
        mUnityPlayer.resume();
        // Max 广告  生命周期  onStart
        sdk_maxads.onStart();
        // EAS 生命周期 --- onResume
        sdk_eas.onResume();

        Log("Activity生命周期==> onStart");
    }

    @Override protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
        // Max 广告  生命周期  onPause
        sdk_maxads.onPause();
        // EAS 生命周期 --- onPause
        sdk_eas.onPause();

        Log("Activity生命周期==> onPause");
    }

    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
        // Max 广告  生命周期  onResume
        sdk_maxads.onResume();
        // EAS 生命周期 --- onResume
        sdk_eas.onResume();
        // 确保 Google Play 服务可用
        GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);

        Log("Activity生命周期==> onResume");
    }

    // Notify Unity of the focus change.
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
        Log("Activity生命周期==> onWindowFocusChanged   hasFocus="+hasFocus);

    }

    // Force event injection of multiple key events by overriding dispatchKeyEvent().

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {return mUnityPlayer.injectEvent(event);}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
    @Override
    public boolean onTouchEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }



    @Override
    public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }


    /**
     *  ActivityResult
     */
    @Override  protected  void onActivityResult(int requestCode, int resultCode, Intent dataIntent){
        // The login wrapper sees every activity result before super does, whatever the
        // requestCode.
        sdk_gameLogin.onActivityResult(requestCode,resultCode,dataIntent);
        super.onActivityResult(requestCode, resultCode, dataIntent);
        Log("Activity生命周期==> onActivityResult");
    }

    /**
     * 游戏退出
     */
    public void onGameBackPressed() {

        // Exceptions from the ad back handler are only logged, so a failure leaves the game
        // running.
        try{
            sdk_maxads.onBackPressed();
        }catch (Exception e){
            Log.e("Cooking Center","游戏退出失败: msg" + e.getMessage());
        }

    }


    ///
    /// log
    ///
    private void Log(String message)
    {
        // isDebug is set in CookingCenterActivityApp.onCreate, which runs before any activity, so
        // this check is already settled here.
        if (CookingCenterActivityApp.isDebug)
        {
            Log.i("Cooking_Center",message);
        }
    }

    // 打印 Facebook 所需的签名证书散列（KeyHash）
    private void GetFacebookKeyCode() {

        String CodeTag="Coooking_Center";
        try {
            // The package name is hard-coded. If the application id differs, the lookup fails and
            // only the error is logged.
            PackageInfo info = getPackageManager().getPackageInfo("com.belbeno.cookingcenter.free",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" resolves to SHA-1. Base64.DEFAULT wraps lines, so each logged hash ends
                // with a newline.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d(CodeTag, "Facebook KeyHash=" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(CodeTag,"获得facebook 散列失败==> msg: "+e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Log.e(CodeTag,"获得facebook 散列失败==> msg: "+e.getMessage());
        }
    }



}
