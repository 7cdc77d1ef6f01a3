package com.belbeno.cookingcenter.free;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandIns;

/**
 * Shared by the launcher and the tests: starts the app the way Android does, lets it finish its
 * work between bridge calls, and reads what reached the game.
 */
public final class AppHarness {
    /** Delayed posts due within this time after a call still run before the next call. */
    static final long SETTLE_MILLIS = 6000;

    private AppHarness() {
    }

    /** Builds CookingCenterActivity and brings it to resumed, with the Application already made. */
    public static ActivityController<CookingCenterActivity> start() {
        ActivityController<CookingCenterActivity> controller =
                Robolectric.buildActivity(CookingCenterActivity.class).setup();
        settle();
        return controller;
    }

    /**
     * Runs the main looper until idle, waits for the stand-ins' background work, and runs delayed
     * posts that fall due within SETTLE_MILLIS, until nothing more is left to do.
     */
    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long horizon = SystemClock.uptimeMillis() + SETTLE_MILLIS;
        for (int round = 0; round < 1000; round++) {
            main.idle();
            try {
                if (!StandIns.awaitBackground(30000)) {
                    throw new IllegalStateException("background work did not finish");
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            if (!main.isIdle()) {
                continue;
            }
            Duration next = main.getNextScheduledTaskTime();
            long now = SystemClock.uptimeMillis();
            if (next.isZero() || next.toMillis() > horizon) {
                return;
            }
            main.idleFor(Duration.ofMillis(Math.max(0, next.toMillis() - now)));
        }
    }

    /** The messages sent so far to GameManager.method, oldest first. */
    public static List<String> sent(String method) {
        String prefix = "UnitySendMessage GameManager." + method + ": ";
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith(prefix)) {
                messages.add(item.msg.substring(prefix.length()));
            }
        }
        return messages;
    }

    /** The last message sent to GameManager.method, or null when none was sent. */
    public static String last(String method) {
        List<String> messages = sent(method);
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** The messages logged under this tag so far. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
