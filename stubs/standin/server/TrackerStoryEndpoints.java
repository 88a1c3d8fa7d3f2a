/*
 * Stand-in server (see StandInServer): the babytracker program's voice-story player
 * (com.evnotra.babytracker.api.BabyTrackerApi, ui.record.player.RecordPlayerFragment). It plays
 * the editors' stories (TrackerEditorialEndpoints audios) and the users' voice stories
 * (BabyTrackerContentEndpoints), both by tape_id:
 * fetchPlayerInfo (GET tape/tapeinfo.json, tape_id): PlayerInfo, the listener (uid, username, avatar),
 * the tape (tape_info), its uploader (tape_user_info: fans from TrackerFeedEndpoints.follows) and
 * whether the listener follows her (visit_user_info), the beans given to the tape (nuandou_total,
 * nuandou_rank by giver, dynamic: each gift, newest first);
 * postTapeInfo (POST tape/tapeinfo.json, type, tape_id): 1 a play (counted as play_times), 2 a
 * share, 3 a report (kept with the reporter);
 * postNuandou (POST tape/nuandou.json, tape_id, nuandou): beans given to the tape's uploader, kept
 * as gifts. The server keeps no bean balance (the listener's, visit_user_info.nuandou, is 0), so
 * a gift is refused for want of beans;
 * fetchRecordList (GET chuobaobao/tapelist.json, page, v_uid): a user's voice stories (Record), 10 a
 * page; v_uid 0: the caller's.
 * Refusals: 1000 not logged in, 1404 no such tape, 110 no beans given, 1405 not enough beans.
 */
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TrackerStoryEndpoints {

    private static final String API = "/trackerapi/yunji/restful/";
    private static final String[] TAPE_FIELDS = {"tape_id", "uid", "username", "title", "tape_url", "cover_pic",
            "duration", "story_id", "music_url", "show_type"};

    /** The plays, shares (by tape_id) and reports (tape_id, uid) of the tapes. */
    private final Map<Integer, Integer> plays = new LinkedHashMap<>();
    private final Map<Integer, Integer> shares = new LinkedHashMap<>();
    private final List<int[]> reports = new ArrayList<>();
    /** The beans given, in order: tape_id, from_uid, nuandou. */
    private final List<int[]> gifts = new ArrayList<>();

    static final int NOT_ENOUGH_BEANS = 1405;

    private TrackerStoryEndpoints() {
    }

    static void register(final StandInServer server) {
        final Store store = server.store;
        final TrackerStoryEndpoints c = new TrackerStoryEndpoints();

        server.on(API + "tape/tapeinfo.json", call -> {
            Store.Account user = store.byToken(call.token());
            int tapeId = number(call, "tape_id", 0);
            Map<String, Object> tape = tape(server, tapeId);
            if (tape == null) {
                return StandInServer.error(BabyTrackerContentEndpoints.NO_POST, "没有这个故事");
            }
            synchronized (c) {
                if ("POST".equals(call.method)) {
                    int type = number(call, "type", 0);
                    if (type == 1) {
                        c.plays.merge(tapeId, 1, Integer::sum);
                    } else if (type == 2) {
                        c.shares.merge(tapeId, 1, Integer::sum);
                    } else if (type == 3) {
                        c.reports.add(new int[]{tapeId, user == null ? 0 : user.uid});
                    }
                    return StandInServer.ok(new LinkedHashMap<>());
                }
                return StandInServer.ok(c.playerInfo(server, tape, user));
            }
        });
        server.on(API + "tape/nuandou.json", call -> {
            Store.Account user = store.byToken(call.token());
            if (user == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            int tapeId = number(call, "tape_id", 0);
            int nuandou = number(call, "nuandou", 0);
            if (tape(server, tapeId) == null) {
                return StandInServer.error(BabyTrackerContentEndpoints.NO_POST, "没有这个故事");
            }
            if (nuandou <= 0) {
                return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "暖豆不能为空");
            }
            int balance = 0;   // the giver's beans: the server keeps none for anyone
            if (nuandou > balance) {
                return StandInServer.error(NOT_ENOUGH_BEANS, "暖豆不足");
            }
            synchronized (c) {
                c.gifts.add(new int[]{tapeId, user.uid, nuandou});
            }
            return StandInServer.ok(new LinkedHashMap<>());
        });
        server.on(API + "chuobaobao/tapelist.json", call -> {
            Store.Account user = store.byToken(call.token());
            int uid = number(call, "v_uid", 0);
            if (uid == 0 && user == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            List<Map<String, Object>> all = store.trackerContent.stories(uid == 0 ? user.uid : uid);
            int from = Math.min(all.size(), Math.max(0, (number(call, "page", 1) - 1) * 10));
            return StandInServer.ok(new ArrayList<>(all.subList(from, Math.min(all.size(), from + 10))));
        });
    }

    /** A tape (TapeInfoBean fields): an editor's story, else a user's voice story; null if none. */
    private static Map<String, Object> tape(StandInServer server, int tapeId) {
        Map<String, Object> found = TrackerEditorialEndpoints.of(server).audio(tapeId);
        if (found == null) {
            found = server.store.trackerContent.story(tapeId);
            if (found == null) {
                return null;
            }
            found.put("tape_id", tapeId);
            Store.Account uploader = server.store.accounts.get(found.get("uid"));
            found.put("username", uploader == null ? "" : uploader.username);
        }
        Map<String, Object> tape = new LinkedHashMap<>();
        for (String key : TAPE_FIELDS) {
            Object value = found.get(key);
            if (value instanceof String && !"title tape_url cover_pic music_url username".contains(key)) {
                value = ((String) value).matches("-?\\d+") ? Integer.valueOf((String) value) : null;
            }
            if (value != null) {
                tape.put(key, value);
            }
        }
        tape.putIfAbsent("uid", 0);
        return tape;
    }

    private Map<String, Object> playerInfo(StandInServer server, Map<String, Object> tape, Store.Account user) {
        int tapeId = (Integer) tape.get("tape_id");
        int uploader = ((Number) tape.get("uid")).intValue();
        tape.put("play_times", plays.getOrDefault(tapeId, 0));
        Map<String, Object> info = new LinkedHashMap<>();
        if (user != null) {
            info.put("uid", user.uid);
            info.put("username", user.username);
            info.put("avatar", server.store.forumAvatars.getOrDefault(user.uid, ""));
        }
        info.put("tape_info", tape);
        int fans = 0;
        boolean follows = false;
        for (Map.Entry<Integer, List<Integer>> followed : TrackerFeedEndpoints.follows(server).entrySet()) {
            if (followed.getValue().contains(uploader)) {
                fans++;
                follows |= user != null && followed.getKey() == user.uid;
            }
        }
        Map<String, Object> uploaderInfo = new LinkedHashMap<>();
        uploaderInfo.put("user_field", "");
        uploaderInfo.put("fans_count", fans);
        uploaderInfo.put("avatar", server.store.forumAvatars.getOrDefault(uploader, ""));
        info.put("tape_user_info", uploaderInfo);
        Map<String, Object> visit = new LinkedHashMap<>();
        visit.put("nuandou", 0);
        visit.put("is_follow", follows ? 1 : 0);
        info.put("visit_user_info", visit);
        int total = 0;
        Map<Integer, Map<String, Object>> rank = new LinkedHashMap<>();
        List<Map<String, Object>> dynamic = new ArrayList<>();
        for (int[] gift : gifts) {
            if (gift[0] != tapeId) {
                continue;
            }
            total += gift[2];
            Store.Account giver = server.store.accounts.get(gift[1]);
            String name = giver == null ? "" : giver.username;
            String avatar = server.store.forumAvatars.getOrDefault(gift[1], "");
            Map<String, Object> given = rank.computeIfAbsent(gift[1], k -> new LinkedHashMap<>());
            given.put("from_uid", gift[1]);
            given.put("from_username", name);
            given.put("nuandou_sum", (Integer) given.getOrDefault("nuandou_sum", 0) + gift[2]);
            given.put("avatar", avatar);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("from_uid", gift[1]);
            item.put("from_username", name);
            item.put("nuandou", gift[2]);
            item.put("from_avatar", avatar);
            dynamic.add(0, item);
        }
        List<Map<String, Object>> ranked = new ArrayList<>(rank.values());
        ranked.sort((a, b) -> (Integer) b.get("nuandou_sum") - (Integer) a.get("nuandou_sum"));
        info.put("nuandou_total", total);
        info.put("nuandou_rank", ranked);
        info.put("dynamic", dynamic);
        return info;
    }

    private static int number(StandInServer.Call call, String name, int otherwise) {
        return call.param(name).matches("-?\\d+") ? Integer.parseInt(call.param(name)) : otherwise;
    }
}
