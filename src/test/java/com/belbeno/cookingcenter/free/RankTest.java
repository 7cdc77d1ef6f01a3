/*
 * Tests run the YFRankListAgent library and JPlatform's rank bridge calls against a local
 * RankListServer, whose url reaches the library through the zenratra.rank.url system property,
 * which is set before the app starts. Direct library calls report back through a Got, while bridge
 * calls are read back as the last message the app sent under a callback name. AppHarness.settle is
 * run after each asynchronous call so the answer is in place before it is checked.
 */
package com.belbeno.cookingcenter.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenratra.rankinglist.YFRankListAgent;
import com.zenratra.rankinglist.d.HistoryRankingInfo;
import com.zenratra.rankinglist.d.HistoryTopInfo;
import com.zenratra.rankinglist.m.CommitCallBack;
import com.zenratra.rankinglist.m.FetchActivityCallBack;
import com.zenratra.rankinglist.m.FetchActivityHistoryTopCallBack;
import com.zenratra.rankinglist.m.FetchActivityRoomCallBack;
import com.zenratra.rankinglist.m.FetchTopHistoryCallBack;
import com.zenratra.rankinglist.m.JoinActivityCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.RankListServer;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class RankTest {
    /**
     * A new server for each test, so scores and rooms do not carry over from one test to the next.
     */
    private RankListServer server;

    /** What a library call answered: its value, or the failure code. */
    static class Got implements CommitCallBack, FetchActivityCallBack, JoinActivityCallBack, FetchTopHistoryCallBack,
            FetchActivityHistoryTopCallBack, FetchActivityRoomCallBack {
        /**
         * Only the latest answer is kept, so a reused Got is overwritten by each call.
         */
        Object value;
        public void onSuccess() { value = "ok"; }
        public void onSuccess(int rooms, int weight) { value = rooms + "," + weight; }
        public void onSuccess(String roomId) { value = roomId; }
        public void onSuccess(List list) { value = list; }
        /**
         * The failure code is stored boxed as an Integer, so assertEquals(301, got.value) compares
         * two Integers.
         */
        public void onFailed(int code, String msg) { value = code; }
    }

    @Before
    public void setUp() throws Exception {
        server = RankListServer.start(0);
        System.setProperty("zenratra.rank.url", server.url());
        AppHarness.start();
    }

    @After
    public void tearDown() {
        server.stop();
        // The property is cleared so a later test cannot reach this stopped server.
        System.clearProperty("zenratra.rank.url");
    }

    private static Object settled(Got got) {
        AppHarness.settle();
        return got.value;
    }

    private static void commit(String user, int timestamp, int score) {
        // Scores are sent as the list [timestamp, 0, score].
        YFRankListAgent.commitRankingScore("weekly", user, Arrays.asList(timestamp, 0, score), "", new Got());
        AppHarness.settle();
    }

    private static List<String> users(String json) {
        List<String> users = new ArrayList<>();
        for (Object o : JSON.parseArray(json)) {
            users.add(((JSONObject) o).getString("user_id"));
        }
        return users;
    }

    private static String call(Runnable bridgeCall, String callback) {
        bridgeCall.run();
        AppHarness.settle();
        return AppHarness.last(callback);
    }

    @Test
    public void leaderboardCommitsAndListsBestFirst() {
        commit("u1", 1700000100, 950);
        commit("u2", 1699999999, 900);
        commit("u3", 1600000000, 800);
        // The bridge turns (900, 1700000000, 5) into the scores [1700000000,5,900]. It ties with
        // u2 at 900, and u2, whose timestamp is earlier, is listed first.
        assertEquals("true", call(() -> JPlatform.CommitRankingScore("weekly", 900, 1700000000, 5, "{\"name\":\"a\"}"), "CommitRankingScoreComplete"));
        String me = JPlatform.GetUserId();
        JSONArray list = JSON.parseArray(call(() -> JPlatform.FetchRanking("weekly", 0, 10), "OnFetchRankingComplete"));
        assertEquals(Arrays.asList("u1", "u2", me, "u3"), users(list.toJSONString()));
        assertEquals("[1700000000,5,900]", list.getJSONObject(2).getJSONArray("scores").toJSONString());
        assertEquals("{\"name\":\"a\"}", list.getJSONObject(2).getString("extends_info"));
        // The arguments 1 and 3 return u2 and me, the entries at index 1 and 2 of [u1, u2, me,
        // u3]; the end index is not included.
        assertEquals(Arrays.asList("u2", me), users(call(() -> JPlatform.FetchRanking("weekly", 1, 3), "OnFetchRankingComplete")));
        // A board with no commits answers with an empty array.
        assertEquals("[]", call(() -> JPlatform.FetchRanking("daily", 0, 10), "OnFetchRankingComplete"));
    }

    @Test
    public void activityRoomsTakePlayersAndScores() {
        long end = System.currentTimeMillis() / 1000 + 3600;
        String room = call(() -> JPlatform.JoinActivity("cake", 2, end, 1, "{}", 0), "JoinActivityComplete");
        Got other = new Got();
        YFRankListAgent.joinActivity("u2", "cake", 3, end, 1, "nick", "{\"lv\":9}", 0, 70, other);
        // A second player joining the same activity is placed in the same room.
        assertEquals(room, settled(other));
        // One room; the weight 5 equals the sum of the 2 and 3 passed as the third argument of the
        // two joins.
        assertEquals("1,5", call(() -> JPlatform.FetchActivity("cake"), "FetchActivityComplete"));
        assertEquals("true", call(() -> JPlatform.CommitActivityScore("cake", room, "rk", 50, 0), "CommitActivityScoreComplete"));
        // u2 (score 70) is listed ahead of this user (score 50), and u2's extends_info arrives as
        // an escaped JSON string.
        assertEquals("[{\"extends_info\":\"{\\\"lv\\\":9}\",\"user_id\":\"u2\"},{\"extends_info\":\"rk\",\"user_id\":\"" + JPlatform.GetUserId() + "\"}]",
                call(() -> JPlatform.FetchActivityRoom("cake", room), "FetchActivityRoomComplete"));
    }

    @Test
    public void historyListsEndedPeriods() {
        // An end time one minute in the past means the activity period has already ended when the
        // players join.
        long past = System.currentTimeMillis() / 1000 - 60;
        YFRankListAgent.joinActivity("a", "sale", 0, past, 1, "n", "{}", 0, 10, new Got());
        YFRankListAgent.joinActivity("b", "sale", 0, past, 1, "n", "{}", 0, 20, new Got());
        AppHarness.settle();
        Got history = new Got();
        YFRankListAgent.fetchActivityHistoryTop("sale", history);
        // In the ended period, b with score 20 is listed ahead of a with score 10.
        HistoryRankingInfo ended = (HistoryRankingInfo) ((List<?>) settled(history)).get(0);
        assertEquals(past, ended.getEnd_time());
        assertEquals(Arrays.asList("b", "a"), ended.getPlayer_list());

        commit("u1", 1, 10);
        Got top = new Got();
        YFRankListAgent.fetchTopHistory("weekly", top);
        assertEquals(0, ((List<?>) settled(top)).size());
        // Moving the server's clock on by a week closes the weekly period: u1 moves into the top
        // history and the live board becomes empty.
        server.advance(7 * 86400);
        YFRankListAgent.fetchTopHistory("weekly", top);
        HistoryTopInfo week = (HistoryTopInfo) ((List<?>) settled(top)).get(0);
        assertEquals("u1", week.getPlayer_list().get(0).getUser_id());
        assertEquals("[]", call(() -> JPlatform.FetchRanking("weekly", 0, 10), "OnFetchRankingComplete"));
    }

    @Test
    public void rankHandlerChecksItsArguments() {
        Got got = new Got();
        // These checks are answered without a settle, so bad arguments are refused at once with
        // codes 301 (empty scores), 303 (null user), 304 (empty room id) and 302.
        YFRankListAgent.commitRankingScore("weekly", "u1", new ArrayList<>(), "", got);
        assertEquals(301, got.value);
        YFRankListAgent.commitRankingScore("weekly", null, Arrays.asList(1, 2, 3), "", got);
        assertEquals(303, got.value);
        YFRankListAgent.fetchActivityRoom("cake", "", got);
        assertEquals(304, got.value);
        YFRankListAgent.setUser_geo("");
        YFRankListAgent.fetchTopHistory("weekly", got);
        assertEquals(302, got.value);
        // The empty geo set above is still in place when the bid is emptied, so this 302 does not
        // prove the bid check on its own.
        YFRankListAgent.setRankListBid("");
        YFRankListAgent.fetchActivity("cake", got);
        assertEquals(302, got.value);
    }

    @Test
    public void largeRequestIsSentGzipped() {
        StringBuilder big = new StringBuilder();
        // The extends info is built up to at least 3000 characters, so the log shows the commit
        // was sent gzipped.
        while (big.length() < 3000) {
            big.append("{\"name\":\"a\"}");
        }
        assertEquals("true", call(() -> JPlatform.CommitRankingScore("weekly", 900, 1, 5, big.toString()), "CommitRankingScoreComplete"));
        assertTrue(AppHarness.logs("RankListServer").contains("v1/r/commit gzip -> 200"));
        assertEquals(big.toString(), JSON.parseArray(call(() -> JPlatform.FetchRanking("weekly", 0, 1), "OnFetchRankingComplete"))
                .getJSONObject(0).getString("extends_info"));
    }

    @Test
    public void serverFailuresAndOfflineAnswerFalse() {
        // The server is still up here; room 99 was never created, so the commit answers false.
        assertEquals("false", call(() -> JPlatform.CommitActivityScore("cake", "99", "rk", 50, 0), "CommitActivityScoreComplete"));
        // With the server gone, each bridge call answers false and the library's failure code is
        // -1.
        server.stop();
        assertEquals("false", call(() -> JPlatform.CommitRankingScore("weekly", 900, 1, 5, "{}"), "CommitRankingScoreComplete"));
        assertEquals("false", call(() -> JPlatform.FetchRanking("weekly", 0, 10), "OnFetchRankingComplete"));
        assertEquals("false", call(() -> JPlatform.JoinActivity("cake", 0, 1, 1, "{}", 0), "JoinActivityComplete"));
        assertEquals("false", call(() -> JPlatform.FetchActivity("cake"), "FetchActivityComplete"));
        assertEquals("false", call(() -> JPlatform.FetchActivityRoom("cake", "1"), "FetchActivityRoomComplete"));
        Got got = new Got();
        YFRankListAgent.fetchTopHistory("weekly", got);
        assertEquals(-1, settled(got));
        // Without an active network, the library fails with 4000.
        shadowOf((ConnectivityManager) StandIns.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        YFRankListAgent.fetchActivity("cake", got);
        assertEquals(4000, settled(got));
    }
}
