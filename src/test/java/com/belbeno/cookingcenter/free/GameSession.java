/*
 * Runs an interactive session of the app in Robolectric. play() starts a rank-list server unless a
 * rank URL is already set, registers the share, mail and web apps and starts the activity. It then
 * reads input line by line, handing @ lines to device() and all others to call(). After every line
 * it lets queued work run and prints only what is new since the previous line, using logsShown,
 * toastsShown and dialogsShown as positions into Robolectric's accumulated logs, toasts and
 * dialogs. call() picks a public static method by name and by how many arguments the line must
 * give; convert fills the remaining parameters with the running activity or with a proxy that
 * prints its calls.
 */
package com.belbeno.cookingcenter.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.RankListServer;

/**
 * One run of the app, driven from standard input. Each line is
 * {@code <JPlatform static method> <arg1>|<arg2>|...}, {@code <Class>.<static method> <args>} of the
 * app's own packages, or an {@code @} line that plays the device's or the engine's part; a name
 * alone calls with no arguments, and {@code {files}} stands for the app's files folder. The answer
 * of a non-void method is printed as {@code => value}, what the app logged as
 * {@code log <level>/<tag>: <message>}, what the device showed as {@code device: ...}, and answers
 * to the game as the Unity stand-in's UnitySendMessage lines. At the end of input, or when the game
 * has finished the activity, the activity is paused, stopped and destroyed. Not named *Test, so
 * that the test run does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSession {
    /**
     * Indexed by a log item's priority: android.util.Log's VERBOSE to ASSERT are 2 to 7, giving V,
     * D, I, W, E and A; indices 0 and 1 print as ?.
     */
    private static final String LEVELS = "??VDIWEA";
    /**
     * Searched in this order for a Class.method line, so a class name found in both packages
     * resolves to the first.
     */
    private static final String[] PACKAGES = {"com.belbeno.cookingcenter.free", "com.zenratra.rankinglist"};
    /**
     * Counts of logs, toasts and dialogs already printed; each print step starts from these, so
     * nothing is printed twice.
     */
    private int logsShown;
    private int toastsShown;
    private int dialogsShown;
    private RankListServer server;
    private ActivityController<CookingCenterActivity> controller;

    @Test
    public void play() throws Exception {
        // The property is set before AppHarness.start, so the app reads the server's URL from the
        // first moment.
        if (System.getProperty("zenratra.rank.url") == null) {
            server = RankListServer.start(0);
            System.setProperty("zenratra.rank.url", server.url());
        }
        System.out.println("rank list server: " + System.getProperty("zenratra.rank.url"));
        // Apps are registered before start, so any resolution the app makes already finds them.
        installApps();
        controller = AppHarness.start();
        // Start-up output comes before "ready", so whoever reads stdout knows when the first line
        // may be sent.
        printLogs();
        printDevice(false);
        System.out.println("ready");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.isBlank()) {
                continue;
            }
            // {files} is replaced in the whole line before parsing, so it may stand in any
            // argument.
            line = line.replace("{files}", controller.get().getFilesDir().getPath());
            // @ lines are trimmed and split on whitespace; other lines keep their spaces, because
            // call splits arguments on | only.
            if (line.startsWith("@")) {
                device(line.trim().split("\\s+"));
            } else {
                call(line);
            }
            // A vibration is over once the delayed posts have run.
            boolean vibrating = shadowOf(vibrator()).isVibrating();
            AppHarness.settle();
            printLogs();
            printDevice(vibrating);
            // A line that finishes the activity stops the reading, but the teardown below still
            // runs.
            if (controller.get().isFinishing()) {
                System.out.println("activity finished");
                break;
            }
        }
        // Reached both at end of input and after a finished activity; a final settle lets the
        // teardown's work run before its logs are printed.
        controller.pause().stop().destroy();
        AppHarness.settle();
        printLogs();
        if (server != null) {
            server.stop();
        }
    }

    /** As on a phone: apps that take a picture share, a mail and a web link; no store, no Facebook. */
    private static void installApps() throws IntentFilter.MalformedMimeTypeException {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        IntentFilter share = new IntentFilter(Intent.ACTION_SEND);
        share.addDataType("image/*");
        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        mail.addDataScheme("mailto");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("https");
        // Names and filters are paired by index; each filter also gets CATEGORY_DEFAULT, which
        // implicit activity starts require.
        String[] names = {"com.example.gallery", "com.example.mail", "com.example.browser"};
        IntentFilter[] filters = {share, mail, web};
        for (int i = 0; i < names.length; i++) {
            ComponentName app = new ComponentName(names[i], names[i] + ".Main");
            filters[i].addCategory(Intent.CATEGORY_DEFAULT);
            packages.addActivityIfNotPresent(app);
            packages.addIntentFilterForActivity(app, filters[i]);
        }
    }

    /** Plays one of the device's or the engine's events. */
    private void device(String[] words) {
        CookingCenterActivity activity = controller.get();
        try {
            // A missing word raises ArrayIndexOutOfBoundsException and a bad number
            // NumberFormatException; both are caught below into one error line, so a bad line does
            // not end the session.
            switch (words[0]) {
                case "@background":
                    controller.pause().stop();
                    return;
                case "@foreground":
                    // Meant to follow @background: restart runs the restart and start steps from
                    // the stopped state, then resume.
                    controller.restart().resume();
                    return;
                case "@focus":
                    controller.windowFocusChanged(Boolean.parseBoolean(words[1]));
                    return;
                case "@rotate":
                    // Landscape becomes portrait and any other orientation becomes landscape, with
                    // the dp width and height swapped; for example portrait 360×640 turns into
                    // landscape 640×360.
                    Configuration config = new Configuration(activity.getResources().getConfiguration());
                    config.orientation = config.orientation == Configuration.ORIENTATION_LANDSCAPE
                            ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
                    int width = config.screenWidthDp;
                    config.screenWidthDp = config.screenHeightDp;
                    config.screenHeightDp = width;
                    controller.configurationChange(config);
                    return;
                case "@lowmemory":
                    activity.onLowMemory();
                    return;
                case "@trim":
                    activity.onTrimMemory(Integer.parseInt(words[1]));
                    return;
                case "@key":
                    int code = Integer.parseInt(words[1]);
                    // Down then up are dispatched, and both answers print on one line as =>
                    // <down>, <up>.
                    System.out.println("=> " + activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code))
                            + ", " + activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code)));
                    return;
                case "@touch":
                    float x = Float.parseFloat(words[1]);
                    float y = Float.parseFloat(words[2]);
                    long now = SystemClock.uptimeMillis();
                    // A tap at x, y: a down and an up with the same timestamps, both answers
                    // printed.
                    System.out.println("=> " + activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
                            + ", " + activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0)));
                    return;
                case "@newintent":
                    controller.newIntent(new Intent(words[1]));
                    return;
                case "@result":
                    shadowOf(activity).callOnActivityResult(Integer.parseInt(words[1]), Integer.parseInt(words[2]), null);
                    return;
                case "@unload":
                    // Reports whether, once the player unloaded, the activity moved its task to
                    // the back.
                    activity.onUnityPlayerUnloaded();
                    if (shadowOf(activity).isTaskMovedToBack()) {
                        System.out.println("device: task moved to back");
                    }
                    return;
                case "@broadcast":
                    activity.sendBroadcast(new Intent(words[1]).setClassName(activity, MyMessageReceiver.class.getName()));
                    return;
                case "@copy":
                    File from = new File(words[1]);
                    // Copies a host file into the app's files folder under its own name, replacing
                    // any file already there.
                    Files.copy(from.toPath(), new File(activity.getFilesDir(), from.getName()).toPath(),
                            StandardCopyOption.REPLACE_EXISTING);
                    return;
                case "@later":
                    if (server == null) {
                        System.out.println("error: @later needs the rank-list server stand-in that the launcher starts");
                    } else {
                        server.advance(Long.parseLong(words[1]));
                    }
                    return;
                default:
                    System.out.println("error: no device event " + words[0]);
            }
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            System.out.println("error: " + words[0] + ": missing or wrong argument");
        } catch (IOException e) {
            System.out.println("error: " + words[0] + ": " + e);
        }
    }

    private void call(String line) {
        // The name ends at the first space, and the rest splits on | with limit -1, so empty and
        // trailing arguments are kept: "Foo a||" gives a, "" and "". A line with no space passes
        // no arguments, and a dotted name splits at its last dot into class and method.
        int space = line.indexOf(' ');
        String name = space < 0 ? line.trim() : line.substring(0, space);
        String[] args = space < 0 ? new String[0] : line.substring(space + 1).split("\\|", -1);
        Class<?> owner = JPlatform.class;
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            owner = appClass(name.substring(0, dot));
            name = name.substring(dot + 1);
            if (owner == null) {
                System.out.println("error: no class " + line.substring(0, dot) + " in " + Arrays.toString(PACKAGES));
                return;
            }
        }
        List<Integer> counts = new ArrayList<>();
        // getMethods lists public methods only, inherited ones included. The first static method
        // whose count of line-given parameters equals the argument count is called, so among
        // overloads with the same count the reflection API's order, which is unspecified, decides.
        for (Method method : owner.getMethods()) {
            if (!method.getName().equals(name) || !Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            // given counts only the parameters the line must supply; activity and callback
            // parameters are left out.
            int given = 0;
            for (Class<?> type : types) {
                given += supplied(type) ? 0 : 1;
            }
            if (given != args.length) {
                counts.add(given);
                continue;
            }
            try {
                Object value = method.invoke(null, convert(types, args));
                if (method.getReturnType() != void.class) {
                    System.out.println("=> " + value);
                }
            } catch (IllegalArgumentException e) {
                System.out.println("error: " + name + ": " + e.getMessage());
            } catch (InvocationTargetException e) {
                // An exception thrown by the app's own method arrives wrapped and is printed by
                // its cause.
                System.out.println("error: " + name + " threw " + e.getCause());
            } catch (IllegalAccessException e) {
                System.out.println("error: " + name + ": " + e);
            }
            // Returns after the first method whose count matched, whether the call worked or not.
            return;
        }
        // With no static method of that name the error says so; otherwise it lists the counts
        // found, as in "takes [2] arguments, not 1".
        if (counts.isEmpty()) {
            System.out.println("error: no " + owner.getSimpleName() + " method " + name);
        } else {
            System.out.println("error: " + name + " takes " + counts + " arguments, not " + args.length);
        }
    }

    /**
     * Returns the first class found across PACKAGES in order, or null when none has it.
     */
    private static Class<?> appClass(String name) {
        for (String pkg : PACKAGES) {
            try {
                return Class.forName(pkg + "." + name);
            } catch (ClassNotFoundException e) {
                // not in this package
            }
        }
        return null;
    }

    /** A parameter that the line does not give: the running activity, or a callback that prints. */
    private static boolean supplied(Class<?> type) {
        // Context and Activity parameters match because the activity is assignable to them;
        // interfaces under java., such as Runnable, are left to the line.
        return type.isAssignableFrom(CookingCenterActivity.class)
                || (type.isInterface() && !type.getName().startsWith("java."));
    }

    private Object[] convert(Class<?>[] types, String[] args) {
        Object[] values = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            if (supplied(types[i])) {
                // An interface the activity itself implements gets the activity, not a proxy,
                // because this test comes first.
                values[i] = types[i].isAssignableFrom(CookingCenterActivity.class) ? controller.get() : callback(types[i]);
                continue;
            }
            String arg = args[next++];
            try {
                // Only int, long and boolean are parsed, after trimming; any other type gets the
                // raw text with its spaces kept. Boolean.parseBoolean gives false for anything but
                // "true" in any letter case.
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
                // next has already been incremented, so it is the bad argument's 1-based position,
                // as in "argument 2 is not a number".
                throw new IllegalArgumentException("argument " + next + " is not a number: " + arg);
            }
        }
        return values;
    }

    /** Prints each call it gets as {@code callback <Type>.<method>: <arguments as JSON>}. */
    private static Object callback(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Object's own methods are answered here so the proxy can be compared, hashed and
            // printed: equals by identity, hashCode by identity hash, toString by the type's
            // simple name.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            List<String> shown = new ArrayList<>();
            // The proxy passes null args for a method with no parameters; each argument is printed
            // with fastjson's toJSONString, and the app gets null back from every call.
            for (Object arg : args == null ? new Object[0] : args) {
                shown.add(JSON.toJSONString(arg));
            }
            System.out.println("callback " + type.getSimpleName() + "." + method.getName() + ": " + String.join(", ", shown));
            return null;
        });
    }

    private static Vibrator vibrator() {
        return (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /** Prints what the device showed since the last line: started activities, toasts, dialogs, a vibration. */
    private void printDevice(boolean vibrating) {
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        // Drains the queue of started activities: a chooser prints its title and the intent it
        // wraps, and any other intent prints directly.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            Intent chosen = started.getParcelableExtra(Intent.EXTRA_INTENT);
            if (Intent.ACTION_CHOOSER.equals(started.getAction()) && chosen != null) {
                System.out.println("device: chooser \"" + started.getCharSequenceExtra(Intent.EXTRA_TITLE) + "\" " + describe(chosen));
            } else {
                System.out.println("device: activity started " + describe(started));
            }
        }
        // Only the latest toast's text is printed, so when several appear after one line just the
        // last shows.
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("device: toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // An AlertDialog prints its message, or its items when it has no message, with line breaks
        // turned into "; ".
        for (; dialogsShown < dialogs.size(); dialogsShown++) {
            Dialog dialog = dialogs.get(dialogsShown);
            if (dialog instanceof AlertDialog) {
                ShadowAlertDialog alert = shadowOf((AlertDialog) dialog);
                CharSequence shown = alert.getMessage() != null ? alert.getMessage() : Arrays.toString(alert.getItems());
                System.out.println("device: dialog \"" + alert.getTitle() + "\" " + shown.toString().replace("\n", "; "));
            } else {
                System.out.println("device: dialog \"" + shadowOf(dialog).getTitle() + "\"");
            }
        }
        if (vibrating) {
            System.out.println("device: vibration " + shadowOf(vibrator()).getMilliseconds() + " ms");
        }
    }

    /** Action, data and type, then the extras that a share or mail carries. */
    private static String describe(Intent intent) {
        // String.valueOf prints "null" for an intent with no action.
        StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) {
            text.append(" data=").append(intent.getData());
        }
        if (intent.getType() != null) {
            text.append(" type=").append(intent.getType());
        }
        if (intent.hasExtra(Intent.EXTRA_TEXT)) {
            text.append(" text=").append(intent.getStringExtra(Intent.EXTRA_TEXT));
        }
        if (intent.hasExtra(Intent.EXTRA_SUBJECT)) {
            text.append(" subject=").append(intent.getStringExtra(Intent.EXTRA_SUBJECT));
        }
        if (intent.hasExtra(Intent.EXTRA_EMAIL)) {
            text.append(" email=").append(Arrays.toString(intent.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        }
        if (intent.hasExtra(Intent.EXTRA_STREAM)) {
            // The cast fixes the generic return type to Object, so append(Object) is chosen among
            // StringBuilder's overloads and prints the Uri's text.
            text.append(" stream=").append((Object) intent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        return text.toString();
    }

    private void printLogs() {
        // ShadowLog keeps every item since start; logsShown skips the ones already printed.
        List<ShadowLog.LogItem> items = ShadowLog.getLogs();
        for (; logsShown < items.size(); logsShown++) {
            ShadowLog.LogItem item = items.get(logsShown);
            // The Unity stand-in prints its messages to the game itself.
            if (!("Unity".equals(item.tag) && item.msg.startsWith("UnitySendMessage "))) {
                // A warning tagged T with message m prints as "log W/T: m".
                System.out.println("log " + LEVELS.charAt(item.type) + "/" + item.tag + ": " + item.msg);
            }
        }
    }
}
