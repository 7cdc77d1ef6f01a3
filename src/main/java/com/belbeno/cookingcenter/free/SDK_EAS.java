/*
 * Forwards game analytics to YFDataAgent. The lifecycle methods and SetLoginAccount pass straight
 * through. TrackUser types one user attribute by its key and sends it as an add, a set-once or a
 * plain set. TrackEvent parses a JSON payload, reads a shared block of fields plus extra fields
 * for its event key, and sends them as one event. TrackUser, TrackEvent and TrackGameErrorEvent
 * all first check the static CookingCenterActivity.TriggerEAS flag and catch any exception into a
 * log line, so a bad payload drops only that one record and never reaches the caller.
 */
package com.belbeno.cookingcenter.free;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.zenratra.sdk.dataacqu.YFDataAgent;

import java.util.HashMap;

public class SDK_EAS {
    private CookingCenterActivity cookingCenterActivity;

    public SDK_EAS(CookingCenterActivity activity) {
        this.cookingCenterActivity = activity;
    }

    /**
     * Forwarded without checking TriggerEAS, so the agent gets lifecycle calls even when attribute
     * and event tracking is switched off.
     */
    public void onResume() {
        YFDataAgent.onResume();
    }

    /**
     * Like onResume, this pass-through does not check TriggerEAS.
     */
    public void onPause() {
        YFDataAgent.onPause();
    }

    /**
     * Like onResume, this pass-through does not check TriggerEAS.
     */
    public void onDestroy() {
        YFDataAgent.onDestroy();
    }

    /**
     * Picks one of three agent calls by key. Purchase cost and count go to trackUserAdd, a fixed
     * list of first-time keys goes to trackUserSetOnce, and any other key goes to trackUserSet.
     * The value always arrives as a string and is converted here to match the key. For example,
     * key "user_purchase_cost" with value "4.99" builds {user_purchase_cost: 4.99f} and calls
     * trackUserAdd.
     */
    public void TrackUser(String key, String value) {
        try {
            if (CookingCenterActivity.TriggerEAS) {
                HashMap<String, Object> properties = new HashMap<>();
                // Float.parseFloat throws on text such as "abc" or on null. The catch at the end
                // then logs the failure, and nothing is sent.
                if (key.equals("user_purchase_cost")) {
                    properties.put(key, Float.parseFloat(value));
                    YFDataAgent.trackUserAdd(properties);
                } else if (key.equals("user_purchase_count")) {
                    properties.put(key, Integer.parseInt(value));
                    YFDataAgent.trackUserAdd(properties);
                } else if (key.equals("user_firstpurchase_level") || key.equals("user_firstpurchase_timer") || key.equals("user_firstpurchase_scence")) {
                    properties.put(key, value);
                    YFDataAgent.trackUserSetOnce(properties);
                } else if (key.equals("user_firstpurchase_type")) {
                    properties.put(key, Integer.parseInt(value));
                    YFDataAgent.trackUserSetOnce(properties);
                } else if (key.equals("user_firestuseprop_level")) {
                    properties.put(key, value);
                    YFDataAgent.trackUserSetOnce(properties);
                } else if (key.equals("__user_tag")) {
                    properties.put(key, value);
                    YFDataAgent.trackUserSetOnce(properties);
                } else if (key.equals("user_buygoldcard")) {
                    properties.put(key, value);
                    YFDataAgent.trackUserSetOnce(properties);
                } else if (key.equals("user_firstguestid")) {
                    // This set-once key is also parsed as an int before sending.
                    properties.put(key, Integer.parseInt(value));
                    YFDataAgent.trackUserSetOnce(properties);
                } else {
                    properties.put(key, value);
                    YFDataAgent.trackUserSet(properties);
                }
                // Debug logging happens only after a dispatch call has returned without throwing,
                // so a logged line means the attribute was handed to the agent.
                if (CookingCenterActivityApp.isDebug) {
                    Log.e("Cooking_Center", "用户行为分析==> 设置用户属性  key=" + key + "   value=" + value);
                }
            } else {
                // When tracking is off, only the key is logged and the value is not.
                Log.i("Cooking_Center", "非线上版本不统计用户属性===> key=" + key);
            }
        } catch (Exception e) {
            // Catches parse failures and the NullPointerException from a null key. The log line
            // includes both key and value so the bad input can be found.
            Log.e("Cooking_Center", "设置用户属性失败===> key=" + key + "===> value=" + value + "===> mag=" + e.getMessage());
        }
    }

    /**
     * The value must be a JSON object string. Twelve shared fields are read for every key, then
     * the branch for the key adds its own fields to the same map and calls trackEvents with the
     * key as the event name. A key that matches no branch still parses the shared fields but sends
     * nothing.
     */
    public void TrackEvent(String key, String value) {
        try {
            if (CookingCenterActivity.TriggerEAS) {
                HashMap<String, Object> properties = new HashMap<>();
                // A null or empty payload is logged and rejected before any parsing.
                if (value == null || value.length() == 0 || value.equals("")) {
                    Log.e("Cooking_Center", "用户行为分析  value值为null===> key=" + key);
                    return;
                }
                // A null result from the conversion counts as failure, and the method returns
                // without sending.
                JSONObject jsonResult = SDK_JsonTool.conVerStringToJson(value);
                if (jsonResult == null) {
                    Log.e("Cooking_Center", "用户行为分析  字符串转json失败===> key=" + key + "   value=" + value);
                    return;
                }
                if (CookingCenterActivityApp.isDebug) {
                    Log.i("Cooking_Center", "json 转换成功==>: key=" + key + "  value=" + value);
                }
                // Numeric fields are read as strings and then parsed. If a field is absent or not
                // an integer, parseInt throws and the catch drops the whole event. So every event
                // key needs these five integer fields to be present and valid.
                int shop_id = Integer.parseInt(jsonResult.getString("shop_id"));
                int chapter_id = Integer.parseInt(jsonResult.getString("chapter_id"));
                int order_id = Integer.parseInt(jsonResult.getString("order_id"));
                int cur_coins = Integer.parseInt(jsonResult.getString("cur_coins"));
                int cur_gem = Integer.parseInt(jsonResult.getString("cur_gem"));
                // Shared string fields are passed through unchecked. If a field is absent, a null
                // value goes into the map.
                String cur_levelmax = jsonResult.getString("cur_levelmax");
                String cur_prop_before = jsonResult.getString("cur_prop_before");
                String cur_prop_revive = jsonResult.getString("cur_prop_revive");
                String cur_prop_mini = jsonResult.getString("cur_prop_mini");
                int cur_shoptime_diffculty_level = Integer.parseInt(jsonResult.getString("cur_shoptime_diffculty_level"));
                String cur_lab_activity = jsonResult.getString("cur_lab_activity");
                String cur_lab_cash = jsonResult.getString("cur_lab_cash");
                // The shared fields go into the map first. Each branch below only adds its own
                // extra fields, so every event carries all twelve.
                properties.put("shop_id", shop_id);
                properties.put("chapter_id", chapter_id);
                properties.put("order_id", order_id);
                properties.put("cur_coins", cur_coins);
                properties.put("cur_gem", cur_gem);
                properties.put("cur_levelmax", cur_levelmax);
                properties.put("cur_prop_before", cur_prop_before);
                properties.put("cur_prop_revive", cur_prop_revive);
                properties.put("cur_prop_mini", cur_prop_mini);
                properties.put("cur_shoptime_diffculty_level", cur_shoptime_diffculty_level);
                properties.put("cur_lab_activity", cur_lab_activity);
                properties.put("cur_lab_cash", cur_lab_cash);
                // Shop entry adds the shop time limit, the difficulty-reduction trigger, two
                // untimed difficulty levels and the cake level. The last four of these are parsed
                // as ints.
                if (key.equals("shop_enter")) {
                    int time_shop = Integer.parseInt(jsonResult.getString("time_shop"));
                    String trigger_reduce_diffculty = jsonResult.getString("trigger_reduce_diffculty");
                    int untime_gold_difficulty_level = Integer.parseInt(jsonResult.getString("untime_gold_difficulty_level"));
                    int untime_other_difficulty_level = Integer.parseInt(jsonResult.getString("untime_other_difficulty_level"));
                    int cakelevel = Integer.parseInt(jsonResult.getString("cakelevel"));
                    properties.put("time_shop", time_shop);
                    properties.put("trigger_reduce_diffculty", trigger_reduce_diffculty);
                    properties.put("untime_gold_difficulty_level", untime_gold_difficulty_level);
                    properties.put("untime_other_difficulty_level", untime_other_difficulty_level);
                    properties.put("cakelevel", cakelevel);
                    YFDataAgent.trackEvents(key, properties);
                } else if (key.equals("shop_result")) {
                    int coin_num_comob = Integer.parseInt(jsonResult.getString("coin_num_comob"));
                    int coin_num_doublevideo = Integer.parseInt(jsonResult.getString("coin_num_doublevideo"));
                    int coin_num_gamewin = Integer.parseInt(jsonResult.getString("coin_num_gamewin"));
                    String shop_result = jsonResult.getString("shop_result");
                    int failedCount = Integer.parseInt(jsonResult.getString("failedCount"));
                    int shop_time_used = Integer.parseInt(jsonResult.getString("shop_time_used"));
                    int time_shop = Integer.parseInt(jsonResult.getString("time_shop"));
                    String trigger_reduce_diffculty = jsonResult.getString("trigger_reduce_diffculty");
                    int untime_gold_difficulty_level = Integer.parseInt(jsonResult.getString("untime_gold_difficulty_level"));
                    int untime_other_difficulty_level = Integer.parseInt(jsonResult.getString("untime_other_difficulty_level"));
                    int cakelevel = Integer.parseInt(jsonResult.getString("cakelevel"));
                    properties.put("coin_num_comob", coin_num_comob);
                    properties.put("coin_num_doublevideo", coin_num_doublevideo);
                    properties.put("coin_num_gamewin", coin_num_gamewin);
                    properties.put("shop_result", shop_result);
                    properties.put("failedCount", failedCount);
                    properties.put("shop_time_used", shop_time_used);
                    properties.put("time_shop", time_shop);
                    properties.put("trigger_reduce_diffculty", trigger_reduce_diffculty);
                    properties.put("untime_gold_difficulty_level", untime_gold_difficulty_level);
                    properties.put("untime_other_difficulty_level", untime_other_difficulty_level);
                    properties.put("cakelevel", cakelevel);
                    YFDataAgent.trackEvents(key, properties);
                } else if (key.equals("shop_target")) {
                    int different_num = Integer.parseInt(jsonResult.getString("different_num"));
                    String shop_target = jsonResult.getString("shop_target");
                    int time_shop = Integer.parseInt(jsonResult.getString("time_shop"));
                    String trigger_reduce_diffculty = jsonResult.getString("trigger_reduce_diffculty");
                    properties.put("different_num", different_num);
                    properties.put("shop_target", shop_target);
                    properties.put("time_shop", time_shop);
                    properties.put("trigger_reduce_diffculty", trigger_reduce_diffculty);
                    YFDataAgent.trackEvents(key, properties);
                } else if (key.equals("specialtarget_trigger")) {
                    int special_trigger = Integer.parseInt(jsonResult.getString("special_trigger"));
                    int time_shop = Integer.parseInt(jsonResult.getString("time_shop"));
                    String trigger_reduce_diffculty = jsonResult.getString("trigger_reduce_diffculty");
                    properties.put("special_trigger", special_trigger);
                    properties.put("time_shop", time_shop);
                    properties.put("trigger_reduce_diffculty", trigger_reduce_diffculty);
                    YFDataAgent.trackEvents(key, properties);
                } else if (key.equals("ads_video")) {
                    String ads_node = jsonResult.getString("ads_node");
                    String ads_status = jsonResult.getString("ads_status");
                    properties.put("ads_node", ads_node);
                    properties.put("ads_status", ads_status);
                    YFDataAgent.trackEvents(key, properties);
                } else if (key.equals("purchase")) {
                    String purchase_handle = jsonResult.getString("purchase_handle");
                    String purchase_id = jsonResult.getString("purchase_id");
                    String purchase_name = jsonResult.getString("purchase_name");
                    String purchase_order_id = jsonResult.getString("purchase_order_id");
                    double purchase_price = Double.parseDouble(jsonResult.getString("purchase_price"));
                    String purchase_timing = jsonResult.getString("purchase_timing");
                    String purchase_type = jsonResult.getString("purchase_type");
                    double dollar = Double.parseDouble(jsonResult.getString("dollar"));
                    // The JSON key here is all lowercase, "doublegemtype", and the map key uses
                    // the same spelling.
                    String doubleGemType = jsonResult.getString("doublegemtype");
                    int cur_purchase_level = Integer.parseInt(jsonResult.getString("cur_purchase_level"));
                    properties.put("purchase_currency", "usd");
                    properties.put("purchase_handle", purchase_handle);
                    properties.put("purchase_id", purchase_id);
                    properties.put("purchase_name", purchase_name);
                    properties.put("purchase_order_id", purchase_order_id);
                    properties.put("purchase_price", purchase_price);
                    properties.put("purchase_timing", purchase_timing);
                    properties.put("purchase_type", purchase_type);
                    properties.put("dollar", dollar);
                    properties.put("doublegemtype", doubleGemType);
                    properties.put("cur_purchase_level", cur_purchase_level);
                    YFDataAgent.trackEvents(key, properties);
                } else if (key.equals("resources_get")) {
                    String get_event_type = jsonResult.getString("get_event_type");
                    String get_timing = jsonResult.getString("get_timing");
                    int amount = Integer.parseInt(jsonResult.getString("amount"));
                    int currency_id = Integer.parseInt(jsonResult.getString("currency_id"));
                    int current_amount = Integer.parseInt(jsonResult.getString("current_amount"));
                    String resource_type = jsonResult.getString("resource_type");
                    properties.put("get_event_type", get_event_type);
                    properties.put("get_timing", get_timing);
                    properties.put("amount", amount);
                    properties.put("currency_id", currency_id);
                    properties.put("current_amount", current_amount);
                    properties.put("resource_type", resource_type);
                    YFDataAgent.trackEvents(key, properties);
                } else if (key.equals("resources_use")) {
                    String use_event_type = jsonResult.getString("use_event_type");
                    String use_timing = jsonResult.getString("use_timing");
                    int amount = Integer.parseInt(jsonResult.getString("amount"));
                    int currency_id = Integer.parseInt(jsonResult.getString("currency_id"));
                    int current_amount = Integer.parseInt(jsonResult.getString("current_amount"));
                    String resource_type = jsonResult.getString("resource_type");
                    properties.put("use_event_type", use_event_type);
                    properties.put("use_timing", use_timing);
                    properties.put("amount", amount);
                    properties.put("currency_id", currency_id);
                    properties.put("current_amount", current_amount);
                    properties.put("resource_type", resource_type);
                    YFDataAgent.trackEvents(key, properties);
                } else if (key.equals("activity_progess")) {
                    String activity_progess = jsonResult.getString("activity_progess");
                    int activity_rounds = Integer.parseInt(jsonResult.getString("activity_rounds"));
                    String activity_type = jsonResult.getString("activity_type");
                    properties.put("activity_progess", activity_progess);
                    properties.put("activity_rounds", activity_rounds);
                    properties.put("activity_type", activity_type);
                    YFDataAgent.trackEvents(key, properties);
                } else if (key.equals("function_transformation")) {
                    String function_name = jsonResult.getString("function_name");
                    String function_appear_timming = jsonResult.getString("function_appear_timming");
                    String function_state = jsonResult.getString("function_state");
                    properties.put("function_name", function_name);
                    properties.put("function_appear_timming", function_appear_timming);
                    properties.put("function_state", function_state);
                    YFDataAgent.trackEvents(key, properties);
                } else if (key.equals("RestaurantGift")) {
                    String Revived_String = jsonResult.getString("Revived_String");
                    int Revived_Progess = Integer.parseInt(jsonResult.getString("Revived_Progess"));
                    properties.put("Revived_String", Revived_String);
                    properties.put("Revived_Progess", Revived_Progess);
                    YFDataAgent.trackEvents(key, properties);
                } else if (key.equals("Share_CookingStreak")) {
                    // The share state is put straight from the payload with no conversion. If it
                    // is absent, null is sent.
                    properties.put("Share_state", jsonResult.getString("Share_state"));
                    YFDataAgent.trackEvents(key, properties);
                } else if (key.equals("goldcard")) {
                    // All four gold-card fields must parse as integers. If any one fails, the
                    // whole event is dropped.
                    int goldcard_version = Integer.parseInt(jsonResult.getString("goldcard_version"));
                    int goldcard_level = Integer.parseInt(jsonResult.getString("goldcard_level"));
                    int goldcard_free_recivedcount = Integer.parseInt(jsonResult.getString("goldcard_free_recivedcount"));
                    int goldcard_pay_recivedcount = Integer.parseInt(jsonResult.getString("goldcard_pay_recivedcount"));
                    properties.put("goldcard_version", goldcard_version);
                    properties.put("goldcard_level", goldcard_level);
                    properties.put("goldcard_free_recivedcount", goldcard_free_recivedcount);
                    properties.put("goldcard_pay_recivedcount", goldcard_pay_recivedcount);
                    YFDataAgent.trackEvents(key, properties);
                } else if (key.equals("daliytask_recived")) {
                    // The daily-task fields are all integers: task location, id, target, award
                    // type and award amount.
                    int task_loc = Integer.parseInt(jsonResult.getString("task_loc"));
                    int task_id = Integer.parseInt(jsonResult.getString("task_id"));
                    int task_target = Integer.parseInt(jsonResult.getString("task_target"));
                    int task_award_type = Integer.parseInt(jsonResult.getString("task_award_type"));
                    int task_award_amount = Integer.parseInt(jsonResult.getString("task_award_amount"));
                    properties.put("task_loc", task_loc);
                    properties.put("task_id", task_id);
                    properties.put("task_target", task_target);
                    properties.put("task_award_type", task_award_type);
                    properties.put("task_award_amount", task_award_amount);
                    YFDataAgent.trackEvents(key, properties);
                } else if (key.equals("event_conversion")) {
                    String event_timming = jsonResult.getString("event_timming");
                    int event_type = Integer.parseInt(jsonResult.getString("event_type"));
                    properties.put("event_timming", event_timming);
                    properties.put("event_type", event_type);
                    properties.put("event_name", jsonResult.getString("event_name"));
                    properties.put("event_state", jsonResult.getString("event_state"));
                    properties.put("event_sku", jsonResult.getString("event_sku"));
                    YFDataAgent.trackEvents(key, properties);
                }
                // This debug line also prints for a key that matched no branch, so it does not
                // prove an event was sent.
                if (CookingCenterActivityApp.isDebug) {
                    Log.e("Cooking_Center", "用户行为分析==> 事件属性  key=" + key + "   value=" + value);
                }
            } else {
                Log.i("Cooking_Center", "非线上版本不统计自定义事件===> key=" + key);
            }
        } catch (Exception e) {
            // Logs the exception's toString rather than its message, so the exception class name
            // appears too.
            Log.e("Cooking_Center", "设置自定义事件失败===> key=" + key + " msg=" + e);
        }
    }

    /**
     * Sends three strings under the fixed event name "game_error" with no parsing, so only the
     * agent call itself can throw here. When tracking is off, it returns without logging, unlike
     * the other tracking methods.
     */
    public void TrackGameErrorEvent(String timming, String code, String msg) {
        try {
            if (CookingCenterActivity.TriggerEAS) {
                HashMap<String, Object> properties = new HashMap<>();
                properties.put("error_timming", timming);
                properties.put("error_code", code);
                properties.put("error_msg", msg);
                YFDataAgent.trackEvents("game_error", properties);
            }
        } catch (Exception e) {
            Log.e("Cooking_Center", "用户登录失败事件失败===> timming=" + timming + "===> msg=" + e.getMessage());
        }
    }

    /**
     * This call checks no TriggerEAS flag and has no try block. It runs even when tracking is off,
     * and any exception from the agent reaches the caller.
     */
    public void SetLoginAccount(String userid, String logintype) {
        YFDataAgent.setLoginAccount(userid, logintype);
    }
}
