/*
 * Wraps Android logging: Log writes info lines only in debug builds, while LogError always writes,
 * both as tag===>info.
 */
package com.belbeno.cookingcenter.free;

import android.util.Log;

public class Log_Utils {


    public static void Log(String tag, String info) {
        if (CookingCenterActivityApp.isDebug)
            Log.i("Cooking_Center", tag + "===>" + info);
    }

    public static void LogError(String tag, String info) {
        Log.e("Cooking_Center_Error", tag + "===>" + info);
    }
}
