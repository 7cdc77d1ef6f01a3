// Stand-in for Play asset delivery: one manager per Application (a new Application, as in each
// test, gets a fresh one).
package com.google.android.play.core.assetpacks;

import android.content.Context;

public class AssetPackManagerFactory {
    private static AssetPackManager instance;

    public static synchronized AssetPackManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new AssetPackManager(app);
        }
        return instance;
    }
}
