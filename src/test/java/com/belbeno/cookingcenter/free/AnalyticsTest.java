/*
 * Robolectric tests of Firebase, Adjust, Facebook and data-agent tracking and of remote config,
 * called through JPlatform as the game calls them. The SDKs' output is read from log tags through
 * AppHarness, and user properties and remote config values are read from or written to JSON files
 * through StandIns. The tests fix which inputs are tracked, how each property key merges repeated
 * values, which fields each event key needs, and when remote config is fetched again.
 */
package com.belbeno.cookingcenter.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import standin.StandIns;

/** Analytics and remote config (jobs 9-12, 28), through JPlatform as the game calls it. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * Lenient fastjson text with unquoted keys and single quotes; it holds every field that
     * shop_enter needs, and the tests remove single fields to make it fail.
     */
    private static final String SHOP = "{shop_id:1,chapter_id:2,order_id:3,cur_coins:40,cur_gem:5,cur_levelmax:'9',"
            + "cur_prop_before:'a',cur_prop_revive:'b',cur_prop_mini:'c',cur_shoptime_diffculty_level:1,"
            + "cur_lab_activity:'d',cur_lab_cash:'e',time_shop:30,trigger_reduce_diffculty:'no',"
            + "untime_gold_difficulty_level:2,untime_other_difficulty_level:3,cakelevel:4}";

    private static List<String> lines(String tag, String start) {
        return AppHarness.logs(tag).stream().filter(l -> l.startsWith(start)).collect(Collectors.toList());
    }

    /**
     * The user properties that EAS_TrackUser stores.
     */
    private static JSONObject profile() {
        return StandIns.readJson("user-profile.json");
    }

    @Test
    public void firebaseEventsLogWithValueOnlyWhenGiven() {
        AppHarness.start();
        // Only FireBaseEvent adds a value parameter, and FirebasePurchesEvent logs the amount as
        // the event name.
        JPlatform.FireBaseEvent("level_up", "3");
        JPlatform.FireBaseEventByParam("x");
        JPlatform.FireBaseAdsEvent("ad", "y");
        JPlatform.FirebasePurchesEvent("1.99");
        assertEquals(Arrays.asList("logEvent level_up {value=3}", "logEvent x {}", "logEvent ad {}", "logEvent 1.99 {}"),
                lines("FirebaseAnalytics", "logEvent "));
    }

    @Test
    public void adjustEventsCarryUsdRevenueAboveZeroAndBadAmountsTrackNothing() {
        AppHarness.start();
        // 1.99 carries USD revenue, 0 tracks without revenue, and abc tracks nothing but records a
        // NumberFormatException.
        JPlatform.AdjustEvent("tok", "1.99");
        JPlatform.AdjustEvent("tok", "0");
        JPlatform.AdjustEvent("tok", "abc");
        JPlatform.AdjustEvent("one");
        assertEquals(Arrays.asList("trackEvent tok revenue 1.99 USD", "trackEvent tok", "trackEvent one"),
                lines("Adjust", "trackEvent "));
        assertEquals(Arrays.asList("recordException java.lang.NumberFormatException: For input string: \"abc\""),
                AppHarness.logs("FirebaseCrashlytics"));
    }

    @Test
    public void gaAndFacebookEventsLog() {
        AppHarness.start();
        JPlatform.GACustomEvent("x");
        JPlatform.FaceBookCustomEvent("fb");
        // A purchase logs its amount in USD with the coin count; an amount that does not parse
        // logs nothing.
        JPlatform.FaceBookPurchaseEvent("0.99", "100");
        JPlatform.FaceBookPurchaseEvent("abc", "100");
        assertEquals(Arrays.asList("logEvent x {}"), lines("FirebaseAnalytics", "logEvent "));
        assertEquals(Arrays.asList("logEvent fb", "logPurchase 0.99 USD {coin=100}"), lines("AppEventsLogger", "log"));
    }

    @Test
    public void trackUserAddsSetsOnceOrReplacesByKey() {
        AppHarness.start();
        // Purchase cost adds up (4.99 + 4.99 = 9.98), the first-purchase level keeps its first
        // value 7, and other keys take the latest value.
        JPlatform.EAS_TrackUser("user_purchase_cost", "4.99");
        JPlatform.EAS_TrackUser("user_purchase_cost", "4.99");
        JPlatform.EAS_TrackUser("user_firstpurchase_level", "7");
        JPlatform.EAS_TrackUser("user_firstpurchase_level", "8");
        JPlatform.EAS_TrackUser("nickname", "a");
        JPlatform.EAS_TrackUser("nickname", "b");
        JSONObject profile = profile();
        assertEquals("9.98", profile.getString("user_purchase_cost"));
        assertEquals("7", profile.getString("user_firstpurchase_level"));
        assertEquals("b", profile.getString("nickname"));
    }

    @Test
    public void trackUserTypedKeysRejectWhatDoesNotParse() {
        AppHarness.start();
        // Each value fails its key's type (2.0 is not an int, 4.99 is not a count, an empty string
        // is not a cost), so nothing is stored; 2 is stored as the int 2.
        JPlatform.EAS_TrackUser("user_firstpurchase_type", "2.0");
        JPlatform.EAS_TrackUser("user_purchase_count", "4.99");
        JPlatform.EAS_TrackUser("user_purchase_cost", "");
        JSONObject profile = profile();
        assertTrue(profile.toString(), !profile.containsKey("user_firstpurchase_type") && !profile.containsKey("user_purchase_count")
                && !profile.containsKey("user_purchase_cost"));
        JPlatform.EAS_TrackUser("user_firstpurchase_type", "2");
        assertEquals(2, profile().getIntValue("user_firstpurchase_type"));
    }

    @Test
    public void trackEventsSendsTheFieldsOfItsKeyOnlyWhenAllParse() {
        AppHarness.start();
        JPlatform.EAS_TrackEvents("shop_enter", SHOP);
        // Fields come sorted by key with string values, and account is null because no one is
        // signed in.
        assertEquals(Arrays.asList("trackEvents shop_enter {cakelevel=4, chapter_id=2, cur_coins=40, cur_gem=5, "
                + "cur_lab_activity=d, cur_lab_cash=e, cur_levelmax=9, cur_prop_before=a, cur_prop_mini=c, cur_prop_revive=b, "
                + "cur_shoptime_diffculty_level=1, order_id=3, shop_id=1, time_shop=30, trigger_reduce_diffculty=no, "
                + "untime_gold_difficulty_level=2, untime_other_difficulty_level=3} account null"), lines("YFDataAgent", "trackEvents "));
        // A missing field, an empty or unparsable string, a goldcard event without its own fields
        // and an unknown key are all dropped, so the count stays at 1.
        JPlatform.EAS_TrackEvents("shop_enter", SHOP.replace("time_shop:30,", ""));
        JPlatform.EAS_TrackEvents("shop_enter", SHOP.replace("shop_id:1,", ""));
        JPlatform.EAS_TrackEvents("shop_enter", "");
        JPlatform.EAS_TrackEvents("shop_enter", "not json");
        JPlatform.EAS_TrackEvents("goldcard", SHOP);
        JPlatform.EAS_TrackEvents("unknown", SHOP);
        assertEquals(1, lines("YFDataAgent", "trackEvents ").size());
        // Adding the four goldcard fields makes it track, and its line has no time_shop, so each
        // key sends only the fields it lists.
        JPlatform.EAS_TrackEvents("goldcard", SHOP.replace("}", ",goldcard_version:1,goldcard_level:2,"
                + "goldcard_free_recivedcount:3,goldcard_pay_recivedcount:4}"));
        String goldcard = lines("YFDataAgent", "trackEvents goldcard ").get(0);
        assertTrue(goldcard, goldcard.contains("goldcard_pay_recivedcount=4") && !goldcard.contains("time_shop"));
    }

    @Test
    public void triggerEasOffSendsNothing() {
        AppHarness.start();
        // The flag is static, so finally restores it for the tests that run after this one.
        CookingCenterActivity.TriggerEAS = false;
        try {
            JPlatform.EAS_TrackUser("nickname", "a");
            JPlatform.EAS_TrackEvents("shop_enter", SHOP);
        } finally {
            CookingCenterActivity.TriggerEAS = true;
        }
        assertTrue(!profile().containsKey("nickname"));
        assertEquals(0, lines("YFDataAgent", "trackEvents ").size());
    }

    @Test
    public void remoteConfigAnswersEachKeyOrZero() {
        AppHarness.start();
        // With no config file the answer is a single 0.
        JPlatform.GetFirebaseRemoteConfigValue();
        AppHarness.settle();
        assertEquals(Arrays.asList("0"), AppHarness.sent("OnGetFirebaseRemoteConfigValue"));
        StandIns.writeJson("remote-config.json", JSONObject.parseObject("{a:'1',b:'x'}"));
        JPlatform.GetFirebaseRemoteConfigValue();
        AppHarness.settle();
        // One message per key, as key&value.
        assertEquals(Arrays.asList("0", "a&1", "b&x"), AppHarness.sent("OnGetFirebaseRemoteConfigValue"));
    }

    @Test
    public void remoteConfigFetchesAgainOnlyAfterTheMinimumInterval() {
        StandIns.writeJson("remote-config.json", JSONObject.parseObject("{a:'1'}"));
        AppHarness.start();
        JPlatform.GetFirebaseRemoteConfigValue();
        AppHarness.settle();
        StandIns.writeJson("remote-config.json", JSONObject.parseObject("{a:'2'}"));
        // After 11 hours the cached a&1 is still answered; after 12 hours the new a&2 is fetched.
        ShadowSystemClock.advanceBy(Duration.ofHours(11));
        JPlatform.GetFirebaseRemoteConfigValue();
        AppHarness.settle();
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        JPlatform.GetFirebaseRemoteConfigValue();
        AppHarness.settle();
        assertEquals(Arrays.asList("a&1", "a&1", "a&2"), AppHarness.sent("OnGetFirebaseRemoteConfigValue"));
    }

    @Test
    public void applicationPassesAttributionToDataAgentAndLogsItsInit() {
        AppHarness.start();
        // Start passes Organic attribution to the data agent, stores it as attribution_network and
        // logs that init succeeded.
        assertTrue(AppHarness.logs("YFDataAgent").contains("trackAttributionUserOnce Organic Organic"));
        assertEquals("Organic", profile().getString("attribution_network"));
        assertTrue(AppHarness.logs("Cooking_Center").contains("用户行为分析初始化成功===>"));
    }
}
