/*
 * Builds request URLs by appending an Action's path to a base host chosen on each call: the
 * zenratra.rank.url system property if it is set, otherwise the inland or global host depending on
 * RankHandler.isInland. Ranking and activity actions have separate getters, and getSignVersion
 * supplies a fixed signing version string.
 */
package com.zenratra.rankinglist.d;

public class URLConfig {
    private static final String TEST_RANKING = "http://192.168.10.5:12955/";
    private static final String TEST_ACTIVITY = "http://192.168.10.5:12977/";
    private static final String ACTIVITY = "https://leaderboard.example/";
    private static final String RANKING = "https://leaderboard.example/";
    private static final String ACTIVITY_INLAND = "https://leaderboard-cn.example/";
    private static final String RANKING_INLAND = "https://leaderboard-cn.example/";
    private static final String RANK_URL_PROPERTY = "zenratra.rank.url";

    /**
     * isInland is read on every call, so switching it changes the host for later requests only.
     * The system property zenratra.rank.url (e.g. "http://127.0.0.1:8080/"), when set, replaces
     * both hosts.
     */
    protected static String getRankingUrlAction(Action action) {
        String rankUrl = System.getProperty(RANK_URL_PROPERTY);
        // The property value is concatenated as-is, so it needs a trailing slash; without one the
        // action path joins straight onto the port or host.
        if (rankUrl != null)
            return rankUrl + action.getName();
        if (RankHandler.isInland)
            return RANKING_INLAND + action.getName();
        else
            return RANKING + action.getName();
    }

    /**
     * Same selection as getRankingUrlAction, but with the activity hosts; the property overrides
     * these too.
     */
    protected static String getActivityUrlAction(Action action) {
        String rankUrl = System.getProperty(RANK_URL_PROPERTY);
        if (rankUrl != null)
            return rankUrl + action.getName();
        if (RankHandler.isInland)
            return ACTIVITY_INLAND + action.getName();
        else
            return ACTIVITY + action.getName();
    }


    protected static String getSignVersion(){
        return "2.0";
    }

    /**
     * Paths carry no leading slash because every host ends in one. FETCH_TOP_HISTORY and
     * FETCH_TOPHISTORY differ only by an underscore but map to different versions and path groups,
     * so choose by path, not by name.
     */
    public enum Action {
        FETCH_ACTIVITY_ROOM("v2/a/fetchRoom"),
        JOIN_ACTIVITY("v2/a/join"),
        FETCH_ACTIVITY("v2/a/fetch"),
        FETCH_RANKING("v1/r/fetch"),
        FETCH_TOP_HISTORY("v2/a/fetchTopHistory"),
        FETCH_TOPHISTORY("v1/r/fetchTopHistory"),
        COMMIT_RANKING_SCORE("v1/r/commit");

        private final String name;

        Action(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
