/*
 * Robolectric tests that drive the account, save, migration and gift-code bridge calls of
 * JPlatform the way the game does. Answers are read back from the Unity log through AppHarness,
 * and server state is prepared and checked through JSON files written and read by StandIns. Most
 * checks go through call, which runs one bridge call, lets the app settle and insists on exactly
 * one new answer for the named GameManager method. The tests cover device and Facebook login,
 * local and cloud saves with the compare codes, migration of an older archive followed by account
 * deletion, and gift codes with reissued rewards.
 */
package com.belbeno.cookingcenter.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** Jobs 19-24: login, local and cloud saves, archive migration, account deletion, gift codes. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The answer has the form status,userid: device login (1) gives 0 and an id, and Facebook
     * login (2) without facebook.json gives 2,NULL.
     */
    private static String login(int type) {
        return call(() -> JPlatform.GameLogin(type, "Unity"), "OnGameLoginComplete");
    }

    /** Makes the bridge call and gives the one answer it sent. */
    private static String call(Runnable bridgeCall, String answer) {
        // The log keeps every answer of the test, so counting before the call lets the check
        // ignore answers sent by earlier calls.
        int before = AppHarness.sent(answer).size();
        bridgeCall.run();
        // The answer may come from background work or a delayed post, so the app must settle
        // before counting.
        AppHarness.settle();
        // Zero new answers means none was sent and two means a duplicate, and either one fails
        // here.
        assertEquals("one answer to " + answer, before + 1, AppHarness.sent(answer).size());
        return AppHarness.last(answer);
    }

    @Test
    public void loginByDeviceAndFacebook() {
        AppHarness.start();
        String device = login(1);
        assertTrue(device, device.matches("0,\\w+"));
        // Drops the leading "0," to leave the user id.
        String userid = device.substring(2);
        assertEquals(userid, JPlatform.GetUserId());
        assertEquals(userid, JPlatform.GetUserKey());
        assertFalse(JPlatform.HasAccountLogin());
        // A second device login answers with the same id, so the id is kept between logins.
        assertEquals("0," + userid, login(1));
        assertEquals("true", call(JPlatform::YFLogin, "OnYFLoginComplete"));

        // Facebook login fails until facebook.json holds an id, then succeeds with a user other
        // than the device user.
        assertEquals("2,NULL", login(2));
        StandIns.writeJson("facebook.json", JSON.parseObject("{\"id\":\"fb-1\"}"));
        String facebook = login(2);
        assertTrue(facebook, facebook.matches("0,\\w+"));
        assertNotEquals(device, facebook);
        assertEquals(facebook.substring(2), JPlatform.GetUserId());
        assertTrue(JPlatform.HasAccountLogin());

        // Signing out sets the user id to the string NULL rather than to null.
        JPlatform.GameLoginOut();
        assertEquals("NULL", JPlatform.GetUserId());
        assertFalse(JPlatform.HasAccountLogin());
        // Signing in again with the same Facebook id gives the same user, so the link between them
        // is stored.
        assertEquals("the linked user signs in again", facebook, login(2));
    }

    @Test
    public void localSave() {
        AppHarness.start();
        JPlatform.SaveDataTo_Local("coins", "10");
        assertEquals("10", JPlatform.GetDataBy_Local("coins", "d"));
        // A key that was never saved answers with the given default.
        assertEquals("d", JPlatform.GetDataBy_Local("gems", "d"));
    }

    @Test
    public void cloudSave() {
        AppHarness.start();
        // Before any login, upload answers false, the check answers -1 and choosing a source
        // answers false.
        assertEquals("no user", "false", call(JPlatform::ManualUpData, "OnManualUpDataComplete"));
        assertEquals("-1", call(JPlatform::CheckLocalAndServerData, "OnCheckLocalAndServerDataComplete"));
        assertEquals("nothing compared yet", "false",
                call(() -> JPlatform.ChooseUserDataStorageSource(0), "OnChooseUserDataStorageSourceComplete"));
        String userid = login(1).substring(2);
        JPlatform.SaveDataTo_Local("coins", "10");
        // Even when signed in, upload answers false until CloudStorageOn(1).
        assertEquals("cloud off", "false", call(JPlatform::ManualUpData, "OnManualUpDataComplete"));

        JPlatform.CloudStorageOn(1);
        // 0& means the cloud has no save yet; after an upload, 1& means local and cloud match.
        assertEquals("0&", call(JPlatform::CheckLocalAndServerData, "OnCheckLocalAndServerDataComplete").substring(0, 2));
        assertEquals("true", call(JPlatform::ManualUpData, "OnManualUpDataComplete"));
        assertEquals("10", StandIns.readJson("cloud/" + userid + ".json").getString("coins"));
        assertEquals("1&", call(JPlatform::CheckLocalAndServerData, "OnCheckLocalAndServerDataComplete").substring(0, 2));

        JPlatform.SaveDataTo_Local("coins", "20");
        String check = call(JPlatform::CheckLocalAndServerData, "OnCheckLocalAndServerDataComplete");
        // After local coins move from 10 to 20, the check answers 2& with a seconds timestamp,
        // which must be within 60 s of now.
        assertTrue(check, check.matches("2&\\d+"));
        long now = System.currentTimeMillis() / 1000;
        assertTrue(check, Math.abs(Long.parseLong(check.substring(2)) - now) < 60);
        // The server value read here is the cloud copy, coins 10, not the local 20.
        assertEquals("10", JPlatform.GetDateBy_Server("coins", "d"));
        assertEquals("d", JPlatform.GetDateBy_Server("gems", "d"));

        // Choosing source 0 takes the cloud copy: local coins go back to 10 and the check answers
        // 1& again.
        assertEquals("true", call(() -> JPlatform.ChooseUserDataStorageSource(0), "OnChooseUserDataStorageSourceComplete"));
        assertEquals("10", JPlatform.GetDataBy_Local("coins", "d"));
        assertEquals("1&", call(JPlatform::CheckLocalAndServerData, "OnCheckLocalAndServerDataComplete").substring(0, 2));

        JSONObject newer = StandIns.readJson("cloud/" + userid + ".json");
        newer.put("coins", "30");
        // Moving the cloud's m field a minute ahead makes the check answer 3&.
        newer.put("m", System.currentTimeMillis() + 60000);
        StandIns.writeJson("cloud/" + userid + ".json", newer);
        assertEquals("3&", call(JPlatform::CheckLocalAndServerData, "OnCheckLocalAndServerDataComplete").substring(0, 2));
    }

    @Test
    public void migrationThenDeletion() {
        // Before start: a Facebook id fb-1, an old account map from fb-1 to old-7, and an old
        // cloud save with coins 99 whose m is a minute ahead.
        StandIns.writeJson("facebook.json", JSON.parseObject("{\"id\":\"fb-1\"}"));
        StandIns.writeJson("accounts.json", JSON.parseObject("{\"v1\":{\"fb-1\":\"old-7\"}}"));
        JSONObject old = JSON.parseObject("{\"coins\":\"99\"}");
        old.put("m", System.currentTimeMillis() + 60000);
        StandIns.writeJson("cloud-v1/fb-1.json", old);
        AppHarness.start();
        String userid = login(2).substring(2);
        JPlatform.CloudStorageOn(1);
        JPlatform.SaveDataTo_Local("coins", "5");

        // The first migration check adopts the old save, so 99 replaces local coins 5 and is
        // uploaded to the new cloud file.
        assertEquals("true", call(JPlatform::OnCheckMoveStorge, "OnCheckMoveStorgeComplete"));
        assertEquals("1.0 archive adopted", "99", JPlatform.GetDataBy_Local("coins", "d"));
        assertEquals("and uploaded", "99", StandIns.readJson("cloud/" + userid + ".json").getString("coins"));
        JPlatform.SaveDataTo_Local("coins", "6");
        // Once the new archive exists, a second check moves nothing, so local 6 stays and the
        // cloud keeps 99.
        assertEquals("true", call(JPlatform::OnCheckMoveStorge, "OnCheckMoveStorgeComplete"));
        assertEquals("2.0 archive found: nothing moved", "99", StandIns.readJson("cloud/" + userid + ".json").getString("coins"));
        assertEquals("6", JPlatform.GetDataBy_Local("coins", "d"));

        // Deletion removes both cloud files and the user's account entry, signs out and clears
        // local data; a second deletion answers false.
        assertEquals("true", call(JPlatform::DestoryUser, "OnDestoryUserComplete"));
        assertFalse(StandIns.dataFile("cloud/" + userid + ".json").exists());
        assertFalse(StandIns.dataFile("cloud-v1/fb-1.json").exists());
        assertNull(StandIns.readJson("accounts.json").getJSONObject("users").get(userid));
        assertEquals("NULL", JPlatform.GetUserId());
        assertEquals("d", JPlatform.GetDataBy_Local("coins", "d"));
        assertEquals("no user", "false", call(JPlatform::DestoryUser, "OnDestoryUserComplete"));
    }

    @Test
    public void giftCodesAndRewards() {
        AppHarness.start();
        // With no user, a gift code or a reward query answers false, and a reissue answers false
        // because nothing was queried.
        assertEquals("no user", "false", call(() -> JPlatform.UseGameCode("GIFT1"), "OnUseGameCodeComplete"));
        assertEquals("no user", "false", call(JPlatform::QueryReward, "OnQueryRewardComplete"));
        assertEquals("nothing queried", "false", call(JPlatform::ReissueReward, "OnReissueRewardComplete"));
        String userid = login(1).substring(2);
        assertEquals("no rewards", "false", call(JPlatform::QueryReward, "OnQueryRewardComplete"));
        // One code GIFT1, two rewards for this user (3 unclaimed, 4 claimed), and one reward for
        // another user that must not appear.
        StandIns.writeJson("game-codes.json", JSON.parseObject("{\"codes\":{\"GIFT1\":{\"content\":\"coins:100\"}},"
                + "\"rewards\":{\"" + userid + "\":[{\"id\":3,\"content\":\"gems:5\"},"
                + "{\"id\":4,\"content\":\"old\",\"claimed\":true}],\"other\":[{\"id\":5,\"content\":\"x\"}]}}"));

        // A known code answers with its content once; a second use or an unknown code answers
        // false.
        assertEquals("coins:100", call(() -> JPlatform.UseGameCode("GIFT1"), "OnUseGameCodeComplete"));
        assertEquals("used once", "false", call(() -> JPlatform.UseGameCode("GIFT1"), "OnUseGameCodeComplete"));
        assertEquals("unknown", "false", call(() -> JPlatform.UseGameCode("NOPE"), "OnUseGameCodeComplete"));

        // Only this user's unclaimed reward is listed, with its id under reissueRewardId.
        assertEquals("[{\"content\":\"gems:5\",\"reissueRewardId\":3}]",
                call(JPlatform::QueryReward, "OnQueryRewardComplete"));
        // The reissue claims what the query listed; repeating it, or calling it after sign-out,
        // answers false.
        assertEquals("true", call(JPlatform::ReissueReward, "OnReissueRewardComplete"));
        assertEquals("claimed already", "false", call(JPlatform::ReissueReward, "OnReissueRewardComplete"));
        JPlatform.GameLoginOut();
        assertEquals("signed out", "false", call(JPlatform::ReissueReward, "OnReissueRewardComplete"));
    }
}
