/*
 * Converts between JSON text and objects with fastjson for the SDK bridge classes. One method
 * parses a string into a JSONObject, and three serialize lists of SDK result objects for the game.
 * Each method catches and logs its own exceptions, so callers get a fallback value instead of an
 * exception.
 */
package com.belbeno.cookingcenter.free;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zenratra.gameops.GameReward;
import com.zenratra.rankinglist.d.ActivtyRoomInfo;
import com.zenratra.rankinglist.d.RankingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *  JSON 工具类
 */

public class SDK_JsonTool {

    /**
     * 检测json字符串是否合法
     * @param json
     * @return 如果json合法则转换成JSONObject,否则为null
     */
    public static JSONObject conVerStringToJson(String json) throws JSONException {
        // Stays null when parsing throws, so callers receive null and have to check for it.
        JSONObject jsonObject = null;
        try {
            jsonObject = JSONObject.parseObject(json);
        } catch (Exception e) {
            Log_Utils.LogError("【SDK_JsonTool】", "Json转换失败 ====> json="+json+" ===> msg="+e.getMessage());
        }
        return  jsonObject;
    }

    /**
     * 补发奖励 ArrayList对象转成json字符串
     * @return json
     */
    public static String converGameRewardListToJson(ArrayList<GameReward> gameRewardArrayList)
    {
        // On a serialization error this method returns "" rather than null or "false", and the two
        // list converters below follow the same rule; QueryReward passes that empty string on to
        // the game.
        String jsonStr = "";
        try
        {
            jsonStr = JSON.toJSONString(gameRewardArrayList);
        }catch (Exception e) {

            Log_Utils.LogError("【SDK_JsonTool】","奖励补发 ArrayList对象转成json字符串失败,msg="+e.getMessage());
        }
        return jsonStr;
    }

    /**
     * 排行榜信息 list 转成json字符串
     * @return json
     */
    public static String converRankingInfoListToJson(List<RankingInfo> rankInfos)
    {
        String jsonStr = "";
        try
        {
            jsonStr = JSON.toJSONString(rankInfos);
        }catch (Exception e) {

            Log_Utils.LogError("【SDK_JsonTool】","排行榜  rankInfos list 对象转成json字符串,msg="+e.getMessage());
        }
        return jsonStr;
    }

    /**
     * ActivtyRoomInfo list 转成json字符串
     * @return json
     */
    public static String converActivtyRoomInfoListToJson(List<ActivtyRoomInfo> activtyRoomInfos)
    {
        String jsonStr = "";
        try
        {
            jsonStr = JSON.toJSONString(activtyRoomInfos);
        }catch (Exception e) {

            Log_Utils.LogError("【SDK_JsonTool】","排行榜  ActivtyRoomInfo list 对象转成json字符串,msg="+e.getMessage());
        }
        return jsonStr;
    }
}
