/*
 * Stand-in server (see StandInServer): the crazy program's prenatal check services
 * (PRENATAL_CHART_SERVICE: the services on offer for each check, none until someone offers one
 * here: check_id, a_icon, a_url, b_icon, b_url), its smart thermometers, and the thermometer
 * makers' cloud they are bound through (which can't be had either). The program's server: the
 * thermometers on offer (readiedHardwareUrl; none until someone offers one here), the account's
 * bound ones (HARDWARE_BIND keeps the maker's account and token the program sends, bindedHardwareUrl
 * lists them), HARDWARE_SYNC (GET: the one to pull from with its maker's urls; POST: keeps the sync
 * time and the default). The maker's cloud under /vendor/thermometer/: its binding page ("bind",
 * the user signs in with the account the thermometer uploads to, and the page's script hands the
 * account and a token to the program in cookies) and its reading list ("data").
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class CrazyRecordsEndpoints {

    /** What one server holds. */
    public static final class Data {
        /** Thermometers on offer (entity.ReadiedHardware, with data_list: the maker's reading list). */
        public final List<Map<String, Object>> offered = new ArrayList<>();
        /** Bound thermometers by uid (id, mch_userid, mch_usertoken, is_default, is_sync, last_time). */
        public final Map<Integer, List<Map<String, Object>>> bound = new HashMap<>();
        /** Services offered for prenatal checks (entity.PrenatalChartService.DataEntity). */
        public final List<Map<String, Object>> prenatalServices = new ArrayList<>();
        /** The maker's accounts: account → token given at sign-in. */
        public final Map<String, String> vendorTokens = new HashMap<>();
        /** Readings a thermometer uploaded to its maker's account (create_time, temperature in °C). */
        public final Map<String, List<Map<String, Object>>> readings = new HashMap<>();
    }

    private static final Map<StandInServer, Data> DATA = new WeakHashMap<>();

    private CrazyRecordsEndpoints() {
    }

    public static synchronized Data data(StandInServer server) {
        Data data = DATA.get(server);
        if (data == null) {
            data = new Data();
            DATA.put(server, data);
        }
        return data;
    }

    /** Offers a thermometer model, bound and read through this server's maker's cloud. */
    public static void offer(StandInServer server, int hid, String hname) {
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("id", hid);
        model.put("hname", hname);
        model.put("icon", "");
        model.put("description", hname);
        model.put("recommend", 1);
        model.put("buy_url", server.url() + "/vendor/thermometer/buy");
        model.put("user_bind", server.url() + "/vendor/thermometer/bind");
        model.put("data_list", server.url() + "/vendor/thermometer/data");
        synchronized (server.store) {
            data(server).offered.add(model);
        }
    }

    /** A thermometer uploads a reading to its maker's account. */
    public static void measured(StandInServer server, String account, int createTime, double celsius) {
        Map<String, Object> reading = new LinkedHashMap<>();
        reading.put("create_time", createTime);
        reading.put("temperature", celsius);
        synchronized (server.store) {
            List<Map<String, Object>> list = data(server).readings.get(account);
            if (list == null) {
                list = new ArrayList<>();
                data(server).readings.put(account, list);
            }
            list.add(reading);
        }
    }

    private static Map<String, Object> model(Data data, String hid) {
        for (Map<String, Object> model : data.offered) {
            if (String.valueOf(model.get("id")).equals(hid)) {
                return model;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> bound(Data data, int uid) {
        List<Map<String, Object>> list = data.bound.get(uid);
        if (list == null) {
            list = new ArrayList<>();
            data.bound.put(uid, list);
        }
        return list;
    }

    /** A bound thermometer with its model's fields. */
    private static Map<String, Object> shown(Data data, Map<String, Object> binding) {
        Map<String, Object> shown = new LinkedHashMap<>(model(data, String.valueOf(binding.get("id"))));
        shown.putAll(binding);
        return shown;
    }

    static void register(final StandInServer server) {
        final Store store = server.store;
        final Data data = data(server);

        server.on("/api/prenatal/service", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                return StandInServer.ok(new ArrayList<>(data.prenatalServices));
            }
        });

        server.on("/api/hardware/readied", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                return StandInServer.ok(new ArrayList<>(data.offered));
            }
        });

        server.on("/api/hardware/binded", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> binding : bound(data, account.uid)) {
                    list.add(shown(data, binding));
                }
                return StandInServer.ok(list);
            }
        });

        server.on("/api/hardware/bind", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                if (model(data, call.param("hid")) == null || !call.has("mch_uid")
                        || !call.param("mch_utoken").equals(data.vendorTokens.get(call.param("mch_uid")))) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "硬件账号授权无效");
                }
                List<Map<String, Object>> list = bound(data, account.uid);
                Map<String, Object> binding = null;
                for (Map<String, Object> b : list) {
                    if (String.valueOf(b.get("id")).equals(call.param("hid"))) {
                        binding = b;
                    }
                }
                if (binding == null) {
                    binding = new LinkedHashMap<>();
                    binding.put("id", Integer.parseInt(call.param("hid")));
                    binding.put("is_default", list.isEmpty() ? 1 : 0);
                    binding.put("is_sync", 0);
                    binding.put("last_time", 0);
                    list.add(binding);
                }
                binding.put("mch_userid", call.param("mch_uid"));
                binding.put("mch_usertoken", call.param("mch_utoken"));
                return StandInServer.ok(shown(data, binding));
            }
        });

        // GET: the thermometer to pull from (hid, else the default); POST: a pull was made
        server.on("/api/hardware/sync", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                List<Map<String, Object>> list = bound(data, account.uid);
                Map<String, Object> binding = null;
                for (Map<String, Object> b : list) {
                    if (call.has("hid") ? String.valueOf(b.get("id")).equals(call.param("hid"))
                            : Integer.valueOf(1).equals(b.get("is_default"))) {
                        binding = b;
                    }
                }
                if (!"POST".equals(call.method)) {
                    if (binding == null) {
                        return StandInServer.ok(null);
                    }
                    Map<String, Object> shown = shown(data, binding);
                    Map<String, Object> urls = new LinkedHashMap<>();
                    urls.put("user_bind", shown.remove("user_bind"));
                    urls.put("data_list", shown.remove("data_list"));
                    shown.put("urls", urls);
                    return StandInServer.ok(shown);
                }
                if (binding == null) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "还没有绑定硬件");
                }
                int now = (int) (System.currentTimeMillis() / 1000);
                binding.put("is_sync", 1);
                binding.put("last_time", now);
                if (!"1".equals(call.param("type"))) { // 2, 3: the default from now on
                    for (Map<String, Object> b : list) {
                        b.put("is_default", b == binding ? 1 : 0);
                    }
                }
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("sync_time", now);
                return StandInServer.ok(answer);
            }
        });

        // the maker's binding page: a sign-in form; signed in, its script sets the cookies
        server.on("/vendor/thermometer/bind", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                String script;
                if (!call.has("account")) {
                    script = "";
                } else if (!data.readings.containsKey(call.param("account"))) {
                    script = "document.cookie='mch_msg=%E8%B4%A6%E5%8F%B7%E4%B8%8D%E5%AD%98%E5%9C%A8';";
                } else {
                    String token = store.randomHex(8);
                    data.vendorTokens.put(call.param("account"), token);
                    script = "document.cookie='mch_userid=" + call.param("account") + "';document.cookie='mch_usertoken="
                            + token + "';document.cookie='mch_msg=';";
                }
                String page = "<html><body><form><input name='account'/><button>登录</button></form><script>"
                        + script + "</script></body></html>";
                return new Store.Upload("bind.html", "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            }
        });

        // the maker's readings of an account in [time_start, time_end] (entity.BaseFiledListTemperature)
        server.on("/vendor/thermometer/data", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                String account = call.param("mch_userid");
                if (!call.has("mch_usertoken") || !call.param("mch_usertoken").equals(data.vendorTokens.get(account))) {
                    return StandInServer.error(1, "授权已过期");
                }
                List<Map<String, Object>> list = new ArrayList<>();
                long start = call.has("time_start") ? Long.parseLong(call.param("time_start")) : 0;
                long end = call.has("time_end") ? Long.parseLong(call.param("time_end")) : Long.MAX_VALUE;
                List<Map<String, Object>> readings = data.readings.get(account);
                for (Map<String, Object> reading : readings == null ? new ArrayList<Map<String, Object>>() : readings) {
                    int time = (Integer) reading.get("create_time");
                    if (time >= start && time <= end) {
                        list.add(reading);
                    }
                }
                Map<String, Object> answer = StandInServer.ok(list);
                answer.put("unit", "C");
                return answer;
            }
        });
    }
}
