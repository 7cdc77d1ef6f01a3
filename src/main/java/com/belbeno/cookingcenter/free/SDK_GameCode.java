/*
 * Bridges the game's redeem-code and reward-reissue requests to YFGameCode and reports each
 * outcome back as a string through cookingCenterActivity.mJPlatform. UseGameCode queries a code
 * and, only if the query succeeds, activates it for the signed-in user, answering with the code's
 * content or "false". QueryReward fetches pending rewards, sends them to the game as JSON and
 * keeps their ids in reissueRewardIds. ReissueReward later sends those ids back to claim the
 * rewards, so QueryReward has to succeed before ReissueReward has anything to claim. Every failure
 * path, including having no signed-in user, answers "false".
 */
package com.belbeno.cookingcenter.free;

import com.zenratra.auth.YFAuthAgent;
import com.zenratra.gameops.GCActivateListener;
import com.zenratra.gameops.GCQueryListener;
import com.zenratra.gameops.GCQueryRewardListener;
import com.zenratra.gameops.GCReissueRewardListener;
import com.zenratra.gameops.GameCode;
import com.zenratra.gameops.GameReward;
import com.zenratra.gameops.YFGameCode;

import java.util.ArrayList;

/**
 * 兑换码管理类
 */

public class SDK_GameCode {

    private CookingCenterActivity cookingCenterActivity;
    private String yfBundleId = "com.belbeno.cookingcenter.free." + "GooglePlay"; //查询补发奖励时使用的bundle id

    //查询补发的奖励id数组
    private int [] reissueRewardIds;

    /**
     * The constructor configures the SDK: the region flag is set before init is called, and init
     * receives the activity's base context, so create this object before calling any of its
     * request methods.
     */
    public SDK_GameCode(CookingCenterActivity activity){
        this.cookingCenterActivity = activity;
        //设置是否走国内
        YFGameCode.setInLand(false);
        YFGameCode.init(cookingCenterActivity.getBaseContext(),"android","google play");
    }

    /**
     * 查询cdKey的信息，然后激活cdKey并返回奖励内容
     */
    public void UseGameCode(String cdKey){
        if(YFAuthAgent.getYfCurrentUser() == null){
            cookingCenterActivity.mJPlatform.OnUseGameCodeComplete("false");
            Log_Utils.Log("【SDK_GameCode】","使用指定兑换码时，userinfo对象为空===>cdKey="+cdKey);
            return;
        }

        YFGameCode.query(cdKey, 1, new GCQueryListener() {
            @Override
            public void onCompleted(GameCode gameCode) {
                Log_Utils.Log("【SDK_GameCode】","查询指定兑换码成功,开始激活兑换码");
                //查询指定兑换码，并激活
                YFGameCode.activate(YFAuthAgent.getYfCurrentUser().getUserid(), gameCode.cdkey, new GCActivateListener() {
                    @Override
                    public void onCompleted(String cdk) {
                        Log_Utils.Log("【SDK_GameCode】","激活兑换码成功,兑换码="+cdk+",contet="+gameCode.content);
                        // The game receives the content from the query result; the cdk returned by
                        // activation is only logged.
                        cookingCenterActivity.mJPlatform.OnUseGameCodeComplete(gameCode.content);
                    }

                    @Override
                    public void onError(String cdk,int code, String msg) {
                        // The log shows the caller's cdKey, not the cdk the service passed back.
                        Log_Utils.LogError("【SDK_GameCode】", "激活兑换码失败,兑换码="+cdKey+",code=" + code + ",msg=" + msg);
                        cookingCenterActivity.mJPlatform.OnUseGameCodeComplete("false");
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                Log_Utils.LogError("【SDK_GameCode】","查询指定兑换码失败,兑换码="+ cdKey +",code="+code+",msg="+msg);
                cookingCenterActivity.mJPlatform.OnUseGameCodeComplete("false");
            }
        });
    }

    /**
     * 查询补发奖励
     */
    public void QueryReward(){
        if(YFAuthAgent.getYfCurrentUser() == null){
            cookingCenterActivity.mJPlatform.OnQueryRewardComplete("false");
            Log_Utils.Log("【SDK_GameCode】","查询补发奖励时，userinfo对象为空===>");
            return;
        }

        //补发奖励查询
        YFGameCode.queryReward(YFAuthAgent.getYfCurrentUser().getUserid(), yfBundleId, new GCQueryRewardListener() {
            @Override
            public void onCompleted(ArrayList<GameReward> gameRewardArrayList) {

                // A null or empty list reports "false"; a non-empty list is logged first.
                if( gameRewardArrayList != null && gameRewardArrayList.size() > 0)
                {
                    Log_Utils.Log("【SDK_GameCode】","查询补发奖励成功,补发奖励长度="+gameRewardArrayList.size());
                    if( gameRewardArrayList.size() > 0)
                    {
                        // Each non-empty result replaces the array with a new one sized to the
                        // list. For example, rewards with reissue ids 7, 9 and 12 give [7, 9, 12],
                        // which ReissueReward later sends unchanged.
                        reissueRewardIds = new int[gameRewardArrayList.size()];
                        for (int i = 0; i < gameRewardArrayList.size(); i++) {
                            reissueRewardIds[i] = gameRewardArrayList.get(i).getReissueRewardId();
                        }

                        //奖励集合转成json字符串返回给游戏
                        String jsonStr = SDK_JsonTool.converGameRewardListToJson(gameRewardArrayList);
                        Log_Utils.Log("【SDK_GameCode】","查询补发奖励成功，奖励集合转换JSON后,json="+jsonStr);
                        cookingCenterActivity.mJPlatform.OnQueryRewardComplete(jsonStr);
                    }
                }
                else
                {
                    // The empty and failed branches leave reissueRewardIds untouched, so ids
                    // stored by an earlier successful query remain available to ReissueReward.
                    Log_Utils.Log("【SDK_GameCode】","查询补发奖励成功,但是补发奖励集合为空");
                    cookingCenterActivity.mJPlatform.OnQueryRewardComplete("false");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                Log_Utils.LogError("【SDK_GameCode】","查询补发奖励失败，code=" + code + ",msg=" + msg);
                cookingCenterActivity.mJPlatform.OnQueryRewardComplete("false");
            }
        });
    }

    /**
     * 使用查询到的补发奖励
     */
    public void ReissueReward(){
        // reissueRewardIds stays null until some QueryReward call has returned at least one
        // reward, so this check catches calls made before any successful query.
        if(reissueRewardIds == null)
        {
            Log_Utils.LogError("【SDK_GameCode】","使用补发奖励时，奖励ids数组为空,请检查奖励补发流程是否正确");
            cookingCenterActivity.mJPlatform.OnReissueRewardComplete("false");
            return;
        }
        // Same guard as UseGameCode: the user may have signed out since the rewards were queried.
        if(YFAuthAgent.getYfCurrentUser() == null){
            cookingCenterActivity.mJPlatform.OnReissueRewardComplete("false");
            Log_Utils.Log("【SDK_GameCode】","使用补发奖励时，userinfo对象为空===>");
            return;
        }
        // On completion the game receives only "true". The stored array is not cleared, so calling
        // ReissueReward again sends the same ids.
        YFGameCode.reissueReward(reissueRewardIds, YFAuthAgent.getYfCurrentUser().getUserid(), new GCReissueRewardListener() {
            @Override
            public void onCompleted(int[] reissueRewardIds) {
                Log_Utils.Log("【SDK_GameCode】","使用补发奖励成功");
                cookingCenterActivity.mJPlatform.OnReissueRewardComplete("true");
            }

            @Override
            public void onError(int[] reissueRewardIds, int code, String msg) {

                // This checks the array handed back by the callback, which shadows the field of
                // the same name; either way the game receives "false".
                if(reissueRewardIds == null)
                {
                    Log_Utils.LogError("【SDK_GameCode】","使用补发奖励失败，reissueRewardIds为空,code="+code+",msg="+msg);
                }
                else{
                    Log_Utils.LogError("【SDK_GameCode】","使用补发奖励失败，code=" + code + ",msg=" + msg);
                }

                cookingCenterActivity.mJPlatform.OnReissueRewardComplete("false");
            }
        });
    }
}
