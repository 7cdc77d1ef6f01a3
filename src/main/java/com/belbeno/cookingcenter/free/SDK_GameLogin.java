/*
 * Runs the game's login flow: it obtains a device identifier, registers or reuses an account
 * through YFAuthAgent and can link a Facebook account, reporting through
 * mJPlatform.OnGameLoginComplete as "status,value". GameLogin needs an Adjust id first, so it
 * starts a five-second timer and an Adjust request together. Whichever finishes first calls
 * OnYFAccountLogin, and the two boolean fields stop the other one from doing so. The id is cached
 * in adjustId, so later GameLogin calls go straight to OnYFAccountLogin. HasAccountLogin,
 * GetUserId and YFLogin each read the agent's current user afresh.
 */
package com.belbeno.cookingcenter.free;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.OnAdidReadListener;
import com.zenratra.auth.AuthStateListener;
import com.zenratra.auth.YFAuthAgent;
import com.zenratra.auth.l.AuthUserCallBack;
import com.zenratra.auth.l.LoginCallBack;
import com.zenratra.auth.m.SType;
import com.zenratra.auth.m.YFAutoUser;
import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.social.SocialAccount;
import com.zenratra.social.SocialLoginCallBack;

import java.util.UUID;

/**
 * 游戏登录流程管理类
 */

public class SDK_GameLogin {


    /**
     * Keeps the activity so the callbacks below can reach mJPlatform and sdk_eas.
     */
    private CookingCenterActivity cookingCenterActivity;
    /**
     * Holds the last user read from YFAuthAgent. Each method that uses it reloads it first, so it
     * is only as current as the latest such call.
     */
    private YFAutoUser user;
    /**
     * Empty until the first GameLogin fills it, then reused for every later login. It holds either
     * the Adjust id or the UUID substituted on timeout.
     */
    private String adjustId;
    /**
     * Set when the Adjust id arrives in time; the timeout checks it and then skips the UUID
     * fallback.
     */
    private boolean isAdidCallbackReceived = false;
    /**
     * Set once the timeout has logged in with a UUID. From then on a late Adjust callback does
     * nothing.
     */
    private boolean isAdidTimedOut = false;
    public SDK_GameLogin(CookingCenterActivity activity){

        this.cookingCenterActivity = activity;

        //注册账号登录状态监听器
        YFAuthAgent.addAuthStateChangedListener(authStateListener);
        YFAuthAgent.removeAuthStateChangedListener(removeAuthStateChangedListener);
    }

    /**
     * 是否进行账号登录
     */
    public boolean HasAccountLogin(){
        // Returns true only when a current user exists and has a non-empty social account, so a
        // user registered only by device gives false.
        user = YFAuthAgent.getYfCurrentUser();

        if( user == null){
            Log_Utils.Log("【SDK_GameLogin】","user为空,用户未进行社交登录");
            return false;
        }

        if( TextUtils.isEmpty(user.getSaccount())){
            Log_Utils.Log("【SDK_GameLogin】","社交id为空,用户未进行社交登录");
            return false;
        }

        Log_Utils.Log("【SDK_GameLogin】","用户进行了社交登录，社交id="+user.getSaccount());
        return true;
    }

    /**
     * 获取存档ID
     */
    public String GetUserId(){
        user = YFAuthAgent.getYfCurrentUser();

        // Returns the string "NULL", not a null reference, when there is no user or its user id is
        // empty.
        if((user == null || TextUtils.isEmpty(user.getUserid() ))){
            Log_Utils.Log("【SDK_GameLogin】","获取用户存档Id为空");
            return "NULL";
        }

        Log_Utils.Log("【SDK_GameLogin】","用户存档Id="+user.getUserid());
        return user.getUserid();
    }

    /**
     * Called with LoginType 1 for device login or 2 for Facebook login. Other values still reach
     * OnYFAccountLogin but produce no callback, and UnityGameObject is used only in the log.
     */
    public void GameLogin(final int LoginType,final String UnityGameObject) {

        if(TextUtils.isEmpty(adjustId)){
            Log_Utils.LogError("【SDK_GameLogin】","游戏登录时，getAdid为空,开始获取Adjustid，传入YFLoginId="+UnityGameObject);

            // The timeout and the Adjust request start together. Whichever runs first supplies the
            // id for login; the other does nothing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAdidCallbackReceived) {
                        // 如果未收到回调，使用UUID
                        isAdidTimedOut = true;
                        // UUID.toString() gives 36 characters including four hyphens, and removing
                        // them leaves 32 hex characters. Those are stored in adjustId, so later
                        // logins reuse this value instead of asking Adjust again.
                        String uuid = UUID.randomUUID().toString().replace("-", "");
                        Log_Utils.Log("【SDK_GameLogin】", "初始化存档SDK时,Adjust获取超时!!!!,使用UUId代替AdjsutId=" + uuid);
                        adjustId = uuid;
                        OnYFAccountLogin(LoginType,adjustId);
                    }
                }
            }, 5000L); // 5秒超时

            // 尝试获取Adjust ID
            Adjust.getAdid(new OnAdidReadListener() {
                @Override
                public void onAdidRead(String adjustId) {
                    // If the Adjust id arrives after five seconds, login has already gone ahead
                    // with the UUID; returning here prevents a second login and keeps the UUID in
                    // adjustId.
                    if (isAdidTimedOut) {
                        return;
                    }
                    isAdidCallbackReceived = true;
                    Log_Utils.Log("【SDK_GameLogin】","初始化存档SDK时!, 获取adjustId成功!!! AdjustID="+adjustId);
                    // The parameter shadows the field, so the qualified name is needed to store
                    // the id for later GameLogin calls.
                    SDK_GameLogin.this.adjustId = adjustId;
                    OnYFAccountLogin(LoginType,adjustId);
                }
            });
        }
        else
        {
            Log_Utils.Log("【SDK_GameLogin】", "adjustid不为空，开始一帆社交登录！！！");
            OnYFAccountLogin(LoginType, adjustId);
        }
    }

    /**
     * Dispatches by LoginType, and each callback path sends one OnGameLoginComplete: "0,<userid>"
     * on success, "1,<code>" or "1,NULL" on failure, and "2,NULL" on a cancelled Facebook login. A
     * LoginType other than 1 or 2 sends nothing.
     */
    private void OnYFAccountLogin(final int LoginType,String adjustId){
        String geo = BaseAgent.getGeo();
        Log_Utils.Log("【SDK_GameLogin】","设备注册,adjust="+adjustId);

        if(LoginType == 1){
            user = YFAuthAgent.getYfCurrentUser();
            // A user that already has a user id is reported at once without registering again, and
            // on that branch SetLoginAccount is not called.
            if(user == null || TextUtils.isEmpty(user.getUserid())){
                //设备注册
                YFAuthAgent.createUserid(adjustId, geo, new AuthUserCallBack() {
                    @Override
                    public void onSuccess(YFAutoUser user) {
                        // 设备注册成功
                        Log_Utils.Log("【SDK_GameLogin】","设备注册成功,userid="+user.getUserid());
                        // For example, a new user id "abc123" reaches the game as "0,abc123", and
                        // sdk_eas then records it with type "device".
                        cookingCenterActivity.mJPlatform.OnGameLoginComplete("0"+","+user.getUserid());
                        cookingCenterActivity.sdk_eas.SetLoginAccount(user.getUserid(),"device");
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        Log_Utils.LogError("【SDK_GameLogin】","设备注册失败,code="+code+",msg="+msg);
                        // Device-login failures carry the numeric code, so code 500 gives "1,500",
                        // while failures on the Facebook path send "1,NULL".
                        cookingCenterActivity.mJPlatform.OnGameLoginComplete("1"+","+code);
                        cookingCenterActivity.sdk_eas.TrackGameErrorEvent("SDK_CreateUserid",code+"",msg);
                    }
                });
            }else{
                Log_Utils.Log("【SDK_GameLogin】","设备注册时，已有userid，不需要进行设备注册，Userid="+user.getUserid());
                cookingCenterActivity.mJPlatform.OnGameLoginComplete("0"+","+user.getUserid());
            }
        }
        else if(LoginType == 2){ //FB登录
            //设备注册
            YFAuthAgent.createUserid(adjustId, geo, new AuthUserCallBack() {
                @Override
                public void onSuccess(YFAutoUser user) {
                    // 设备注册成功
                    Log_Utils.Log("【SDK_GameLogin】","FB社交登录时，设备注册成功, 开始进行社交登录");
                    //设备注册之后，发起social登录， 参数 1:context 2:SType 3:回调
                    YFAuthAgent.doSocialLogin(cookingCenterActivity,SType.FACEBOOK,new SocialLoginCallBack(){
                        /**
                         * 当三方授权成功时执行回调
                         * @param account 包含授权后获取到的一些相关信息
                         */
                        @Override
                        public void onSuccess(SocialAccount account) {

                            // These four values are read from the agent after the Facebook
                            // authorization succeeds, then passed to registWithSocial together
                            // with the Facebook account id as the unique key.
                            String prekey = YFAuthAgent.getSaccount();
                            String yfDid = YFAuthAgent.getYFDid();
                            String lastuserid = YFAuthAgent.getUserid();
                            int archiveid = YFAuthAgent.getArchive_id();

                            Log_Utils.Log("【SDK_GameLogin】","社交登录成功, 开始进行社交注册，社交id="+account.id);

                            //社交注册，唯一标识为社交id
                            YFAuthAgent.registWithSocial(yfDid, lastuserid, archiveid, prekey, SType.FACEBOOK, account.id, geo, new AuthUserCallBack()  {
                                @Override
                                public void onSuccess(YFAutoUser user) {
                                    Log_Utils.Log("【SDK_GameLogin】","社交注册成功,userid=" + user.getUserid() + ",isnew=" + user.isNew());

                                    //调用EAS  设置 UserId
                                    cookingCenterActivity.sdk_eas.SetLoginAccount(user.getUserid(),"facebook");

                                    cookingCenterActivity.mJPlatform.OnGameLoginComplete("0"+","+user.getUserid());
                                }

                                @Override
                                public void onFailed(int code, String msg) {
                                    Log_Utils.LogError("【SDK_GameLogin】","社交注册失败," + "code=" + code + ",msg=" + msg);
                                    cookingCenterActivity.mJPlatform.OnGameLoginComplete("1,NULL");
                                    // Each failure on the Facebook path also sends an error event
                                    // named after the failing step (SDK_RegistWithSocial,
                                    // SDK_doSocialLogin or SDK_CreateUserid), with the code as
                                    // text.
                                    cookingCenterActivity.sdk_eas.TrackGameErrorEvent("SDK_RegistWithSocial",code+"",msg);
                                }
                            });
                        }

                        @Override
                        public void onCancel(SType stype) {
                            Log_Utils.LogError("【SDK_GameLogin】","取消社交登录");
                            // A cancelled login is reported as status 2 and sends no error event.
                            cookingCenterActivity.mJPlatform.OnGameLoginComplete("2,NULL");
                        }

                        @Override
                        public void onFailed(SType stype, int code, String msg) {
                            Log_Utils.LogError("【SDK_GameLogin】","社交登录失败,code=" + code + ",msg=" + msg);
                            cookingCenterActivity.mJPlatform.OnGameLoginComplete("1,NULL");
                            cookingCenterActivity.sdk_eas.TrackGameErrorEvent("SDK_doSocialLogin",code+"",msg);
                        }
                    });
                }

                @Override
                public void onFailed(int code, String msg) {
                    Log_Utils.LogError("【SDK_GameLogin】","FB社交登录时，设备注册失败,code="+code+",msg="+msg);
                    cookingCenterActivity.mJPlatform.OnGameLoginComplete("1,NULL");
                    cookingCenterActivity.sdk_eas.TrackGameErrorEvent("SDK_CreateUserid",code+"",msg);
                }
            });
        }
    }

    public void YFLogin(){

        //登录
        YFAuthAgent.loginWithUserid(YFAuthAgent.getYfCurrentUser().getUserid(), new LoginCallBack() {
            @Override
            public void onSuccess() {
                //登录成功
                Log_Utils.Log("【SDK_GameLogin】","一帆登录成功");
                cookingCenterActivity.mJPlatform.OnYFLoginComplete("true");
            }

            @Override
            public void onFailed(int code, String msg) {
                Log_Utils.LogError("【SDK_GameLogin】","一帆登录失败,code="+code+",msg="+msg);
                cookingCenterActivity.mJPlatform.OnYFLoginComplete("false"+","+code);
            }
        });
    }

    /**
     * 账号注销流程
     */
    public void GameLoginOut(){
        // Only the agent is called here: no mJPlatform callback is sent, and adjustId stays cached
        // for the next GameLogin.
        YFAuthAgent.signOut();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Forwards the activity's results unchanged to YFAuthAgent.
        YFAuthAgent.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 账号登录状态监听
     */
    AuthStateListener authStateListener = new AuthStateListener() {
        @Override
        public void onStateChanged(YFAutoUser oldUser, YFAutoUser newUser) {
            Log_Utils.Log("【SDK_GameLogin】","注册账号登录状态改变");
        }
    };

    /**
     * 账号注销登录状态监听
     */
    AuthStateListener removeAuthStateChangedListener = new AuthStateListener() {
        @Override
        public void onStateChanged(YFAutoUser oldUser, YFAutoUser newUser) {
            Log_Utils.Log("【SDK_GameLogin】","注销账号登录状态改变");
        }
    };
}
