/*
 * Robolectric tests of the device-facing side of JPlatform and CookingCenterActivity. Each test
 * calls a static JPlatform method or an activity callback and then checks what reached the device
 * through Robolectric shadows: vibration length, started intents and toasts. It also checks what
 * was sent to the game or logged, read back through AppHarness. setUp starts a fresh activity for
 * every test, so lifecycle steps inside one test all move that single activity. Two helpers count
 * Unity log lines by prefix and register a handler for a store or web link, which decides the
 * intent Rate starts.
 */
package com.belbeno.cookingcenter.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    /**
     * Set before each test by setUp; the controller drives the activity through its lifecycle, and
     * the activity is what the shadows inspect.
     */
    private ActivityController<CookingCenterActivity> controller;
    private CookingCenterActivity activity;

    @Before
    public void setUp() {
        controller = AppHarness.start();
        activity = controller.get();
    }

    @Test
    public void buildAndDeviceInfoAnswerForThisReleaseBuild() {
        // Expected values come from the same default Locale the app reads, so the test holds under
        // any JVM locale; the country is compared in lower case.
        assertEquals(Locale.getDefault().getLanguage(), JPlatform.GetLanguage());
        // In this build every flag below answers false and IsIphoneX answers true.
        assertFalse(JPlatform.IsDebug());
        assertFalse(JPlatform.IsShowDebugTools());
        assertFalse(JPlatform.EAS_TestDevice());
        assertFalse(JPlatform.OnDemandIsDebug());
        assertTrue(JPlatform.IsIphoneX());
        assertEquals(Locale.getDefault().getCountry().toLowerCase(Locale.ROOT), JPlatform.CountryCode());
        // The attached window answers, and its display has no cutout.
        assertNotNull(activity.getWindow().getDecorView().getRootWindowInsets());
        assertFalse(SDK_MyUtils.hasNotchInScreen(activity));
    }

    @Test
    public void vibratorTypesGiveTheirDurations() {
        // The shadow keeps the duration of the last vibration, so each call can be checked in
        // turn.
        ShadowVibrator vibrator = shadowOf((android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        // Paired by index: "3" gives 50 ms, "4" gives 80 ms and "1" gives 100 ms.
        String[] types = {"3", "4", "1"};
        long[] millis = {50, 80, 100};
        for (int i = 0; i < types.length; i++) {
            JPlatform.SetVibrator(types[i]);
            assertEquals(millis[i], vibrator.getMilliseconds());
        }
    }

    @Test
    public void shareOpensAChooserWithAFileProviderUriWhenAnAppCanTakeIt() throws Exception {
        // Written under getFilesDir, so the content URI expected below ends in files/shot.png; the
        // four bytes are a PNG header.
        File picture = new File(activity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // With no app taking an image ACTION_SEND, sharing answers "false" to the game and starts
        // nothing.
        JPlatform.ShareToPlateform("hi", "pic", picture.getPath());
        assertEquals("false", AppHarness.last("OnSharePlateformComplete"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        ComponentName sharer = new ComponentName("com.example.sharer", "com.example.sharer.Share");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(sharer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(sharer, filter);
        JPlatform.ShareToPlateform("hi", "pic", picture.getPath());

        assertEquals("true", AppHarness.last("OnSharePlateformComplete"));
        // The share goes out as an ACTION_CHOOSER whose EXTRA_INTENT carries the send intent with
        // the text and a content URI from the app's FileProvider.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.belbeno.cookingcenter.free.fileprovider/files/shot.png", stream.toString());
        assertEquals("hi", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void facebookFeedbackAndRateStartTheirIntents() {
        // getNextStartedActivity also removes the intent from the shadow's queue, so each later
        // read sees only the next start.
        JPlatform.GotoFacebook();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https", page.getData().getScheme());

        // The mail intent sits inside another intent's EXTRA_INTENT; its subject ends with the
        // user id followed by "0".
        JPlatform.FeedBackGame();
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Feedback(Cooking Center GP)" + JPlatform.GetUserId() + "0", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // With no app resolving either link, Rate starts nothing and shows the "Jump failure"
        // toast.
        JPlatform.Rate();
        AppHarness.settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Jump failure", ShadowToast.getTextOfLatestToast());

        // Once an https viewer resolves, Rate opens the web page; after a market handler is also
        // registered it opens the market URI, so the store link wins when both resolve.
        canView("https", "com.example.browser");
        JPlatform.Rate();
        AppHarness.settle();
        assertEquals("https", shadowOf(activity).getNextStartedActivity().getData().getScheme());

        canView("market", "com.example.store");
        JPlatform.Rate();
        AppHarness.settle();
        assertEquals("market://details?id=com.belbeno.cookingcenter.free",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void lifecycleAndInputReachTheUnityPlayer() {
        // Clearing drops the start-up lines, so the expected Unity log begins with this test's own
        // steps.
        ShadowLog.clear();
        // These four steps give two pause and two resume lines; of the two trim levels below, only
        // one adds a lowMemory line after the one from onLowMemory.
        controller.pause().stop().start().resume();
        activity.onWindowFocusChanged(false);
        activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        activity.onLowMemory();
        activity.onTrimMemory(android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        activity.onTrimMemory(android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertEquals("[pause, pause, resume, resume, windowFocusChanged false, configurationChanged "
                        + activity.getResources().getConfiguration().orientation + ", lowMemory, lowMemory]",
                AppHarness.logs("Unity").toString());

        // Key down, a multi-character key event, a touch and a generic motion each answer true and
        // each add one injectEvent line, four in all.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), "ab", 0, 0)));
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        assertTrue(activity.onTouchEvent(touch));
        assertTrue(activity.onGenericMotionEvent(touch));
        assertEquals(4, countStartingWith("injectEvent"));

        // One new intent gives exactly one newIntent line.
        controller.newIntent(new Intent("again"));
        assertEquals(1, countStartingWith("newIntent"));
        // The result reaches YFAuthAgent with the request code and result code; RESULT_OK is -1.
        activity.onActivityResult(7, android.app.Activity.RESULT_OK, null);
        assertTrue(AppHarness.logs("YFAuthAgent").contains("onActivityResult 7 -1"));
        // Once paused, key up answers false.
        controller.pause();
        assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        controller.stop().destroy();
        assertEquals("destroy", AppHarness.logs("Unity").get(AppHarness.logs("Unity").size() - 1));
        // The SDK wrappers follow: the data agent's session, the storage flush on exit.
        assertTrue(AppHarness.logs("YFDataAgent").contains("session start"));
        assertTrue(AppHarness.logs("YFDataAgent").contains("onDestroy"));
        assertTrue(AppHarness.logs("YFStorageAgent").toString().contains("exitApp"));
    }

    @Test
    public void theManifestReceiverLogsWhatItIsSent() {
        // An explicit intent to MyMessageReceiver; the query first proves the manifest declares
        // that receiver.
        Intent intent = new Intent("com.belbeno.cookingcenter.free.PING")
                .setClassName(activity, MyMessageReceiver.class.getName());
        assertEquals(1, activity.getPackageManager().queryBroadcastReceivers(intent, 0).size());
        activity.sendBroadcast(intent);
        AppHarness.settle();
        // The receiver logs the intent's toString under its own tag, read back as the first entry.
        assertEquals(String.valueOf(intent), AppHarness.logs("Cooking_Center 接收广播===>").get(0));
    }

    /**
     * Counts the lines of the Unity log that start with prefix.
     */
    private int countStartingWith(String prefix) {
        int count = 0;
        for (String line : AppHarness.logs("Unity")) {
            if (line.startsWith(prefix)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Makes an ACTION_VIEW for the market details URI, or for the https store page when scheme is
     * anything else, resolve to an activity of packageName. The registration lasts for the rest of
     * the test, so a later Rate call can find both links.
     */
    private void canView(String scheme, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".View";
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("market".equals(scheme)
                ? "market://details?id=com.belbeno.cookingcenter.free"
                : "https://play.google.com/store/apps/details?id=com.belbeno.cookingcenter.free"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(view, info);
    }
}
