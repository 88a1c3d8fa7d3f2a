/*
 * Stand-in server (see StandInServer): the crazy program's cycle settings. INIT_PERSONAL keeps the
 * first-run/initial settings an account sends (merged over what it sent before) and gives them
 * back, also as INIT_SETTING; EXCEPTION_SETTING and PERIOD_EXCEPTION_SETTING keep the bounds of
 * an abnormal cycle (period_min/max, days_min/max); PERIOD_UPDATE and CALENDAR_SYNC keep the
 * calendar days sent ("params", a JSON list of {date, status, ovulate...}) by date.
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
     * What an account of a server has sent, by kind: "personal" (INIT_PERSONAL), "exception"
     * (the abnormal-cycle bounds) and "day:DATE" (a calendar day).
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
                    return kept.isEmpty() ? StandInServer.error(AccountEndpoints.EMPTY_FIELD, "没有初始资料")
                            : StandInServer.ok(new LinkedHashMap<>(kept));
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
                synchronized (CrazyCycleEndpoints.class) {
                    Map<String, Map<String, Object>> kept = kept(server, account.uid);
                    for (Map<String, Object> day : sent) {
                        kind(kept, "day:" + day.get("date")).putAll(day);
                    }
                }
                return StandInServer.ok(new ArrayList<>(sent));
            }
        };
        server.on("/api/period/update", days);
        server.on("/api/sync/calendar", days);
    }
}
