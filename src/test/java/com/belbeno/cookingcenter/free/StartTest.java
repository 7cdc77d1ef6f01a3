/*
 * Starts CookingCenterActivity through AppHarness and checks the state the start leaves behind. It
 * checks that the Unity player is the first view in the content frame, that
 * UnityPlayer.currentActivity points at this activity, and that every SDK wrapper field is built.
 * It also reads RankHandler's private static bundle id and geo through reflection, since they are
 * set by the Application's rank-list set-up.
 */
package com.belbeno.cookingcenter.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;
import com.zenratra.rankinglist.d.RankHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheUnityPlayerAndBuildsEveryWrapper() throws Exception {
        CookingCenterActivity activity = AppHarness.start().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.mUnityPlayer, content.getChildAt(0));
        assertSame(activity, UnityPlayer.currentActivity);
        for (Object wrapper : new Object[]{activity.mJPlatform, activity.sdk_statistics, activity.sdk_maxads,
                activity.sdk_eas, activity.sdk_purchase, activity.sdk_gameLogin, activity.sdk_yfStorage,
                activity.sdk_onDemandAssetMrg, activity.sdk_gameCode, activity.sdk_yfRank}) {
            assertNotNull(wrapper);
        }
        // The Application's rank-list set-up: the GooglePlay bundle id and the fixed geo.
        assertEquals("com.belbeno.cookingcenter.free.GooglePlay", staticField("yfBundleid"));
        assertEquals("us", staticField("user_geo"));
    }

    private static Object staticField(String name) throws Exception {
        // The field is private, so setAccessible is needed, and get(null) works because it is
        // static.
        Field field = RankHandler.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
