// Stand-in for the maker's billing wrapper: an order as the verify server reports it.
package com.yifants.sdk.purchase;

import com.alibaba.fastjson.JSONObject;

public class GooglePurchase {
    private final String purchaseToken;
    private final JSONObject order;
    private final long serverTimeMillis;

    /** An order of purchases.json, seen at the server time given. */
    GooglePurchase(String purchaseToken, JSONObject order, long serverTimeMillis) {
        this.purchaseToken = purchaseToken;
        this.order = order;
        this.serverTimeMillis = serverTimeMillis;
    }

    public String getProductId() { return order.getString("productId"); }
    public String getPurchaseToken() { return purchaseToken; }
    public String getOrderId() { return order.getString("orderId"); }
    public String getSkuType() { return order.getString("type"); }

    /** 0: purchased (the store keeps no other state). */
    public int getPurchaseState() { return 0; }

    /** A subscription is valid from its purchase until its expiry time. */
    public boolean isValidSub() { return "subs".equals(getSkuType()) && serverTimeMillis < getExpiryTimeMillis(); }

    /** 1: payment received; subscriptions here have no trial and no pending payment. */
    public int getSubPaymentState() { return "subs".equals(getSkuType()) ? 1 : 0; }

    public long getServerTimeMillis() { return serverTimeMillis; }
    public long getExpiryTimeMillis() { return order.getLongValue("expiryTime"); }

    /** A subscription here runs one period and does not renew. */
    public boolean isAutoRenewing() { return false; }
}
