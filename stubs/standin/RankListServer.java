// Stand-in for the rank-list server at URLConfig's hosts: the same protocol on loopback, its state in memory.
package standin;

import android.util.Log;

import com.google.protobuf.MessageLite;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zenratra.rankinglist.r.Rankinglist;
import com.zenratra.rankinglist.t.SignTools;

import org.apache.commons.io.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

/**
 * Rankings run in weekly periods (Monday 00:00 UTC by this server's clock); activities in periods
 * that end at the end time the joins carry. Rooms hold ROOM_SIZE players; history lists the best
 * TOP players of each ended period.
 */
public class RankListServer {
    private static final int ROOM_SIZE = 50;
    private static final int TOP = 10;
    private static final long WEEK = 7 * 86400L;
    /** 1970-01-05, the first Monday after the epoch. */
    private static final long MONDAY = 4 * 86400L;

    private final HttpServer server;
    /** "bid/ranking/geo" -> period start -> user id -> entry. */
    private final Map<String, TreeMap<Long, Map<String, Rankinglist.RankInfo>>> rankings = new HashMap<>();
    /** "bid/activity" -> its periods, the current one last. */
    private final Map<String, List<Period>> activities = new HashMap<>();
    private long clockOffset;
    private long updates;
    private int rooms;

    private static class Period {
        long end;
        final List<Room> rooms = new ArrayList<>();
    }

    private static class Room {
        final String id;
        final Map<String, Player> players = new LinkedHashMap<>();

        Room(String id) {
            this.id = id;
        }
    }

    private static class Player {
        String userId;
        String extendsInfo;
        long score;
        int weight;
        long update;
    }

    private RankListServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1 at port (0 = a free port). */
    public static RankListServer start(int port) throws IOException {
        final RankListServer rank = new RankListServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        rank.server.createContext("/", rank::handle);
        rank.server.start();
        return rank;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Moves this server's clock on (tests use it to end a ranking's week). */
    public synchronized void advance(long seconds) {
        clockOffset += seconds;
    }

    private long now() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String bid = exchange.getRequestHeaders().getFirst("x-ass-bid");
        String nid = exchange.getRequestHeaders().getFirst("x-ass-nid");
        boolean gzip = "gzip".equals(exchange.getRequestHeaders().getFirst("content-encoding"));
        byte[] body = IOUtils.toByteArray(exchange.getRequestBody());
        int code = 200;
        byte[] answer = new byte[0];
        if (bid == null || nid == null || !SignTools.getMD5Byte(body, nid).equals(exchange.getRequestHeaders().getFirst("x-ass-sn"))) {
            code = 401;
        } else {
            try {
                byte[] plain = SignTools.simple_xor(body, bid);
                if (gzip) {
                    plain = IOUtils.toByteArray(new GZIPInputStream(new ByteArrayInputStream(plain)));
                }
                MessageLite reply;
                synchronized (this) {
                    reply = answer(path, plain);
                }
                if (reply == null) {
                    code = 404;
                } else {
                    answer = SignTools.simple_xor(reply.toByteArray(), bid);
                }
            } catch (IOException e) {
                code = 400;
            }
        }
        Log.i("RankListServer", path + (gzip ? " gzip" : "") + " -> " + code);
        exchange.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    /** The answer to one request, or null for an unknown path or room. */
    private MessageLite answer(String path, byte[] body) throws IOException {
        long week = now() - Math.floorMod(now() - MONDAY, WEEK);
        switch (path) {
            case "v1/r/commit": {
                Rankinglist.RankingScoreCommitReq req = Rankinglist.RankingScoreCommitReq.parseFrom(body);
                ranking(req.getBundleId() + "/" + req.getRankingId() + "/" + req.getUserGeo())
                        .computeIfAbsent(week, k -> new HashMap<>())
                        .put(req.getUserId(), Rankinglist.RankInfo.newBuilder().setUserId(req.getUserId())
                                .addAllScores(req.getScoreList()).setExtendsInfo(req.getExtendsInfo()).build());
                return Rankinglist.RankInfo.getDefaultInstance();
            }
            case "v1/r/fetch": {
                Rankinglist.FetchRankingReq req = Rankinglist.FetchRankingReq.parseFrom(body);
                Map<String, Rankinglist.RankInfo> entries = ranking(req.getBundleId() + "/" + req.getRankingId() + "/" + req.getUserGeo()).get(week);
                List<Rankinglist.RankInfo> best = best(entries);
                int start = Math.max(0, Math.min(req.getStart(), best.size()));
                return Rankinglist.FetchRankingResp.newBuilder()
                        .addAllUserInfos(best.subList(start, Math.max(start, Math.min(req.getEnd(), best.size())))).build();
            }
            case "v1/r/fetchTopHistory": {
                Rankinglist.RankingHistoryTopReq req = Rankinglist.RankingHistoryTopReq.parseFrom(body);
                Rankinglist.RankingHistoryTopResp.Builder resp = Rankinglist.RankingHistoryTopResp.newBuilder();
                for (Map.Entry<Long, Map<String, Rankinglist.RankInfo>> period
                        : ranking(req.getBundleId() + "/" + req.getRankingId() + "/" + req.getGeo()).headMap(week, false).descendingMap().entrySet()) {
                    List<Rankinglist.RankInfo> best = best(period.getValue());
                    resp.addList(Rankinglist.HistoryRankingInfoV2.newBuilder().setEndTime(period.getKey() + WEEK)
                            .addAllPlayerList(best.subList(0, Math.min(TOP, best.size()))));
                }
                return resp.build();
            }
            case "v2/a/join": {
                Rankinglist.JoinActivityReqV2 req = Rankinglist.JoinActivityReqV2.parseFrom(body);
                List<Period> periods = activities.computeIfAbsent(req.getBundleId() + "/" + req.getActivityId(), k -> new ArrayList<>());
                Period period = periods.isEmpty() ? null : periods.get(periods.size() - 1);
                if (period == null || req.getEndTime() > 0 && req.getEndTime() != period.end && period.end > 0 && period.end <= now()) {
                    period = new Period();
                    periods.add(period);
                }
                if (req.getEndTime() > 0) {
                    period.end = req.getEndTime();
                }
                Room room = null;
                for (Room r : period.rooms) {
                    if (req.getRoomId().isEmpty() ? r.players.containsKey(req.getUserId()) : r.id.equals(req.getRoomId())) {
                        room = r;
                    }
                }
                if (room == null && !req.getRoomId().isEmpty()) {
                    return null;
                }
                if (room == null) {
                    room = period.rooms.isEmpty() ? null : period.rooms.get(period.rooms.size() - 1);
                    if (room == null || room.players.size() >= ROOM_SIZE) {
                        room = new Room(String.valueOf(++rooms));
                        period.rooms.add(room);
                    }
                }
                Player player = room.players.get(req.getUserId());
                if (player == null) {
                    player = new Player();
                    player.userId = req.getUserId();
                    player.weight = req.getWeight();
                    room.players.put(player.userId, player);
                }
                player.extendsInfo = req.getExtendsInfo();
                player.score = req.getScore();
                player.update = ++updates;
                return Rankinglist.JoinActivityResp.newBuilder().setRoomId(room.id).build();
            }
            case "v2/a/fetch": {
                Rankinglist.FetchActivityReq req = Rankinglist.FetchActivityReq.parseFrom(body);
                List<Period> periods = activities.get(req.getBundleId() + "/" + req.getActivityId());
                int weight = 0;
                List<Room> current = periods == null ? new ArrayList<>() : periods.get(periods.size() - 1).rooms;
                for (Room room : current) {
                    for (Player player : room.players.values()) {
                        weight += player.weight;
                    }
                }
                return Rankinglist.FetchActivityResp.newBuilder().setRoomNums(current.size()).setRoomWeight(weight).build();
            }
            case "v2/a/fetchRoom": {
                Rankinglist.FetchActivityRoomReq req = Rankinglist.FetchActivityRoomReq.parseFrom(body);
                Rankinglist.FetchActivityRoomResp.Builder resp = Rankinglist.FetchActivityRoomResp.newBuilder();
                for (Period period : activities.getOrDefault(req.getBundleId() + "/" + req.getActivityId(), new ArrayList<>())) {
                    for (Room room : period.rooms) {
                        if (room.id.equals(req.getRoomId())) {
                            for (Player player : best(room.players.values())) {
                                resp.addActivityRoomInfo(Rankinglist.ActivityRoomInfo.newBuilder()
                                        .setUserId(player.userId).setExtendsInfo(player.extendsInfo));
                            }
                        }
                    }
                }
                return resp.build();
            }
            case "v2/a/fetchTopHistory": {
                Rankinglist.ActivityHistoryTopReq req = Rankinglist.ActivityHistoryTopReq.parseFrom(body);
                Rankinglist.ActivityHistoryTopResp.Builder resp = Rankinglist.ActivityHistoryTopResp.newBuilder();
                List<Period> periods = activities.getOrDefault(req.getBundleId() + "/" + req.getActivityId(), new ArrayList<>());
                for (int i = periods.size() - 1; i >= 0; i--) {
                    Period period = periods.get(i);
                    if (period.end > 0 && period.end <= now()) {
                        List<Player> players = new ArrayList<>();
                        for (Room room : period.rooms) {
                            players.addAll(room.players.values());
                        }
                        Rankinglist.HistoryRankingInfo.Builder info = Rankinglist.HistoryRankingInfo.newBuilder().setEndTime(period.end);
                        for (Player player : best(players).subList(0, Math.min(TOP, players.size()))) {
                            info.addPlayerList(player.userId);
                        }
                        resp.addList(info);
                    }
                }
                return resp.build();
            }
            default:
                return null;
        }
    }

    private TreeMap<Long, Map<String, Rankinglist.RankInfo>> ranking(String key) {
        return rankings.computeIfAbsent(key, k -> new TreeMap<>());
    }

    /** Higher score (last of scores) first, then the earlier timestamp (first of scores). */
    private static List<Rankinglist.RankInfo> best(Map<String, Rankinglist.RankInfo> entries) {
        List<Rankinglist.RankInfo> list = entries == null ? new ArrayList<>() : new ArrayList<>(entries.values());
        list.sort(Comparator.comparingInt((Rankinglist.RankInfo info) -> info.getScores(info.getScoresCount() - 1)).reversed()
                .thenComparingInt(info -> info.getScores(0)));
        return list;
    }

    /** Higher score first, then the earlier update. */
    private static List<Player> best(Iterable<Player> players) {
        List<Player> list = new ArrayList<>();
        players.forEach(list::add);
        list.sort(Comparator.comparingLong((Player player) -> player.score).reversed().thenComparingLong(player -> player.update));
        return list;
    }
}
