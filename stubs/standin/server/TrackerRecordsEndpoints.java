/*
 * Stand-in server (see StandInServer): the babytracker program's period marks (BabyTrackerApi
 * user/period.json, host "trackerapi"). PUT sends params, a JSON array of {date "yyyy-MM-dd",
 * status 1 start / 2 end}; the server keeps the marks of each user by date and answers all of them.
 * Diaries (diary/detail.json, diary/list.json): PUT adds one (form message, diary_time
 * "yyyy-MM-dd HH:mm:ss"), the list answers the user's diaries, newest first.
 * Refusal: 1000 not logged in.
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

final class TrackerRecordsEndpoints {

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

        // uid -> diaries, in the order added
        final Map<Integer, List<Map<String, Object>>> diaries = new HashMap<>();
        server.on("/trackerapi/yunji/restful/diary/detail.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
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
                diary.put("id", kept.size() + 1);
                diary.put("type", 0);
                diary.put("message", call.param("message"));
                diary.put("img", new ArrayList<String>());
                diary.put("diary_time", (int) (ms / 1000));
                diary.put("date_ms", ms);
                kept.add(diary);
                return StandInServer.ok(diary.get("id"));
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
}
