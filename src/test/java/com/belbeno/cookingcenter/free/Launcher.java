package com.belbeno.cookingcenter.free;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The README's start command: boots the app under Robolectric and plays the game's part, reading
 * bridge calls from standard input (see GameSession).
 */
public class Launcher {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(GameSession.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
