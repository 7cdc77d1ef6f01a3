/*
 * Robolectric tests of the on-demand asset-pack flow as the game reaches it through JPlatform's
 * static methods. Pack files are written under asset-packs/<pack>/ and a state request is made.
 * After AppHarness.settle() the results are read back as the message sent to the game, the state
 * and progress strings, and the installed file path. One test feeds hand-built AssetPackState
 * values straight into the activity's state listener to check how each status and byte count maps
 * to those strings and result codes. The last test starts the app twice to check that one named
 * installed pack is deleted at start while another stays.
 */
package com.belbeno.cookingcenter.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class AssetPackTest {

    /**
     * Writes content as UTF-8 to asset-packs/<pack>/<path> in the folder StandIns.dataFile
     * resolves, replacing any file already there; the parent folders are made first because path
     * may hold sub-folders such as sub/file.
     */
    private static void storePack(String pack, String path, String content) throws IOException {
        File file = StandIns.dataFile("asset-packs/" + pack + "/" + path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reads the whole file at path as UTF-8, so an installed file can be compared with the text
     * storePack wrote.
     */
    private static String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void downloadsPackAndAnswersItsFilePath() throws IOException {
        storePack("City1", "sub/file", "kitchen");
        storePack("City2", "map.txt", "street");
        AppHarness.start();

        // Before any state request the pack answers an empty root path, even though its files are
        // already stored.
        assertEquals("", JPlatform.AssetPackReady("City1", ""));
        // The answer arrives only after settle, as an OnAssetPackStateUpdateComplete message of
        // the form <code>&<pack>, with 0 for a completed pack.
        JPlatform.GetAssetPackState("City1", "");
        AppHarness.settle();
        assertEquals("0&City1", AppHarness.last("OnAssetPackStateUpdateComplete"));
        assertEquals("complete", JPlatform.GetDownLoadAssetPackageState("City1"));
        String path = JPlatform.AssetPackReady("City1", "sub/file");
        // An empty sub-path gives the pack's root folder and a sub-path gives that root joined
        // with it, so the two calls must agree.
        assertEquals(new File(JPlatform.AssetPackReady("City1", ""), "sub/file").getPath(), path);
        assertEquals("kitchen", read(path));

        // A second pack finishing first leaves the shared listener to the larger one.
        storePack("City4", "big.bin", "x".repeat(3 << 20));
        storePack("City5", "map.txt", "harbour");
        // Both requests are made before one settle, so the fetches overlap; City4 holds 3 << 20 =
        // 3,145,728 one-byte characters and is the larger pack.
        JPlatform.GetAssetPackState("City4", "");
        JPlatform.GetAssetPackState("City5", "");
        AppHarness.settle();
        // containsAll checks both results in any order, since City5 may finish first.
        assertTrue(AppHarness.sent("OnAssetPackStateUpdateComplete").containsAll(List.of("0&City5", "0&City4")));
        assertEquals("complete", JPlatform.GetDownLoadAssetPackageState("City4"));

        // A name with nothing stored ends with code 1 and the state failed.
        JPlatform.GetAssetPackState("Nowhere", "");
        AppHarness.settle();
        assertEquals("1&Nowhere", AppHarness.last("OnAssetPackStateUpdateComplete"));
        assertEquals("failed", JPlatform.GetDownLoadAssetPackageState("Nowhere"));
        // City2 was stored but never requested, so it reports none and 0.00: storing files alone
        // does not install a pack.
        assertEquals("none", JPlatform.GetDownLoadAssetPackageState("City2"));
        assertEquals("0.00", JPlatform.GetAssetDownLoadingProgess("City2"));
    }

    @Test
    public void listenerMapsStatesAndProgress() throws IOException {
        // Stored so that the PENDING update near the end has files to fetch.
        storePack("City1", "sub/file", "kitchen");
        // The listener is taken from the started activity so updates can be fed in without any
        // fetch.
        AssetPackStateUpdateListener listener =
                AppHarness.start().get().sdk_onDemandAssetMrg.assetPackStateUpdateListener;

        // Progress comes from the last two numbers: 31,457,280 / 125,829,120 = 0.25, shown with
        // two decimals as 25.00.
        listener.onStateUpdate(new AssetPackState("P", AssetPackStatus.DOWNLOADING, 0, 31457280, 125829120));
        assertEquals("downloading", JPlatform.GetDownLoadAssetPackageState("P"));
        assertEquals("25.00", JPlatform.GetAssetDownLoadingProgess("P"));
        // TRANSFERRING is reported as downloading too, and all bytes counted give 100.00.
        listener.onStateUpdate(new AssetPackState("P", AssetPackStatus.TRANSFERRING, 0, 125829120, 125829120));
        assertEquals("downloading", JPlatform.GetDownLoadAssetPackageState("P"));
        assertEquals("100.00", JPlatform.GetAssetDownLoadingProgess("P"));
        // A failure resets progress to 0.00 and sends code 1 with the pack name.
        listener.onStateUpdate(new AssetPackState("P", AssetPackStatus.FAILED, -6, 0, 125829120));
        assertEquals("failed", JPlatform.GetDownLoadAssetPackageState("P"));
        assertEquals("0.00", JPlatform.GetAssetDownLoadingProgess("P"));
        assertEquals("1&P", AppHarness.last("OnAssetPackStateUpdateComplete"));

        // 1 of 3 is 33.333…%, rounded to two decimals as 33.33.
        listener.onStateUpdate(new AssetPackState("Q", AssetPackStatus.DOWNLOADING, 0, 1, 3));
        assertEquals("33.33", JPlatform.GetAssetDownLoadingProgess("Q"));
        // Cancelling resets progress even though the byte counts are unchanged, and sends code 2.
        listener.onStateUpdate(new AssetPackState("Q", AssetPackStatus.CANCELED, 0, 1, 3));
        assertEquals("canceled", JPlatform.GetDownLoadAssetPackageState("Q"));
        assertEquals("0.00", JPlatform.GetAssetDownLoadingProgess("Q"));
        assertEquals("2&Q", AppHarness.last("OnAssetPackStateUpdateComplete"));

        // An accepted Wi-Fi confirmation fetches the pack.
        storePack("City2", "map.txt", "street");
        // The wait_wifi state is answered at once; the pack's files can only be read after settle.
        listener.onStateUpdate(new AssetPackState("City2", AssetPackStatus.WAITING_FOR_WIFI, 0, 0, 6));
        assertEquals("wait_wifi", JPlatform.GetDownLoadAssetPackageState("City2"));
        AppHarness.settle();
        assertEquals("street", read(JPlatform.AssetPackReady("City2", "map.txt")));

        // A pending pack is fetched again: it ends up installed.
        listener.onStateUpdate(new AssetPackState("City1", AssetPackStatus.PENDING, 0, 0, 7));
        assertEquals("pending", JPlatform.GetDownLoadAssetPackageState("City1"));
        // A pending pack reads "0", not "0.00" as the other states checked here do.
        assertEquals("0", JPlatform.GetAssetDownLoadingProgess("City1"));
        AppHarness.settle();
        // A non-empty root shows that City1 was installed by the renewed fetch.
        assertNotEquals("", JPlatform.AssetPackReady("City1", ""));
    }

    @Test
    public void installedCity3_02IsRemovedAtNextStart() throws IOException {
        // Both packs are installed in the first run, so the second start finds an installed
        // On_Demand_City3_02 folder to remove.
        storePack("On_Demand_City3_02", "a.bin", "old");
        storePack("City1", "sub/file", "kitchen");
        AppHarness.start();
        JPlatform.GetAssetPackState("On_Demand_City3_02", "");
        AppHarness.settle();
        JPlatform.GetAssetPackState("City1", "");
        AppHarness.settle();
        String old = JPlatform.AssetPackReady("On_Demand_City3_02", "");
        assertNotEquals("", old);

        // The second start alone removes the old pack: its root path answers empty and its folder
        // is gone, while City1 stays readable with no new request.
        AppHarness.start();
        assertEquals("", JPlatform.AssetPackReady("On_Demand_City3_02", ""));
        assertFalse(new File(old).exists());
        assertEquals("kitchen", read(JPlatform.AssetPackReady("City1", "sub/file")));
    }
}
