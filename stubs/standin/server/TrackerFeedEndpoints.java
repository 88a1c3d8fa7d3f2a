/*
 * Stand-in server (see StandInServer): the babytracker program's feeds of community posts beside the
 * forums (com.evnotra.babytracker.api.BabyTrackerApi). The posts are the ones its users sent
 * (Store.trackerThreads, kept by BabyTrackerContentEndpoints), newest first, a page at a time
 * (DynamicPosts: page, limit, count, list). The home's post feed (feedflow.json: page, limit) has
 * them all; a user follows another (crazy/user_follow.json POST uid, DELETE uid: unfollows), kept
 * in follows(server), and the discover tab's friends' posts (frienddynamic.json: page of 20) are
 * those of the users she follows.
 * Refusals: 110 no uid, 1000 not logged in, 1004 no such user.
 */
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class TrackerFeedEndpoints {

    private static final String API = "/trackerapi/yunji/restful/";

    private static final Map<StandInServer, TrackerFeedEndpoints> OF = new WeakHashMap<>();

    /** Whom each user (uid) follows, in order. */
    private final Map<Integer, List<Integer>> follows = new LinkedHashMap<>();

    private TrackerFeedEndpoints() {
    }

    /** Whom each user follows. */
    public static synchronized Map<Integer, List<Integer>> follows(StandInServer server) {
        return OF.get(server).follows;
    }

    static void register(final StandInServer server) {
        final Store store = server.store;
        final TrackerFeedEndpoints feed = new TrackerFeedEndpoints();
        synchronized (TrackerFeedEndpoints.class) {
            OF.put(server, feed);
        }

        server.on(API + "feedflow.json", call -> {
            if (store.byToken(call.token()) == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            return StandInServer.ok(page(posts(store, null), number(call, "page", 1), number(call, "limit", 20)));
        });

        server.on("/common/crazy/user_follow.json", call -> {
            Store.Account user = store.byToken(call.token());
            if (user == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            if (!call.param("uid").matches("\\d+")) {
                return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "没有要关注的用户");
            }
            Integer other = Integer.valueOf(call.param("uid"));
            if (!store.accounts.containsKey(other)) {
                return StandInServer.error(AccountEndpoints.NO_SUCH_USER, "用户不存在");
            }
            List<Integer> followed = feed.follows.computeIfAbsent(user.uid, k -> new ArrayList<>());
            followed.remove(other);
            if (!"DELETE".equals(call.method)) {
                followed.add(other);
            }
            return StandInServer.ok(new LinkedHashMap<>());
        });

        server.on(API + "frienddynamic.json", call -> {
            Store.Account user = store.byToken(call.token());
            if (user == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            List<Integer> followed = feed.follows.getOrDefault(user.uid, new ArrayList<>());
            return StandInServer.ok(page(posts(store, followed), number(call, "page", 1), 20));
        });
    }

    /** The posts, newest first: all, or those of the given authors. */
    private static List<Map<String, Object>> posts(Store store, List<Integer> authors) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> thread : store.trackerThreads.values()) {
            if (authors == null || authors.contains(thread.get("authorid"))) {
                // a feed item names its forum (fname), as the editors name it
                Map<String, Object> item = new LinkedHashMap<>(thread);
                Map<String, Object> fname = new LinkedHashMap<>();
                fname.put("fid", thread.get("fid"));
                fname.put("name", store.trackerForumNames.getOrDefault((Integer) thread.get("fid"), ""));
                item.put("fname", fname);
                all.add(0, item);
            }
        }
        return all;
    }

    private static Map<String, Object> page(List<Map<String, Object>> all, int page, int limit) {
        int from = Math.min(all.size(), Math.max(0, (page - 1) * limit));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("page", page);
        data.put("limit", limit);
        data.put("count", all.size());
        data.put("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit))));
        return data;
    }

    private static int number(StandInServer.Call call, String name, int otherwise) {
        String value = call.param(name);
        return value.matches("-?\\d+") ? Integer.parseInt(value) : otherwise;
    }
}
