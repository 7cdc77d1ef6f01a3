// Stand-in for the Facebook SDK's app events: logs each event and purchase.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;
import java.util.TreeMap;

/**
 * Events and purchases are only logged, never sent as the Facebook SDK sends them.
 */
public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    public static void initializeLib(Context context, String applicationId) {
        Log.i(TAG, "initializeLib " + applicationId);
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i(TAG, "logEvent " + eventName);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Map<String, Object> contents = new TreeMap<>();
        for (String key : parameters.keySet()) {
            contents.put(key, parameters.get(key));
        }
        Log.i(TAG, "logPurchase " + purchaseAmount.toPlainString() + " " + currency.getCurrencyCode() + " " + contents);
    }
}
