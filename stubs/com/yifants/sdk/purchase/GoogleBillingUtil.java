// Stand-in for the maker's billing wrapper: a store that sells the catalog in store.json of the stand-in data folder and answers unpaid unless a test sets testPayer.
package com.yifants.sdk.purchase;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.json.JSONException;

import java.time.Instant;
import java.time.Period;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import standin.StandIns;

/**
 * The catalog: store.json, sku -> {"price": "$0.99", "type": "inapp" | "subs", "period": "P1W"} (period,
 * ISO-8601, for subscriptions). The store's orders: purchases.json, purchase token -> {"orderId",
 * "productId", "type", "purchaseTime", "expiryTime" (subscriptions), "consumed", "status"}.
 */
public class GoogleBillingUtil {
    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();
        void onSetupFail(int status);
        void onSetupError();
    }
    public interface OnQueryFinishedListener {
        void onQuerySuccess(String skuType, List<SkuDetails> list);
        void onQueryFail(int status, String skuType, List<SkuDetails> list);
        void onQueryError();
    }
    public interface OnQueryUnConsumeOrderListener {
        void onQueryUnConsumeSuccess(int status, List<GooglePurchase> list);
        void onQueryUnConsumeFail(int status, String msg);
    }
    public interface OnQueryHistoryQurchaseListener {
        void onPurchaseHistoryResponse(String skuType, int resultCode, List<Purchase> list);
    }
    public interface OnPurchaseFinishedListener {
        void onPurchaseCompleted(int status, Purchase purchase);
        void onPurchasePending(int status, Purchase purchase);
        void onPurchaseCanceled();
        void onPurchaseFailed(int status);
        void onPurchaseError(String msg);
    }
    public interface OnConsumeFinishedListener {
        void onConsumeSuccess(String purchaseToken);
        void onConsumeFail(int status, String purchaseToken);
        void onRepeatConsume(String purchaseToken);
    }
    public interface OnQuerySubValidListener {
        void onQuerySubValidFinish(GooglePurchase purchase);
        void onQuerySubValidFail(String skuType, int code, String msg);
    }
    public interface OnQueryPurchasesAsyncListener {
        void onQueryPurchasesAsyncCallback(String skuType, List<Purchase> list);
    }

    /** Who stands at the payment sheet. */
    public enum Payer { UNPAID, PAYS, CANCELS }

    /** Only test code sets this; each new Application starts UNPAID. */
    public static Payer testPayer = Payer.UNPAID;

    static final String TAG = "GoogleBillingUtil";
    private static final String ORDERS = "purchases.json";
    private static final Random RANDOM = new Random();
    private static GoogleBillingUtil instance;

    private Application app;
    private VerifyPurchaseUtil verifier;
    private String[] inAppSkus = new String[0];
    private String[] subsSkus = new String[0];
    private boolean autoConsume;
    private OnStartSetupFinishedListener setupListener;
    private OnQueryFinishedListener queryListener;
    private OnQueryUnConsumeOrderListener unConsumeListener;
    private OnPurchaseFinishedListener purchaseListener;
    private OnConsumeFinishedListener consumeListener;
    private OnQueryHistoryQurchaseListener historyListener;
    private OnQueryPurchasesAsyncListener purchasesListener;

    public static GoogleBillingUtil getInstance() {
        if (instance == null || instance.app != StandIns.app()) {
            instance = new GoogleBillingUtil();
            instance.app = StandIns.app();
            testPayer = Payer.UNPAID;
        }
        return instance;
    }

    public GoogleBillingUtil setDebugAble(boolean debug) {
        // Every event is logged anyway.
        return this;
    }

    public GoogleBillingUtil setAutoVerifyPurchase(VerifyPurchaseUtil verifier) { this.verifier = verifier; return this; }
    public GoogleBillingUtil setInAppSKUS(String[] skus) { inAppSkus = skus; return this; }
    public GoogleBillingUtil setSubsSKUS(String[] skus) { subsSkus = skus; return this; }
    public GoogleBillingUtil setAutoConsumeAsync(boolean auto) { autoConsume = auto; return this; }
    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener l) { setupListener = l; return this; }
    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener l) { queryListener = l; return this; }
    public GoogleBillingUtil setOnQueryUnConsumeOrderListener(OnQueryUnConsumeOrderListener l) { unConsumeListener = l; return this; }
    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener l) { purchaseListener = l; return this; }
    public GoogleBillingUtil setOnConsumeFinishedListener(OnConsumeFinishedListener l) { consumeListener = l; return this; }
    public GoogleBillingUtil setOnQueryHistoryQurchaseListener(OnQueryHistoryQurchaseListener l) { historyListener = l; return this; }
    public GoogleBillingUtil setOnQueryPurchasesAsyncListener(OnQueryPurchasesAsyncListener l) { purchasesListener = l; return this; }

    /** Connects to the store, then queries the details of the listed skus, per type. */
    public GoogleBillingUtil build(Context context) {
        StandIns.onMain(() -> {
            Log.i(TAG, "setup success");
            setupListener.onSetupSuccess();
            queryDetails("inapp", inAppSkus);
            queryDetails("subs", subsSkus);
        });
        return this;
    }

    private void queryDetails(String type, String[] skus) {
        JSONObject catalog = StandIns.readJson("store.json");
        if (catalog == null) {
            Log.i(TAG, "query " + type + " failed: no store.json");
            queryListener.onQueryFail(BillingResponseCode.SERVICE_UNAVAILABLE, type, new ArrayList<>());
            return;
        }
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : skus) {
            JSONObject item = catalog.getJSONObject(sku);
            if (item != null && type.equals(item.getString("type"))) {
                JSONObject json = new JSONObject();
                json.put("productId", sku);
                json.put("type", type);
                json.put("price", item.getString("price"));
                json.put("subscriptionPeriod", item.getString("period"));
                try {
                    list.add(new SkuDetails(json.toJSONString()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Log.i(TAG, "query " + type + ": " + list.size() + " of " + skus.length + " skus in the catalog");
        queryListener.onQuerySuccess(type, list);
    }

    public void purchaseInApp(Activity activity, String sku) { purchase("inapp", sku); }
    public void purchaseSubs(Activity activity, String sku) { purchase("subs", sku); }

    private void purchase(String type, String sku) {
        StandIns.onMain(() -> {
            JSONObject catalog = StandIns.readJson("store.json");
            JSONObject item = catalog == null ? null : catalog.getJSONObject(sku);
            int failure = BillingResponseCode.OK;
            if (testPayer == Payer.UNPAID) {
                failure = BillingResponseCode.BILLING_UNAVAILABLE;
            } else if (item == null || !type.equals(item.getString("type"))) {
                failure = BillingResponseCode.ITEM_UNAVAILABLE;
            } else if (testPayer == Payer.CANCELS) {
                Log.i(TAG, "purchase " + sku + " canceled");
                purchaseListener.onPurchaseCanceled();
                return;
            } else if (owns(sku)) {
                failure = BillingResponseCode.ITEM_ALREADY_OWNED;
            }
            if (failure != BillingResponseCode.OK) {
                Log.i(TAG, "purchase " + sku + " failed: code " + failure);
                purchaseListener.onPurchaseFailed(failure);
                return;
            }
            long now = System.currentTimeMillis();
            JSONObject order = new JSONObject();
            order.put("orderId", String.format("GPA.%04d-%04d-%04d-%05d", RANDOM.nextInt(10000),
                    RANDOM.nextInt(10000), RANDOM.nextInt(10000), RANDOM.nextInt(100000)));
            order.put("productId", sku);
            order.put("type", type);
            order.put("purchaseTime", now);
            if ("subs".equals(type)) {
                order.put("expiryTime", Instant.ofEpochMilli(now).atZone(ZoneOffset.UTC)
                        .plus(Period.parse(item.getString("period"))).toInstant().toEpochMilli());
            }
            order.put("consumed", false);
            order.put("status", 0);
            String token = UUID.randomUUID().toString();
            JSONObject orders = orders();
            orders.put(token, order);
            StandIns.writeJson(ORDERS, orders);
            Log.i(TAG, "purchase " + sku + " completed: order " + order.getString("orderId") + " token " + token);
            Purchase purchase = toPurchase(token, order);
            purchaseListener.onPurchaseCompleted(BillingResponseCode.OK, purchase);
            if (verifier != null) {
                verifier.verify(purchase, "subs".equals(type) ? subsSkus : inAppSkus, this);
            }
        });
    }

    /** Called by the verifier once it accepted a purchase. */
    void verified(GooglePurchase purchase) {
        if (autoConsume) {
            consumeAsync(purchase.getPurchaseToken());
        }
    }

    /** A subscription not yet expired, or an in-app product not yet consumed. */
    private boolean owns(String sku) {
        long now = System.currentTimeMillis();
        for (Object value : orders().values()) {
            JSONObject order = (JSONObject) value;
            if (sku.equals(order.getString("productId")) && ("subs".equals(order.getString("type"))
                    ? now < order.getLongValue("expiryTime") : !order.getBooleanValue("consumed"))) {
                return true;
            }
        }
        return false;
    }

    /** Owned in-app purchases not yet consumed. */
    public void queryPurchasesInApp() {
        StandIns.onMain(() -> {
            List<Purchase> list = new ArrayList<>();
            for (Map.Entry<String, Object> e : unconsumed().entrySet()) {
                list.add(toPurchase(e.getKey(), (JSONObject) e.getValue()));
            }
            Log.i(TAG, "queryPurchasesInApp: " + list.size() + " unconsumed");
            purchasesListener.onQueryPurchasesAsyncCallback("inapp", list);
        });
    }

    /** Every subscription bought, expired ones included. */
    public void queryPurchasesSubs() {
        StandIns.onMain(() -> {
            List<Purchase> list = new ArrayList<>();
            for (Map.Entry<String, Object> e : orders().entrySet()) {
                JSONObject order = (JSONObject) e.getValue();
                if ("subs".equals(order.getString("type"))) {
                    list.add(toPurchase(e.getKey(), order));
                }
            }
            Log.i(TAG, "queryPurchasesSubs: " + list.size() + " subscriptions");
            historyListener.onPurchaseHistoryResponse("subs", BillingResponseCode.OK, list);
        });
    }

    public void consumeAsync(String purchaseToken) {
        StandIns.onMain(() -> {
            JSONObject orders = orders();
            JSONObject order = orders.getJSONObject(purchaseToken);
            if (order == null || !"inapp".equals(order.getString("type"))) {
                Log.i(TAG, "consume " + purchaseToken + " failed: not an owned in-app purchase");
                consumeListener.onConsumeFail(BillingResponseCode.ITEM_NOT_OWNED, purchaseToken);
            } else if (order.getBooleanValue("consumed")) {
                Log.i(TAG, "consume " + purchaseToken + ": already consumed");
                consumeListener.onRepeatConsume(purchaseToken);
            } else {
                order.put("consumed", true);
                StandIns.writeJson(ORDERS, orders);
                Log.i(TAG, "consume " + purchaseToken + ": consumed " + order.getString("productId"));
                consumeListener.onConsumeSuccess(purchaseToken);
            }
        });
    }

    /** Records the game's delivery state of an order (1 delivered on purchase, 2 delivered later). */
    public void updateStatus(String orderId, int status) {
        JSONObject orders = orders();
        for (Object value : orders.values()) {
            JSONObject order = (JSONObject) value;
            if (orderId.equals(order.getString("orderId"))) {
                order.put("status", status);
                StandIns.writeJson(ORDERS, orders);
                Log.i(TAG, "updateStatus " + orderId + " " + status);
                return;
            }
        }
        Log.i(TAG, "updateStatus " + orderId + ": no such order");
    }

    /** The orders the verify server holds as paid and not yet consumed. */
    public void queryUnConsumeOrders(Context context) {
        StandIns.onMain(() -> {
            List<GooglePurchase> list = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (Map.Entry<String, Object> e : unconsumed().entrySet()) {
                list.add(new GooglePurchase(e.getKey(), (JSONObject) e.getValue(), now));
            }
            Log.i(TAG, "queryUnConsumeOrders: " + list.size() + " unconsumed");
            unConsumeListener.onQueryUnConsumeSuccess(BillingResponseCode.OK, list);
        });
    }

    private static JSONObject unconsumed() {
        JSONObject found = new JSONObject();
        for (Map.Entry<String, Object> e : orders().entrySet()) {
            JSONObject order = (JSONObject) e.getValue();
            if ("inapp".equals(order.getString("type")) && !order.getBooleanValue("consumed")) {
                found.put(e.getKey(), order);
            }
        }
        return found;
    }

    /** The store's orders by purchase token; an unpaid account owns nothing. */
    static JSONObject orders() {
        JSONObject orders = testPayer == Payer.UNPAID ? null : StandIns.readJson(ORDERS);
        return orders == null ? new JSONObject() : orders;
    }

    private Purchase toPurchase(String token, JSONObject order) {
        JSONObject json = new JSONObject();
        json.put("orderId", order.getString("orderId"));
        json.put("packageName", app.getPackageName());
        json.put("productId", order.getString("productId"));
        json.put("purchaseTime", order.getLongValue("purchaseTime"));
        json.put("purchaseState", 0);
        json.put("purchaseToken", token);
        json.put("quantity", 1);
        // Every purchase this stub builds says it is not auto-renewing, subscriptions included,
        // whereas Google Play reports true for a subscription that is set to renew.
        json.put("autoRenewing", false);
        try {
            // The purchase gets an empty signature, unlike purchases from Google Play, which come
            // with a signature over their JSON.
            return new Purchase(json.toJSONString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
