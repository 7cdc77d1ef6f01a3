// Stand-in for the zenratra SDK (the maker's, not served): reads the application's manifest meta-data.
package com.zenratra.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppUtils {
    /** The <meta-data> value of the <application> under key as text, or null when there is none. */
    public static String getMetaDataInApp(Context context, String key) {
        try {
            Bundle data = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return data == null || data.get(key) == null ? null : String.valueOf(data.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
