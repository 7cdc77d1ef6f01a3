// Stand-in for the maker's billing wrapper: the verify server, which checks purchases against the store's orders (purchases.json) and the app's products.
package com.yifants.sdk.purchase;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.Purchase;

import java.util.Arrays;

import standin.StandIns;

public class VerifyPurchaseUtil {
    public interface OnVerifyPurchaseListener {
        void onVerifyFinish(GooglePurchase purchase);
        void onVerifyError(int status, GooglePurchase purchase);
    }

    private static final String TAG = "VerifyPurchaseUtil";
    private static VerifyPurchaseUtil instance;

    private Application app;
    private OnVerifyPurchaseListener listener;

    public static VerifyPurchaseUtil getInstance() {
        if (instance == null || instance.app != StandIns.app()) {
            instance = new VerifyPurchaseUtil();
            instance.app = StandIns.app();
        }
        return instance;
    }

    public VerifyPurchaseUtil setMaxVerifyTime(int times) {
        // The server here answers at once, so there is nothing to retry.
        return this;
    }

    public VerifyPurchaseUtil setOnVerifyPurchaseListener(OnVerifyPurchaseListener listener) {
        this.listener = listener;
        return this;
    }

    public VerifyPurchaseUtil build(Context context) {
        return this;
    }

    /**
     * Accepts a purchase whose token the store issued for that sku, when the sku is one of the
     * app's products of that type (the ones given to the billing util); else code 4 (unknown
     * product) or 8 (unknown token).
     */
    void verify(Purchase purchase, String[] products, GoogleBillingUtil billing) {
        StandIns.onMain(() -> {
            String token = purchase.getPurchaseToken();
            String sku = purchase.getProducts().get(0);
            JSONObject order = GoogleBillingUtil.orders().getJSONObject(token);
            int code = BillingResponseCode.OK;
            if (order == null || !sku.equals(order.getString("productId"))) {
                code = BillingResponseCode.ITEM_NOT_OWNED;
                order = new JSONObject();
                order.put("productId", sku);
                order.put("orderId", purchase.getOrderId());
            } else if (!Arrays.asList(products).contains(sku)) {
                code = BillingResponseCode.ITEM_UNAVAILABLE;
            }
            GooglePurchase result = new GooglePurchase(token, order, System.currentTimeMillis());
            if (code != BillingResponseCode.OK) {
                Log.i(TAG, "verify " + sku + " refused: code " + code);
                listener.onVerifyError(code, result);
                return;
            }
            Log.i(TAG, "verify " + sku + " order " + result.getOrderId() + ": ok");
            listener.onVerifyFinish(result);
            billing.verified(result);
        });
    }

    /** The subscription of this token as the server sees it now. */
    public void isValidSubscription(String sku, String purchaseToken, GoogleBillingUtil.OnQuerySubValidListener listener) {
        StandIns.onMain(() -> {
            JSONObject order = GoogleBillingUtil.orders().getJSONObject(purchaseToken);
            if (order == null || !sku.equals(order.getString("productId"))) {
                Log.i(TAG, "isValidSubscription " + sku + ": unknown token");
                listener.onQuerySubValidFail("subs", BillingResponseCode.ITEM_NOT_OWNED, "unknown subscription");
                return;
            }
            GooglePurchase purchase = new GooglePurchase(purchaseToken, order, System.currentTimeMillis());
            Log.i(TAG, "isValidSubscription " + sku + ": valid " + purchase.isValidSub() + " until " + purchase.getExpiryTimeMillis());
            listener.onQuerySubValidFinish(purchase);
        });
    }
}
