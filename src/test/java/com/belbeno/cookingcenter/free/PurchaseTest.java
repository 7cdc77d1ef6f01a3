package com.belbeno.cookingcenter.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yifants.sdk.purchase.GoogleBillingUtil;
import com.yifants.sdk.purchase.GoogleBillingUtil.Payer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import standin.StandIns;

/** Jobs 17 (buy item) and 18 (subscriptions). */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private static final String P = "com.belbeno.cookingcenter.free.";
    private static final String GEMS = P + "gems1";
    private static final String GEMS2 = P + "gems2";
    private static final String WEEKLY = P + "subweekly";
    // gems7 is sold by the store but is not one of the app's products.
    private static final String CATALOG = ("{'" + GEMS + "':{'price':'$0.99','type':'inapp'},'" + GEMS2
            + "':{'price':'$1.99','type':'inapp'},'" + P + "gems7':{'price':'$9.99','type':'inapp'},'" + WEEKLY
            + "':{'price':'$2.99','type':'subs','period':'P1W'},'" + P + "submonthly':{'price':'$5.99','type':'subs','period':'P1M'}}");

    @After
    public void unpaid() {
        // testPayer is static, so a test that sets PAYS or CANCELS would otherwise carry it into
        // the next test.
        GoogleBillingUtil.testPayer = Payer.UNPAID;
    }

    /** Starts the app with the catalog (when given) and the store's orders, then sets the payer. */
    private static void start(boolean catalog, Payer payer, String orders) {
        if (catalog) {
            // The single quotes are turned into double quotes so the text is valid JSON, and the
            // file is written before AppHarness.start so the app finds it at start-up.
            StandIns.writeJson("store.json", JSON.parse(CATALOG.replace('\'', '"')));
        }
        if (orders != null) {
            StandIns.writeJson("purchases.json", JSON.parse(orders.replace('\'', '"')));
        }
        AppHarness.start();
        GoogleBillingUtil.testPayer = payer;
    }

    /**
     * Builds one purchases.json entry keyed by its token, unconsumed with status 0; `more` must
     * start with a comma, e.g. order("t1", GEMS, "inapp", "") gives
     * 't1':{'orderId':'GPA.t1','productId':'...gems1',...,'status':0}.
     */
    private static String order(String token, String sku, String type, String more) {
        return "'" + token + "':{'orderId':'GPA." + token + "','productId':'" + sku + "','type':'" + type
                + "','purchaseTime':" + System.currentTimeMillis() + ",'consumed':false,'status':0" + more + "}";
    }

    private static JSONObject orders() {
        return StandIns.readJson("purchases.json");
    }

    private static String bought() {
        return AppHarness.last("OnPurchaseItemComplete");
    }

    @Test
    public void unpaidStoreShowsPricesButSellsNothingEvenWithOrdersOnFile() {
        // Thirty days in milliseconds is 2,592,000,000, which is more than an int can hold, hence
        // the long literal.
        long future = System.currentTimeMillis() + 30 * 86400000L;
        start(true, Payer.UNPAID, "{" + order("t1", GEMS, "inapp", "") + ","
                + order("t2", WEEKLY, "subs", ",'expiryTime':" + future) + "}");
        assertEquals("$0.99", JPlatform.GetSkuDetails(GEMS));
        assertEquals("$2.99", JPlatform.GetSkuDetails(WEEKLY));
        // gems6 is not in the catalog, so it has no price and the answer is the empty string.
        assertEquals("", JPlatform.GetSkuDetails(P + "gems6"));

        JPlatform.PurchaseItem(GEMS);
        AppHarness.settle();
        assertEquals("-1," + GEMS, bought());
        JPlatform.PurchaseSubs(WEEKLY);
        AppHarness.settle();
        assertEquals("-1," + WEEKLY, bought());
        JPlatform.CheckSubs();
        AppHarness.settle();
        // Even with an active weekly order on file, an unpaid store reports the subscription state
        // as 0,0,0.
        assertEquals(Collections.singletonList("0,0,0"), AppHarness.sent("OnFinishQuerySubValid"));
        JPlatform.QueryPurchasesInApp();
        AppHarness.settle();
        assertTrue(AppHarness.sent("OnMissionOrder").isEmpty());
    }

    @Test
    public void withoutCatalogNothingHasAPriceOrSells() {
        start(false, Payer.PAYS, null);
        assertEquals("", JPlatform.GetSkuDetails(GEMS));
        JPlatform.PurchaseItem(GEMS);
        AppHarness.settle();
        assertEquals("-1," + GEMS, bought());
    }

    @Test
    public void paidPurchaseIsVerifiedDeliveredAndConsumed() {
        start(true, Payer.PAYS, null);
        JPlatform.PurchaseItem(GEMS);
        AppHarness.settle();
        // No orders were on file, so the single entry is the order this purchase created.
        JSONObject order = (JSONObject) orders().values().iterator().next();
        assertEquals("0,inapp," + GEMS + "," + order.getString("orderId"), bought());
        assertTrue(order.getBooleanValue("consumed"));
        // An order consumed right after a purchase ends with status 1; orders delivered through
        // QueryPurchasesInApp end with status 2.
        assertEquals(1, order.getIntValue("status"));

        // Consumed: no missed order, and it can be bought again.
        JPlatform.QueryPurchasesInApp();
        AppHarness.settle();
        assertTrue(AppHarness.sent("OnMissionOrder").isEmpty());
        String first = bought();
        JPlatform.PurchaseItem(GEMS);
        AppHarness.settle();
        assertTrue(bought().startsWith("0,inapp," + GEMS + ",GPA."));
        assertNotEquals(first, bought());
        // Each successful purchase adds its own order, so a second purchase after consumption
        // leaves two orders.
        assertEquals(2, orders().size());
    }

    @Test
    public void unconsumedPurchaseIsDeliveredOnceByQueryPurchasesInApp() {
        start(true, Payer.PAYS, "{" + order("t1", GEMS2, "inapp", "") + "}");
        // The second query lists the order again before the first consumption lands.
        JPlatform.QueryPurchasesInApp();
        // These two queries run without a settle between them, so both list t1 before either
        // consumption finishes.
        JPlatform.QueryPurchasesInApp();
        AppHarness.settle();
        JPlatform.QueryPurchasesInApp();
        AppHarness.settle();
        assertEquals(Collections.singletonList(GEMS2), AppHarness.sent("OnMissionOrder"));
        // The second consume is refused in the log, and OnMissionOrder holds GEMS2 only once.
        assertTrue(AppHarness.logs("GoogleBillingUtil").contains("consume t1: already consumed"));
        JSONObject order = orders().getJSONObject("t1");
        assertTrue(order.getBooleanValue("consumed"));
        assertEquals(2, order.getIntValue("status"));
    }

    @Test
    public void buyingAnOwnedItemFailsWithCode7AndDeliversTheUnconsumedOrder() {
        start(true, Payer.PAYS, "{" + order("t1", GEMS, "inapp", "") + "}");
        JPlatform.PurchaseItem(GEMS);
        AppHarness.settle();
        // Buying an item whose order is still unconsumed fails with code 7, and that order is then
        // delivered and consumed instead.
        assertEquals("-1," + GEMS, bought());
        assertTrue(AppHarness.logs("GoogleBillingUtil").contains("purchase " + GEMS + " failed: code 7"));
        assertEquals(Collections.singletonList(GEMS), AppHarness.sent("OnMissionOrder"));
        assertEquals(2, orders().getJSONObject("t1").getIntValue("status"));

        // Once t1 is consumed, the same item can be bought again.
        JPlatform.PurchaseItem(GEMS);
        AppHarness.settle();
        assertTrue(bought().startsWith("0,inapp," + GEMS + ","));
    }

    @Test
    public void boughtSubscriptionIsValidForItsPeriodAndAnExpiredOneIsNot() {
        long now = System.currentTimeMillis();
        // The monthly order expired one second before the test began.
        start(true, Payer.PAYS, "{" + order("old", P + "submonthly", "subs", ",'expiryTime':" + (now - 1000)) + "}");
        JPlatform.PurchaseSubs(WEEKLY);
        AppHarness.settle();
        assertTrue(bought().startsWith("0,subs," + WEEKLY + ",GPA."));
        JPlatform.PurchaseSubs(WEEKLY);
        AppHarness.settle();
        // A second purchase of a weekly subscription that is still active fails.
        assertEquals("-1," + WEEKLY, bought());

        JPlatform.CheckSubs();
        AppHarness.settle();
        List<String> states = AppHarness.sent("OnFinishQuerySubValid");
        // One state per subscription order: 3,0,0 for the expired monthly order, and the other for
        // the new weekly one. Their order in the list is not fixed, so the test picks whichever
        // entry is not 3,0,0.
        assertEquals(2, states.size());
        assertTrue(states.contains("3,0,0"));
        String[] valid = states.get(states.get(0).equals("3,0,0") ? 1 : 0).split(",");
        assertEquals("2", valid[0]);
        long server = Long.parseLong(valid[1]);
        long expiry = Long.parseLong(valid[2]);
        // The server time is in seconds and must fall between the test's start and now.
        assertTrue(server >= now / 1000 && server <= System.currentTimeMillis() / 1000);
        // The weekly period P1W is 604800 seconds, so the expiry must sit that far after the
        // server time, give or take 60 seconds.
        assertTrue(Math.abs(expiry - server - 7 * 86400) < 60);
    }

    @Test
    public void refusedVerificationAndCancelAreNotDelivered() {
        start(true, Payer.PAYS, null);
        // The store sells gems7, but the verify server knows only the app's products.
        JPlatform.PurchaseItem(P + "gems7");
        AppHarness.settle();
        // Verification refuses gems7, so nothing is delivered and its order stays unconsumed with
        // status 0.
        assertEquals("-1," + P + "gems7", bought());
        JSONObject order = (JSONObject) orders().values().iterator().next();
        assertFalse(order.getBooleanValue("consumed"));
        assertEquals(0, order.getIntValue("status"));

        GoogleBillingUtil.testPayer = Payer.CANCELS;
        JPlatform.PurchaseItem(GEMS);
        AppHarness.settle();
        // A cancel answers with code 1 and creates no order; the only order is still the gems7
        // one.
        assertEquals("1," + GEMS, bought());
        assertEquals(1, orders().size());
    }
}
