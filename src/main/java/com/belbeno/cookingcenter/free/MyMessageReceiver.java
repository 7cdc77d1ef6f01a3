/*
 * onReceive turns each delivered intent into text with String.valueOf and logs it at info level,
 * taking no other action and keeping no state.
 */
package com.belbeno.cookingcenter.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

//接收广播并打印日志
public class MyMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Cooking_Center 接收广播===>", String.valueOf(intent));
    }


}
