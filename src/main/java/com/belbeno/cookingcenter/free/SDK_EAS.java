package com.belbeno.cookingcenter.free;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.zenratra.sdk.dataacqu.YFDataAgent;

import java.util.HashMap;

/**
 * Thin wrapper over YFDataAgent for user properties, custom events and lifecycle calls. Tracking
 * calls send nothing unless CookingCenterActivity.TriggerEAS is true. A failure inside them is
 * caught and logged, so analytics never throws into game code.
 */
public class SDK_EAS {
    private CookingCenterActivity cookingCenterActivity;

    public SDK_EAS(CookingCenterActivity activity) {
        this.cookingCenterActivity = activity;
    }

    /**
     * Forwards the lifecycle call to YFDataAgent without checking TriggerEAS, so the agent sees
     * lifecycle calls even when tracking is off.
     */
    public void onResume() {
        YFDataAgent.onResume();
    }

    public void onPause() {
        YFDataAgent.onPause();
    }

    public void onDestroy() {
        YFDataAgent.onDestroy();
    }

    /**
     * Sets one user property. The key decides both how the value is typed and which agent call is
     * made. Numeric keys need a parseable value. For example, "4.99" for user_purchase_count
     * throws NumberFormatException; the catch below logs it and nothing is recorded. A null key
     * throws on key.equals and ends up in the same catch.
     */
    public void TrackUser(String key, String value) {
        try {
            // Read on every call, so changing the flag at runtime takes effect on the next call.
            if (CookingCenterActivity.TriggerEAS) {
                HashMap<String, Object> ageAndSex = new HashMap<>();
                // Purchase cost and count go through trackUserAdd, so each call adds to the stored
                // total instead of replacing it. Sending "4.99" twice adds 9.98 in all.
                if (key.equals("user_purchase_cost")) {
                    // The value must parse as a float. "4.99" becomes 4.99f, but an empty or
                    // non-numeric string throws before anything is sent.
                    ageAndSex.put(key, Float.valueOf(Float.parseFloat(value)));
                    YFDataAgent.trackUserAdd(ageAndSex);
                } else if (key.equals("user_purchase_count")) {
                    ageAndSex.put(key, Integer.valueOf(Integer.parseInt(value)));
                    YFDataAgent.trackUserAdd(ageAndSex);
                } else if (key.equals("user_firstpurchase_level") || key.equals("user_firstpurchase_timer") || key.equals("user_firstpurchase_scence")) {
                    // First-purchase level, timer and scene are sent as raw strings through
                    // trackUserSetOnce, so a value already recorded for these keys is not
                    // overwritten.
                    ageAndSex.put(key, value);
                    YFDataAgent.trackUserSetOnce(ageAndSex);
                } else if (key.equals("user_firstpurchase_type")) {
                    // Unlike the other first-purchase keys, the type must be an integer string.
                    // "2" works, "2.0" throws.
                    ageAndSex.put(key, Integer.valueOf(Integer.parseInt(value)));
                    YFDataAgent.trackUserSetOnce(ageAndSex);
                } else if (key.equals("user_firestuseprop_level")) {
                    ageAndSex.put(key, value);
                    YFDataAgent.trackUserSetOnce(ageAndSex);
                } else if (key.equals("__user_tag")) {
                    ageAndSex.put(key, value);
                    YFDataAgent.trackUserSetOnce(ageAndSex);
                } else if (key.equals("user_buygoldcard")) {
                    ageAndSex.put(key, value);
                    YFDataAgent.trackUserSetOnce(ageAndSex);
                } else if (key.equals("user_firstguestid")) {
                    // Must be an integer string, and it is recorded once, like the other
                    // first-purchase keys.
                    ageAndSex.put(key, Integer.valueOf(Integer.parseInt(value)));
                    YFDataAgent.trackUserSetOnce(ageAndSex);
                } else {
                    // Any key not matched above is sent as a string with trackUserSet, so a later
                    // call replaces the earlier value.
                    ageAndSex.put(key, value);
                    YFDataAgent.trackUserSet(ageAndSex);
                }
                if (CookingCenterActivityApp.isDebug) {
                    Log.e("Cooking_Center", "用户行为分析==> 设置用户属性  key=" + key + "   value=" + value);
                }
            } else {
                Log.i("Cooking_Center", "非线上版本不统计用户属性===> key=" + key);
            }
        } catch (Exception e) {
            Log.e("Cooking_Center", "设置用户属性失败===> key=" + key + "===> value=" + value + "===> mag=" + e.getMessage());
        }
    }

    /**
     * Sends one custom event. The value is a JSON object string whose fields are read by name.
     * Every event carries the common shop and currency fields, plus the fields for its key. Field
     * names, including spellings such as "diffculty", "progess", "timming" and "recived", are the
     * property names the agent receives. Renaming one changes what is reported.
     */
    public void TrackEvent(String key, String value) {
        try {
            if (CookingCenterActivity.TriggerEAS) {
                HashMap<String, Object> ageAndSex = new HashMap<>();
                // A null or empty value logs and returns before JSON parsing, so no event is sent.
                if (value == null || value.length() == 0 || value.equals("")) {
                    Log.e("Cooking_Center", "用户行为分析  value值为null===> key=" + key);
                    return;
                }
                JSONObject jsonResult = SDK_JsonTool.conVerStringToJson(value);
                // A null result from the conversion is treated as unparseable input. The method
                // logs it and sends nothing.
                if (jsonResult == null) {
                    Log.e("Cooking_Center", "用户行为分析  字符串转json失败===> key=" + key + "   value=" + value);
                    return;
                }
                if (CookingCenterActivityApp.isDebug) {
                    Log.i("Cooking_Center", "json 转换成功==>: key=" + key + "  value=" + value);
                }
                // The common fields are read before the key is checked, so a missing or
                // non-integer common field aborts every event type, not just one. fastjson's
                // getString returns null for an absent field, and Integer.parseInt(null) throws
                // NumberFormatException. A JSON number such as 3 is returned by getString as "3",
                // so it parses.
                int shop_id = Integer.parseInt(jsonResult.getString("shop_id"));
                int chapter_id = Integer.parseInt(jsonResult.getString("chapter_id"));
                int order_id = Integer.parseInt(jsonResult.getString("order_id"));
                int cur_coins = Integer.parseInt(jsonResult.getString("cur_coins"));
                int cur_gem = Integer.parseInt(jsonResult.getString("cur_gem"));
                // String fields are not checked. If one is absent from the JSON, null is put into
                // the map and sent as is.
                String cur_levelmax = jsonResult.getString("cur_levelmax");
                String cur_prop_before = jsonResult.getString("cur_prop_before");
                String cur_prop_revive = jsonResult.getString("cur_prop_revive");
                String cur_prop_prop_mini = jsonResult.getString("cur_prop_mini");
                int cur_shoptime_diffculty_level = Integer.parseInt(jsonResult.getString("cur_shoptime_diffculty_level"));
                String cur_lab_activity = jsonResult.getString("cur_lab_activity");
                String cur_lab_cash = jsonResult.getString("cur_lab_cash");
                ageAndSex.put("shop_id", Integer.valueOf(shop_id));
                ageAndSex.put("chapter_id", Integer.valueOf(chapter_id));
                ageAndSex.put("order_id", Integer.valueOf(order_id));
                ageAndSex.put("cur_coins", Integer.valueOf(cur_coins));
                ageAndSex.put("cur_gem", Integer.valueOf(cur_gem));
                ageAndSex.put("cur_levelmax", cur_levelmax);
                ageAndSex.put("cur_prop_before", cur_prop_before);
                ageAndSex.put("cur_prop_revive", cur_prop_revive);
                ageAndSex.put("cur_prop_mini", cur_prop_prop_mini);
                ageAndSex.put("cur_shoptime_diffculty_level", Integer.valueOf(cur_shoptime_diffculty_level));
                ageAndSex.put("cur_lab_activity", cur_lab_activity);
                ageAndSex.put("cur_lab_cash", cur_lab_cash);
                // Key matching is exact and case-sensitive. Each branch reads its own extra
                // fields, and a missing or non-integer one throws before trackEvents, so nothing
                // is sent for that call.
                if (key.equals("shop_enter")) {
                    int time_shop = Integer.parseInt(jsonResult.getString("time_shop"));
                    String trigger_reduce_diffculty2 = jsonResult.getString("trigger_reduce_diffculty");
                    int untimeGoldDifficultyLevel2 = Integer.parseInt(jsonResult.getString("untime_gold_difficulty_level"));
                    int untimeOtherDifficultyLevel3 = Integer.parseInt(jsonResult.getString("untime_other_difficulty_level"));
                    int runeCake2 = Integer.parseInt(jsonResult.getString("cakelevel"));
                    ageAndSex.put("time_shop", Integer.valueOf(time_shop));
                    ageAndSex.put("trigger_reduce_diffculty", trigger_reduce_diffculty2);
                    ageAndSex.put("untime_gold_difficulty_level", Integer.valueOf(untimeGoldDifficultyLevel2));
                    ageAndSex.put("untime_other_difficulty_level", Integer.valueOf(untimeOtherDifficultyLevel3));
                    ageAndSex.put("cakelevel", Integer.valueOf(runeCake2));
                    YFDataAgent.trackEvents(key, ageAndSex);
                } else if (key.equals("shop_result")) {
                    int coin_num_comob2 = Integer.parseInt(jsonResult.getString("coin_num_comob"));
                    int coin_num_doublevideo = Integer.parseInt(jsonResult.getString("coin_num_doublevideo"));
                    int coin_num_gamewin = Integer.parseInt(jsonResult.getString("coin_num_gamewin"));
                    String shop_result = jsonResult.getString("shop_result");
                    int failedCount = Integer.parseInt(jsonResult.getString("failedCount"));
                    int shop_time_used = Integer.parseInt(jsonResult.getString("shop_time_used"));
                    int time_shop2 = Integer.parseInt(jsonResult.getString("time_shop"));
                    String trigger_reduce_diffculty3 = jsonResult.getString("trigger_reduce_diffculty");
                    int untimeGoldDifficultyLevel3 = Integer.parseInt(jsonResult.getString("untime_gold_difficulty_level"));
                    int untimeOtherDifficultyLevel4 = Integer.parseInt(jsonResult.getString("untime_other_difficulty_level"));
                    int runeCake3 = Integer.parseInt(jsonResult.getString("cakelevel"));
                    ageAndSex.put("coin_num_comob", Integer.valueOf(coin_num_comob2));
                    ageAndSex.put("coin_num_doublevideo", Integer.valueOf(coin_num_doublevideo));
                    ageAndSex.put("coin_num_gamewin", Integer.valueOf(coin_num_gamewin));
                    ageAndSex.put("shop_result", shop_result);
                    ageAndSex.put("failedCount", Integer.valueOf(failedCount));
                    ageAndSex.put("shop_time_used", Integer.valueOf(shop_time_used));
                    ageAndSex.put("time_shop", Integer.valueOf(time_shop2));
                    ageAndSex.put("trigger_reduce_diffculty", trigger_reduce_diffculty3);
                    ageAndSex.put("untime_gold_difficulty_level", Integer.valueOf(untimeGoldDifficultyLevel3));
                    ageAndSex.put("untime_other_difficulty_level", Integer.valueOf(untimeOtherDifficultyLevel4));
                    ageAndSex.put("cakelevel", Integer.valueOf(runeCake3));
                    YFDataAgent.trackEvents(key, ageAndSex);
                } else if (key.equals("shop_target")) {
                    int different_num = Integer.parseInt(jsonResult.getString("different_num"));
                    String shop_target = jsonResult.getString("shop_target");
                    int time_shop3 = Integer.parseInt(jsonResult.getString("time_shop"));
                    String trigger_reduce_diffculty4 = jsonResult.getString("trigger_reduce_diffculty");
                    ageAndSex.put("different_num", Integer.valueOf(different_num));
                    ageAndSex.put("shop_target", shop_target);
                    ageAndSex.put("time_shop", Integer.valueOf(time_shop3));
                    ageAndSex.put("trigger_reduce_diffculty", trigger_reduce_diffculty4);
                    YFDataAgent.trackEvents(key, ageAndSex);
                } else if (key.equals("specialtarget_trigger")) {
                    int special_trigger = Integer.parseInt(jsonResult.getString("special_trigger"));
                    int time_shop4 = Integer.parseInt(jsonResult.getString("time_shop"));
                    String trigger_reduce_diffculty5 = jsonResult.getString("trigger_reduce_diffculty");
                    ageAndSex.put("special_trigger", Integer.valueOf(special_trigger));
                    ageAndSex.put("time_shop", Integer.valueOf(time_shop4));
                    ageAndSex.put("trigger_reduce_diffculty", trigger_reduce_diffculty5);
                    YFDataAgent.trackEvents(key, ageAndSex);
                } else if (key.equals("ads_video")) {
                    String ads_node = jsonResult.getString("ads_node");
                    String ads_status = jsonResult.getString("ads_status");
                    ageAndSex.put("ads_node", ads_node);
                    ageAndSex.put("ads_status", ads_status);
                    YFDataAgent.trackEvents(key, ageAndSex);
                } else if (key.equals("purchase")) {
                    String purchase_handle = jsonResult.getString("purchase_handle");
                    String purchase_id = jsonResult.getString("purchase_id");
                    String purchase_name = jsonResult.getString("purchase_name");
                    String purchase_order_id = jsonResult.getString("purchase_order_id");
                    // Price and dollar are parsed as doubles, so "0.99" is accepted here, while
                    // integer fields would reject it.
                    double purchase_price = Double.parseDouble(jsonResult.getString("purchase_price"));
                    String purchase_timing = jsonResult.getString("purchase_timing");
                    String purchase_type = jsonResult.getString("purchase_type");
                    double dollar = Double.parseDouble(jsonResult.getString("dollar"));
                    String doubleGemType = jsonResult.getString("doublegemtype");
                    int cur_purchase_level = Integer.parseInt(jsonResult.getString("cur_purchase_level"));
                    // The currency is fixed and not read from the JSON, so every purchase event
                    // reports "usd" whatever currency the price is in.
                    ageAndSex.put("purchase_currency", "usd");
                    ageAndSex.put("purchase_handle", purchase_handle);
                    ageAndSex.put("purchase_id", purchase_id);
                    ageAndSex.put("purchase_name", purchase_name);
                    ageAndSex.put("purchase_order_id", purchase_order_id);
                    ageAndSex.put("purchase_price", Double.valueOf(purchase_price));
                    ageAndSex.put("purchase_timing", purchase_timing);
                    ageAndSex.put("purchase_type", purchase_type);
                    ageAndSex.put("dollar", Double.valueOf(dollar));
                    ageAndSex.put("doublegemtype", doubleGemType);
                    ageAndSex.put("cur_purchase_level", Integer.valueOf(cur_purchase_level));
                    YFDataAgent.trackEvents(key, ageAndSex);
                } else if (key.equals("resources_get")) {
                    String get_event_type = jsonResult.getString("get_event_type");
                    String get_timing = jsonResult.getString("get_timing");
                    int amount = Integer.parseInt(jsonResult.getString("amount"));
                    int currency_id = Integer.parseInt(jsonResult.getString("currency_id"));
                    int current_amount = Integer.parseInt(jsonResult.getString("current_amount"));
                    String resource_type = jsonResult.getString("resource_type");
                    ageAndSex.put("get_event_type", get_event_type);
                    ageAndSex.put("get_timing", get_timing);
                    ageAndSex.put("amount", Integer.valueOf(amount));
                    ageAndSex.put("currency_id", Integer.valueOf(currency_id));
                    ageAndSex.put("current_amount", Integer.valueOf(current_amount));
                    ageAndSex.put("resource_type", resource_type);
                    YFDataAgent.trackEvents(key, ageAndSex);
                } else if (key.equals("resources_use")) {
                    String use_event_type = jsonResult.getString("use_event_type");
                    String use_timing = jsonResult.getString("use_timing");
                    int amount2 = Integer.parseInt(jsonResult.getString("amount"));
                    int currency_id2 = Integer.parseInt(jsonResult.getString("currency_id"));
                    int current_amount2 = Integer.parseInt(jsonResult.getString("current_amount"));
                    String resource_type2 = jsonResult.getString("resource_type");
                    ageAndSex.put("use_event_type", use_event_type);
                    ageAndSex.put("use_timing", use_timing);
                    ageAndSex.put("amount", Integer.valueOf(amount2));
                    ageAndSex.put("currency_id", Integer.valueOf(currency_id2));
                    ageAndSex.put("current_amount", Integer.valueOf(current_amount2));
                    ageAndSex.put("resource_type", resource_type2);
                    YFDataAgent.trackEvents(key, ageAndSex);
                } else if (key.equals("activity_progess")) {
                    String activity_progess = jsonResult.getString("activity_progess");
                    int activity_rounds = Integer.parseInt(jsonResult.getString("activity_rounds"));
                    String activity_type = jsonResult.getString("activity_type");
                    ageAndSex.put("activity_progess", activity_progess);
                    ageAndSex.put("activity_rounds", Integer.valueOf(activity_rounds));
                    ageAndSex.put("activity_type", activity_type);
                    YFDataAgent.trackEvents(key, ageAndSex);
                } else if (key.equals("function_transformation")) {
                    String function_name = jsonResult.getString("function_name");
                    String function_appear_timming = jsonResult.getString("function_appear_timming");
                    String function_state = jsonResult.getString("function_state");
                    ageAndSex.put("function_name", function_name);
                    ageAndSex.put("function_appear_timming", function_appear_timming);
                    ageAndSex.put("function_state", function_state);
                    YFDataAgent.trackEvents(key, ageAndSex);
                } else if (key.equals("RestaurantGift")) {
                    String Revived_String = jsonResult.getString("Revived_String");
                    int Revived_Progess = Integer.parseInt(jsonResult.getString("Revived_Progess"));
                    ageAndSex.put("Revived_String", Revived_String);
                    ageAndSex.put("Revived_Progess", Integer.valueOf(Revived_Progess));
                    YFDataAgent.trackEvents(key, ageAndSex);
                } else if (key.equals("Share_CookingStreak")) {
                    // The only field this event reads. The common fields above must still parse
                    // for it to be sent.
                    ageAndSex.put("Share_state", jsonResult.getString("Share_state"));
                    YFDataAgent.trackEvents(key, ageAndSex);
                } else if (key.equals("goldcard")) {
                    int goldcard_version = Integer.parseInt(jsonResult.getString("goldcard_version"));
                    int goldcard_level = Integer.parseInt(jsonResult.getString("goldcard_level"));
                    int goldcard_free_recivedcount = Integer.parseInt(jsonResult.getString("goldcard_free_recivedcount"));
                    int goldcard_pay_recivedcount = Integer.parseInt(jsonResult.getString("goldcard_pay_recivedcount"));
                    ageAndSex.put("goldcard_version", Integer.valueOf(goldcard_version));
                    ageAndSex.put("goldcard_level", Integer.valueOf(goldcard_level));
                    ageAndSex.put("goldcard_free_recivedcount", Integer.valueOf(goldcard_free_recivedcount));
                    ageAndSex.put("goldcard_pay_recivedcount", Integer.valueOf(goldcard_pay_recivedcount));
                    YFDataAgent.trackEvents(key, ageAndSex);
                } else if (key.equals("daliytask_recived")) {
                    int task_loc = Integer.parseInt(jsonResult.getString("task_loc"));
                    int task_id = Integer.parseInt(jsonResult.getString("task_id"));
                    int task_target = Integer.parseInt(jsonResult.getString("task_target"));
                    int task_award_type = Integer.parseInt(jsonResult.getString("task_award_type"));
                    int task_award_amount = Integer.parseInt(jsonResult.getString("task_award_amount"));
                    ageAndSex.put("task_loc", Integer.valueOf(task_loc));
                    ageAndSex.put("task_id", Integer.valueOf(task_id));
                    ageAndSex.put("task_target", Integer.valueOf(task_target));
                    ageAndSex.put("task_award_type", Integer.valueOf(task_award_type));
                    ageAndSex.put("task_award_amount", Integer.valueOf(task_award_amount));
                    YFDataAgent.trackEvents(key, ageAndSex);
                } else if (key.equals("event_conversion")) {
                    String event_timming = jsonResult.getString("event_timming");
                    int event_type = Integer.parseInt(jsonResult.getString("event_type"));
                    ageAndSex.put("event_timming", event_timming);
                    ageAndSex.put("event_type", Integer.valueOf(event_type));
                    ageAndSex.put("event_name", jsonResult.getString("event_name"));
                    ageAndSex.put("event_state", jsonResult.getString("event_state"));
                    ageAndSex.put("event_sku", jsonResult.getString("event_sku"));
                    YFDataAgent.trackEvents(key, ageAndSex);
                }
                // If the key matched no branch, the common fields were built but trackEvents was
                // never called. This debug log still runs, so its output does not prove an event
                // was sent.
                if (CookingCenterActivityApp.isDebug) {
                    Log.e("Cooking_Center", "用户行为分析==> 事件属性  key=" + key + "   value=" + value);
                }
            } else {
                Log.i("Cooking_Center", "非线上版本不统计自定义事件===> key=" + key);
            }
        } catch (Exception e) {
            // Logs the exception itself, not only its message, so the exception type (for example
            // NumberFormatException) shows in the log.
            Log.e("Cooking_Center", "设置自定义事件失败===> key=" + key + " msg=" + e);
        }
    }

    /**
     * Sends a "game_error" event. All three values are passed through as strings without parsing,
     * so only a failure inside the agent reaches the catch. When TriggerEAS is false, nothing is
     * sent and nothing is logged.
     */
    public void TrackGameErrorEvent(String timming, String code, String msg) {
        try {
            if (CookingCenterActivity.TriggerEAS) {
                HashMap<String, Object> ageAndSex = new HashMap<>();
                ageAndSex.put("error_timming", timming);
                ageAndSex.put("error_code", code);
                ageAndSex.put("error_msg", msg);
                YFDataAgent.trackEvents("game_error", ageAndSex);
            }
        } catch (Exception e) {
            Log.e("Cooking_Center", "用户登录失败事件失败===> timming=" + timming + "===> msg=" + e.getMessage());
        }
    }

    /**
     * Not gated by TriggerEAS and not wrapped in try, so it always reaches the agent, and any
     * exception from the agent propagates to the caller.
     */
    public void SetLoginAccount(String userid, String logintype) {
        YFDataAgent.setLoginAccount(userid, logintype);
    }
}
