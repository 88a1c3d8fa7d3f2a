/*
 * Stand-in server (see StandInServer): the crazy program's cycle settings. INIT_PERSONAL keeps the
 * first-run/initial settings an account sends (merged over what it sent before) and gives them
 * back, also as INIT_SETTING (an empty object while she has sent none); EXCEPTION_SETTING and PERIOD_EXCEPTION_SETTING keep the bounds of
 * an abnormal cycle (period_min/max, days_min/max); PERIOD_UPDATE and CALENDAR_SYNC keep the
 * calendar days sent ("params", a JSON list of {date, status, ovulate...}) in the day records the
 * record sync keeps and SYNC_DOWNLOAD gives (module "other" of CrazyPersonEndpoints.records, by
 * the day's timestamp in "date"); a day marked pregnant (pregnancy 1) makes her stage pregnant, a
 * pregnancy ended or cancelled (2, 0) makes it not (AccountEndpoints' user "pregnancy").
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

public final class CrazyCycleEndpoints {

    private static final Map<StandInServer, Map<Integer, Map<String, Map<String, Object>>>> KEPT = new WeakHashMap<>();

    private CrazyCycleEndpoints() {
    }

    /**
     * What an account of a server has sent, by kind: "personal" (INIT_PERSONAL) and "exception"
     * (the abnormal-cycle bounds); its calendar days are kept as day(...) records.
     */
    public static synchronized Map<String, Map<String, Object>> kept(StandInServer server, int uid) {
        Map<Integer, Map<String, Map<String, Object>>> byUid = KEPT.get(server);
        if (byUid == null) {
            byUid = new HashMap<>();
            KEPT.put(server, byUid);
        }
        Map<String, Map<String, Object>> kinds = byUid.get(uid);
        if (kinds == null) {
            kinds = new TreeMap<>();
            byUid.put(uid, kinds);
        }
        return kinds;
    }

    /** The day record (module "other" of the record sync) of an account for a date "yyyy-MM-dd", made if there is none. */
    public static Map<String, Object> day(StandInServer server, int uid, String date) {
        synchronized (CrazyPersonEndpoints.class) {
            long timestamp = java.time.LocalDate.parse(date).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
            List<Map<String, Object>> days = CrazyPersonEndpoints.records(server, uid).computeIfAbsent("other", k -> new ArrayList<>());
            for (Map<String, Object> day : days) {
                if (day.get("date") instanceof Number && ((Number) day.get("date")).longValue() == timestamp) {
                    return day;
                }
            }
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("date", (double) timestamp); // as the record sync keeps the numbers it is sent
            day.put("sid", days.size() + 1);
            days.add(day);
            return day;
        }
    }

    private static Map<String, Object> kind(Map<String, Map<String, Object>> kept, String kind) {
        Map<String, Object> map = kept.get(kind);
        if (map == null) {
            map = new LinkedHashMap<>();
            kept.put(kind, map);
        }
        return map;
    }

    static void register(final StandInServer server) {
        final Store store = server.store;

        // INIT_PERSONAL (POST keeps, GET gives) and INIT_SETTING: the initial settings
        StandInServer.Endpoint personal = new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                synchronized (CrazyCycleEndpoints.class) {
                    Map<String, Object> kept = kind(kept(server, account.uid), "personal");
                    if ("POST".equals(call.method)) {
                        if (!call.has("days") || !call.has("luteal_phase")) {
                            return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "请填写经期和黄体期天数");
                        }
                        for (Map.Entry<String, String> p : call.params.entrySet()) {
                            if (!"access_token".equals(p.getKey())) {
                                kept.put(p.getKey(), p.getValue());
                            }
                        }
                    }
                    return StandInServer.ok(new LinkedHashMap<>(kept)); // nothing kept yet: an empty object
                }
            }
        };
        server.on("/api/personal/init", personal);
        server.on("/api/setting/init", personal);

        // EXCEPTION_SETTING and PERIOD_EXCEPTION_SETTING (PUT keeps): the abnormal-cycle bounds
        StandInServer.Endpoint exception = new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                synchronized (CrazyCycleEndpoints.class) {
                    Map<String, Object> kept = kind(kept(server, account.uid), "exception");
                    for (String key : new String[]{"period_min", "period_max", "days_min", "days_max"}) {
                        if (call.has(key) && !"GET".equals(call.method)) {
                            kept.put(key, Integer.parseInt(call.param(key)));
                        }
                    }
                    return StandInServer.ok(new LinkedHashMap<>(kept));
                }
            }
        };
        server.on("/api/setting/exception", exception);
        server.on("/api/setting/period/exception", exception);

        // PERIOD_UPDATE and CALENDAR_SYNC: days of periods set or cleared, kept by date
        StandInServer.Endpoint days = new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                List<Map<String, Object>> sent = new Gson().fromJson(call.param("params"),
                        new TypeToken<List<Map<String, Object>>>() {
                        }.getType());
                if (sent == null || sent.isEmpty()) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "没有要修改的日期");
                }
                synchronized (CrazyPersonEndpoints.class) {
                    for (Map<String, Object> day : sent) {
                        Map<String, Object> record = day(server, account.uid, String.valueOf(day.get("date")));
                        for (Map.Entry<String, Object> field : day.entrySet()) {
                            if (!field.getKey().equals("date")) {
                                record.put(field.getKey(), field.getValue());
                            }
                        }
                        record.put("sync_time", (int) (System.currentTimeMillis() / 1000));
                        if (day.get("pregnancy") instanceof Number) { // her stage (USER_INFO's pregnancy): 1 pregnant, else 0
                            account.pregnancy = ((Number) day.get("pregnancy")).intValue() == 1 ? 1 : 0;
                        }
                    }
                }
                return StandInServer.ok(new ArrayList<>(sent));
            }
        };
        server.on("/api/period/update", days);
        server.on("/api/sync/calendar", days);
    }
}
