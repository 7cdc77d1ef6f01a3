package com.belbeno.cookingcenter.free;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.RankListServer;

/**
 * One run of the app, driven from standard input. Each line is
 * {@code <JPlatform static method> <arg1>|<arg2>|...}; a name alone calls with no arguments. The
 * answer of a non-void method is printed as {@code => value}, what the app logged as
 * {@code log <level>/<tag>: <message>}, and answers to the game as the Unity stand-in's
 * UnitySendMessage lines. At the end of input, or when the game has finished the activity, the
 * activity is paused, stopped and destroyed. Not named *Test, so that the test run does not pick
 * it up.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSession {
    private static final String LEVELS = "??VDIWEA";
    private int logsShown;

    @Test
    public void play() throws Exception {
        RankListServer server = null;
        if (System.getProperty("zenratra.rank.url") == null) {
            server = RankListServer.start(0);
            System.setProperty("zenratra.rank.url", server.url());
        }
        System.out.println("rank list server: " + System.getProperty("zenratra.rank.url"));
        ActivityController<CookingCenterActivity> controller = AppHarness.start();
        printLogs();
        System.out.println("ready");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.isBlank()) {
                continue;
            }
            call(line);
            AppHarness.settle();
            printLogs();
            if (controller.get().isFinishing()) {
                System.out.println("activity finished");
                break;
            }
        }
        controller.pause().stop().destroy();
        AppHarness.settle();
        printLogs();
        if (server != null) {
            server.stop();
        }
    }

    private void call(String line) {
        int space = line.indexOf(' ');
        String name = space < 0 ? line.trim() : line.substring(0, space);
        String[] args = space < 0 ? new String[0] : line.substring(space + 1).split("\\|", -1);
        List<Integer> counts = new ArrayList<>();
        for (Method method : JPlatform.class.getMethods()) {
            if (!method.getName().equals(name) || !Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            if (method.getParameterCount() != args.length) {
                counts.add(method.getParameterCount());
                continue;
            }
            try {
                Object[] values = convert(method.getParameterTypes(), args);
                Object value = method.invoke(null, values);
                if (method.getReturnType() != void.class) {
                    System.out.println("=> " + value);
                }
            } catch (IllegalArgumentException e) {
                System.out.println("error: " + name + ": " + e.getMessage());
            } catch (InvocationTargetException e) {
                System.out.println("error: " + name + " threw " + e.getCause());
            } catch (IllegalAccessException e) {
                System.out.println("error: " + name + ": " + e);
            }
            return;
        }
        if (counts.isEmpty()) {
            System.out.println("error: no JPlatform method " + name);
        } else {
            System.out.println("error: " + name + " takes " + counts + " arguments, not " + args.length);
        }
    }

    private static Object[] convert(Class<?>[] types, String[] args) {
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            try {
                if (types[i] == int.class) {
                    values[i] = Integer.parseInt(arg.trim());
                } else if (types[i] == long.class) {
                    values[i] = Long.parseLong(arg.trim());
                } else if (types[i] == boolean.class) {
                    values[i] = Boolean.parseBoolean(arg.trim());
                } else {
                    values[i] = arg;
                }
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("argument " + (i + 1) + " is not a number: " + arg);
            }
        }
        return values;
    }

    private void printLogs() {
        List<ShadowLog.LogItem> items = ShadowLog.getLogs();
        for (; logsShown < items.size(); logsShown++) {
            ShadowLog.LogItem item = items.get(logsShown);
            if (!"Unity".equals(item.tag)) {
                System.out.println("log " + LEVELS.charAt(item.type) + "/" + item.tag + ": " + item.msg);
            }
        }
    }
}
