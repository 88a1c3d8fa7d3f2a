/*
 * Stand-in server (see StandInServer): the babytracker program's period marks (BabyTrackerApi
 * user/period.json, host "trackerapi"). PUT sends params, a JSON array of {date "yyyy-MM-dd",
 * status 1 start / 2 end}; the server keeps the marks of each user by date and answers all of them.
 * Diaries (diary/detail.json, diary/list.json): PUT adds one (form message, diary_time
 * "yyyy-MM-dd HH:mm:ss"), GET answers one by id, POST (id, message) edits one, DELETE (id) drops one,
 * the list answers the user's diaries, newest first;
 * diary/sync.json shares one to the community as the user's post (BabyTrackerContentEndpoints).
 * crazy/sync.json brings the records the crazy program synced for the same account (modules by
 * name) into her babytracker records (Store.trackerRecords).
 * Refusals: 1000 not logged in, 1404 no such diary.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class TrackerRecordsEndpoints {

    static final int NO_DIARY = 1404;

    private TrackerRecordsEndpoints() {
    }

    static void register(final StandInServer server) {
        final Store store = server.store;
        // uid -> date -> status
        final Map<Integer, Map<String, Integer>> marks = new HashMap<>();

        server.on("/trackerapi/yunji/restful/user/period.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                Map<String, Integer> kept = marks.get(account.uid);
                if (kept == null) {
                    kept = new TreeMap<>();
                    marks.put(account.uid, kept);
                }
                if (call.has("params")) {
                    for (JsonElement mark : new JsonParser().parse(call.param("params")).getAsJsonArray()) {
                        kept.put(mark.getAsJsonObject().get("date").getAsString(),
                                mark.getAsJsonObject().get("status").getAsInt());
                    }
                }
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, Integer> mark : kept.entrySet()) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("date", mark.getKey());
                    item.put("status", mark.getValue());
                    list.add(item);
                }
                return StandInServer.ok(list);
            }
        });

        // syncModules (crazy/sync.json): module "bbt|weight|...": the account's records of those modules
        // that the crazy program synced (CrazyPersonEndpoints.records) join her babytracker records, so
        // her next User/sync.json pull brings them; answers the modules brought over
        server.on("/trackerapi/yunji/restful/crazy/sync.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                Map<String, Map<String, Map<String, Object>>> modules = store.trackerRecords.get(account.uid);
                if (modules == null) {
                    modules = new LinkedHashMap<>();
                    store.trackerRecords.put(account.uid, modules);
                }
                int now = (int) (System.currentTimeMillis() / 1000);
                List<String> brought = new ArrayList<>();
                synchronized (CrazyPersonEndpoints.class) {
                    Map<String, List<Map<String, Object>>> crazy = CrazyPersonEndpoints.records(server, account.uid);
                    for (String module : call.param("module").split("\\|")) {
                        if (!crazy.containsKey(module) || crazy.get(module).isEmpty()) {
                            continue;
                        }
                        if (!modules.containsKey(module)) {
                            modules.put(module, new LinkedHashMap<String, Map<String, Object>>());
                        }
                        for (Map<String, Object> record : crazy.get(module)) {
                            Map<String, Object> copy = new LinkedHashMap<>(record);
                            copy.put("sync_time", now);
                            copy.put("sync_status", 1);
                            Object day = record.containsKey("date_day") ? record.get("date_day")
                                    : record.containsKey("date_ms") ? record.get("date_ms") : record.get("date");
                            modules.get(module).put(String.valueOf(day), copy);
                        }
                        brought.add(module);
                    }
                }
                return StandInServer.ok(brought);
            }
        });

        // uid -> diaries, in the order added
        final Map<Integer, List<Map<String, Object>>> diaries = new HashMap<>();
        final int[] nextDiary = {1};
        server.on("/trackerapi/yunji/restful/diary/detail.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                if ("GET".equals(call.method) || "POST".equals(call.method) || "DELETE".equals(call.method)) {
                    Map<String, Object> diary = diary(diaries, account.uid, call.param("id"));
                    if (diary == null) {
                        return StandInServer.error(NO_DIARY, "日记不存在");
                    }
                    if ("POST".equals(call.method)) {
                        diary.put("message", call.param("message"));
                    } else if ("DELETE".equals(call.method)) {
                        diaries.get(account.uid).remove(diary);
                        return StandInServer.ok(new LinkedHashMap<>());
                    }
                    return StandInServer.ok(detail(diary));
                }
                if (!"PUT".equals(call.method)) {
                    return StandInServer.error(404, "no such diary call");
                }
                List<Map<String, Object>> kept = diaries.get(account.uid);
                if (kept == null) {
                    kept = new ArrayList<>();
                    diaries.put(account.uid, kept);
                }
                long ms;
                try {
                    ms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(call.param("diary_time")).getTime();
                } catch (ParseException e) {
                    return StandInServer.error(400, "diary_time");
                }
                Map<String, Object> diary = new LinkedHashMap<>();
                diary.put("id", nextDiary[0]++);
                diary.put("type", 0);
                diary.put("message", call.param("message"));
                diary.put("img", new ArrayList<String>());
                diary.put("diary_time", (int) (ms / 1000));
                diary.put("date_ms", ms);
                kept.add(diary);
                return StandInServer.ok(diary.get("id"));
            }
        });
        // syncDiary: the diary id is posted to the community as the user's post; answers its tid
        server.on("/trackerapi/yunji/restful/diary/sync.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                Map<String, Object> diary = diary(diaries, account.uid, call.param("id"));
                if (diary == null) {
                    return StandInServer.error(NO_DIARY, "日记不存在");
                }
                if (!diary.containsKey("tid")) {
                    Object tid = store.trackerContent.addThread(account, 0, "", (String) diary.get("message")).get("tid");
                    diary.put("tid", Integer.parseInt(String.valueOf(tid)));
                    diary.put("is_sync", 1);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("tid", diary.get("tid"));
                return StandInServer.ok(data);
            }
        });
        server.on("/trackerapi/yunji/restful/diary/list.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                List<Map<String, Object>> list = new ArrayList<>();
                if (diaries.containsKey(account.uid)) {
                    list.addAll(diaries.get(account.uid));
                }
                java.util.Collections.reverse(list);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", list);
                return StandInServer.ok(data);
            }
        });
    }

    private static Map<String, Object> diary(Map<Integer, List<Map<String, Object>>> diaries, int uid, String id) {
        for (Map<String, Object> diary : diaries.containsKey(uid) ? diaries.get(uid) : new ArrayList<Map<String, Object>>()) {
            if (String.valueOf(diary.get("id")).equals(id)) {
                return diary;
            }
        }
        return null;
    }

    /** DiaryDetailEntity: the message as parts, text and the pictures of its [img]url[/img] tags. */
    private static Map<String, Object> detail(Map<String, Object> diary) {
        List<Map<String, Object>> parts = new ArrayList<>();
        Matcher m = Pattern.compile("\\[img\\](.*?)\\[/img\\]|((?:(?!\\[img\\]).)+)", Pattern.DOTALL).matcher((String) diary.get("message"));
        while (m.find()) {
            Map<String, Object> part = new LinkedHashMap<>();
            part.put("type", m.group(1) != null ? "img" : "text");
            part.put("content", m.group(1) != null ? m.group(1) : m.group(2));
            parts.add(part);
        }
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("diary_time", diary.get("diary_time"));
        detail.put("field", "");
        detail.put("message", parts);
        detail.put("tid", diary.containsKey("tid") ? diary.get("tid") : 0);
        detail.put("is_sync", diary.containsKey("is_sync") ? diary.get("is_sync") : 0);
        return detail;
    }
}
