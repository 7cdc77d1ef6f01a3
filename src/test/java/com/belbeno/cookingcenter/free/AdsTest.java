/*
 * Robolectric tests of the interstitial, the rewarded video, the mediation debugger and quit,
 * mostly through JPlatform as the game calls them. After each step AppHarness settles the app,
 * then the tests read what reached GameManager and what each ad class logged under its own tag.
 * The backoff test builds its own wrappers with an empty ad unit, so every load fails and the
 * delays between retries can be timed on the main looper.
 */
package com.belbeno.cookingcenter.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.belbeno.cookingcenter.free.MaxSdk.Interstitial.MaxInterstitial;
import com.belbeno.cookingcenter.free.MaxSdk.Reward.MaxReward;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Jobs 13-16: interstitial, rewarded video, ad debugger and quit, through JPlatform. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void interstitialShowsOnceLoadedThenLoadsAnother() {
        AppHarness.start();
        // start has already settled, so the first interstitial load has finished.
        assertTrue(JPlatform.HasInsterstitialAd("x"));

        JPlatform.ShowInsterstitialAd("x");
        // The show uses up the loaded ad at once, before anything is settled.
        assertFalse(JPlatform.HasInsterstitialAd("x"));
        AppHarness.settle();

        assertEquals(Collections.singletonList("true"), AppHarness.sent("OnInterstitialStartShow"));
        // Settling lets the reload after the show finish, so an ad is ready again.
        assertTrue("a new load follows the show", JPlatform.HasInsterstitialAd("x"));
        // Contract of the Adjust stand-in (written by another helper): the ad LTV event is tracked.
        assertTrue(AppHarness.logs("Adjust").stream()
                .anyMatch(line -> line.startsWith("trackEvent YOUR_ADJUST_EVENT_TOKEN")));
    }

    @Test
    public void rewardedVideoRewardsOnCloseAndShowWithoutAdDoesNothing() {
        AppHarness.start();
        assertTrue(JPlatform.HasVideoAD("x"));

        // The first show plays; the second has nothing ready and must send nothing.
        JPlatform.ShowVideoAD("x");
        // Nothing is ready until the reload after this show answers.
        JPlatform.ShowVideoAD("x");
        AppHarness.settle();

        // One start and one finish, and no failure message, show that the second call stayed
        // silent.
        assertEquals(Collections.singletonList("video"), AppHarness.sent("OnVideoStartShow"));
        assertEquals(Collections.singletonList("true"), AppHarness.sent("OnVideoPlayerFinish"));
        assertEquals(Collections.emptyList(), AppHarness.sent("OnVideoShowFile"));
        List<String> unity = AppHarness.logs("Unity");
        // The start message is logged before the reward message, which comes when the ad closes.
        assertTrue(unity.indexOf("UnitySendMessage GameManager.OnVideoStartShow: video")
                < unity.indexOf("UnitySendMessage GameManager.OnVideoPlayerFinish: true"));
        assertTrue(JPlatform.HasVideoAD("x"));
    }

    @Test
    public void rewardedDisplayFailureReportsTheError() {
        ActivityController<CookingCenterActivity> controller = AppHarness.start();
        // Calls the rewarded ad of the same unit directly, without going through JPlatform.
        MaxRewardedAd ad = MaxRewardedAd.getInstance("YOUR_REWARDED_AD_UNIT_ID", controller.get());

        ad.showAd(controller.get());
        ad.showAd(controller.get());
        AppHarness.settle();

        // The second showAd has no ad loaded, so the display fails and the SDK's error text
        // reaches the game.
        assertEquals(Collections.singletonList("Ad not ready"), AppHarness.sent("OnVideoShowFile"));
        // A reload follows the failed display, so a video is ready once settled.
        assertTrue(JPlatform.HasVideoAD("x"));
    }

    @Test
    public void failedLoadsRetryAfterTwoThenFourSeconds() throws Exception {
        CookingCenterActivity activity = AppHarness.start().get();

        MaxInterstitial interstitial = new MaxInterstitial();
        // Blanking the unit field makes every load fail, so the retries can be counted.
        setKey(interstitial, "InterstitialKey");
        interstitial.InitMaxInterstitial(activity);
        assertBackoff("MaxInterstitialAd");

        MaxReward reward = new MaxReward();
        setKey(reward, "videoKey");
        reward.InitMaxReward(activity);
        assertBackoff("MaxRewardedAd");
    }

    @Test
    public void debuggerListsTheAdUnits() {
        AppHarness.start();

        JPlatform.showMaxDebugger();
        AppHarness.settle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        String text = shadowOf(dialog).getMessage().toString();
        // The debugger dialog lists both units and shows each as ready.
        assertTrue(text, text.contains("INTERSTITIAL YOUR_INTERSTITIAL_AD_UNIT_ID: ready"));
        assertTrue(text, text.contains("REWARDED YOUR_REWARDED_AD_UNIT_ID: ready"));
    }

    @Test
    public void quitFinishesTheActivity() {
        ActivityController<CookingCenterActivity> controller = AppHarness.start();

        JPlatform.ShowGameQuite();
        // Quit only finishes the activity; destroying it afterwards logs destroy under Unity.
        assertTrue(controller.get().isFinishing());

        controller.pause().stop().destroy();
        assertTrue(AppHarness.logs("Unity").contains("destroy"));
    }

    private static void setKey(Object wrapper, String name) throws Exception {
        // The name must match the private field exactly, or getDeclaredField throws
        // NoSuchFieldException.
        Field key = wrapper.getClass().getDeclaredField(name);
        key.setAccessible(true);
        key.set(wrapper, "");
    }

    /** Failed loads of the empty unit: one at once, the next after 2 s, then after 4 s more. */
    private static void assertBackoff(String tag) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs the first load, which fails at once.
        main.idle();
        // Steps add up: after 0 ms, 1 failure; at 1999 ms still 1; at 2000 ms 2; at 5999 ms still
        // 2; at 6000 ms 3, which is 2 s and then 4 s more.
        List<Long> steps = Arrays.asList(0L, 1999L, 1L, 3999L, 1L);
        List<Integer> expected = Arrays.asList(1, 1, 2, 2, 3);
        for (int i = 0; i < steps.size(); i++) {
            main.idleFor(Duration.ofMillis(steps.get(i)));
            assertEquals(tag + " after step " + i, (long) expected.get(i), failures(tag));
        }
    }

    private static long failures(String tag) {
        // Counts only the load-failure lines of the ad class's own log tag.
        return AppHarness.logs(tag).stream().filter(line -> line.startsWith("onAdLoadFailed")).count();
    }
}
