// Stand-in for the Unity engine's player view (plain stand-in): one full-window view in a solid
// colour that takes the host activity's lifecycle and input calls. UnitySendMessage stands for
// delivery to the game's scripts: it prints one line to standard output and to logcat.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "Unity";
    public static Activity currentActivity;

    private final IUnityPlayerLifecycleEvents lifecycleEvents;
    private boolean running;
    private boolean destroyed;

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
        this.lifecycleEvents = lifecycleEvents;
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
        setBackgroundColor(Color.rgb(0x22, 0x22, 0x44));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = "UnitySendMessage " + gameObject + "." + method + ": " + message;
        System.out.println(line);
        Log.i(TAG, line);
    }

    public void resume() {
        if (!destroyed) {
            running = true;
            Log.d(TAG, "resume");
        }
    }

    public void pause() {
        running = false;
        Log.d(TAG, "pause");
    }

    public void lowMemory() {
        Log.d(TAG, "lowMemory");
    }

    public void configurationChanged(Configuration configuration) {
        Log.d(TAG, "configurationChanged " + configuration.orientation);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "windowFocusChanged " + hasFocus);
    }

    public void newIntent(Intent intent) {
        Log.d(TAG, "newIntent " + intent);
    }

    /** Takes a key or motion event; true while the player is running. */
    public boolean injectEvent(InputEvent event) {
        Log.d(TAG, "injectEvent " + event);
        return running;
    }

    public void destroy() {
        running = false;
        destroyed = true;
        Log.d(TAG, "destroy");
        lifecycleEvents.onUnityPlayerQuitted();
    }
}
