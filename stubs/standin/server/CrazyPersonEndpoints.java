/*
 * Stand-in server (see StandInServer): the crazy program's own records and its personal-centre
 * services: the record sync (RECORD_DATA keeps each record the app uploads under its account and
 * module; SYNC_DOWNLOAD gives them back), the error logs (REPORT_ERR_LOGS) and the daily check-in
 * (SIGN_IN_URL: one a day, KEDOU_PER_SIGN beans times the week of the run of days), the husband binding (GET_BIND_INFO gives the
 * page a husband opens with his own login, /m/bind; UNBIND undoes it), the temple's donations
 * (WECHAT_ORDER keeps an unpaid order; MERIT_WALL_VIRTUE lists the paid ones, of which there are
 * none while WeChat Pay is a stand-in), the home campaign button (HUODONG_CONFIG, from campaign()),
 * the feedback chat (FEEDBACK_URL: POST keeps a message, GET pages them, newest page first) and
 * its FAQ (FAQ_URL, the questions an editor put in faqs(server)), the community profile (BBS_USER_INFO: GET gives it with the contact,
 * the profile and the bound third-party accounts; PUT type 1 keeps the contact, type 2 the
 * profile; CONTACT_INFO keeps the contact too; USER_INFO_URL and USER_GOLDEN_BEAN give it as
 * well; its bavatar the avatar she uploaded, its gold the beans she keeps: what her check-ins earned
 * less her reward questions, see gold), whether the user gets community messages
 * (ACCEPT_NEWS_SETTING), the third-party binds (*_BIND, UNBIND_THIRD_ACCOUNT, UPDATE_BIND_INFO), the app reviews of "rate to win a gift" (EVALUATE keeps them with the
 * app version of the sender's User-Agent; RATING_INFO gives them back with the contact), and the comments and likes of a live stream (LIVE_DAN_MU, LIVE_LIKE).
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class CrazyPersonEndpoints {

    private static final Map<StandInServer, Map<Integer, Map<String, List<Map<String, Object>>>>> RECORDS = new WeakHashMap<>();
    private static final Map<StandInServer, List<Map<String, String>>> ERROR_LOGS = new WeakHashMap<>();
    private static final Map<StandInServer, List<Map<String, Object>>> LIVE_COMMENTS = new WeakHashMap<>();
    private static final Map<StandInServer, List<Map<String, Object>>> WECHAT_ORDERS = new WeakHashMap<>();
    private static final Map<StandInServer, Map<String, Object>> CAMPAIGNS = new WeakHashMap<>();
    private static final Map<StandInServer, List<Map<String, Object>>> FEEDBACKS = new WeakHashMap<>();
    private static final Map<StandInServer, List<Map<String, Object>>> FAQS = new WeakHashMap<>();
    private static final int FEEDBACK_PAGE = 10;
    private static final Map<StandInServer, Map<Integer, Map<String, Object>>> PROFILES = new WeakHashMap<>();
    private static final Map<StandInServer, List<Map<String, Object>>> REVIEWS = new WeakHashMap<>();
    /** UNBIND_THIRD_ACCOUNT's platform numbers (1 QQ, ...) by the platform names the account host keeps. */
    private static final String[] PLATFORMS = {"sina", "qq", "wechat", "facebook"};
    private static final Map<StandInServer, Map<Integer, java.util.TreeSet<java.time.LocalDate>>> SIGN_DAYS = new WeakHashMap<>();
    /** Beans (kedou) a check-in earns. */
    static final int KEDOU_PER_SIGN = 5;

    private CrazyPersonEndpoints() {
    }

    /** The synced records of an account on a server by module, as the app sent them. */
    public static synchronized Map<String, List<Map<String, Object>>> records(StandInServer server, int uid) {
        Map<Integer, Map<String, List<Map<String, Object>>>> byUid = RECORDS.get(server);
        if (byUid == null) {
            byUid = new LinkedHashMap<>();
            RECORDS.put(server, byUid);
        }
        Map<String, List<Map<String, Object>>> modules = byUid.get(uid);
        if (modules == null) {
            modules = new LinkedHashMap<>();
            byUid.put(uid, modules);
        }
        return modules;
    }

    /** The error logs a server was sent, as sent. */
    public static synchronized List<Map<String, String>> errorLogs(StandInServer server) {
        List<Map<String, String>> logs = ERROR_LOGS.get(server);
        if (logs == null) {
            logs = new ArrayList<>();
            ERROR_LOGS.put(server, logs);
        }
        return logs;
    }

    /** The comments (and likes, message type "like") sent to the live streams of a server, oldest first. */
    public static synchronized List<Map<String, Object>> liveComments(StandInServer server) {
        List<Map<String, Object>> comments = LIVE_COMMENTS.get(server);
        if (comments == null) {
            comments = new ArrayList<>();
            LIVE_COMMENTS.put(server, comments);
        }
        return comments;
    }

    /**
     * The campaign of the home button on a server (entity.HuoDongEntity: icon, url, show); none
     * until someone puts one here.
     */
    public static synchronized Map<String, Object> campaign(StandInServer server) {
        Map<String, Object> campaign = CAMPAIGNS.get(server);
        if (campaign == null) {
            campaign = new LinkedHashMap<>();
            CAMPAIGNS.put(server, campaign);
        }
        return campaign;
    }

    /** The feedback messages sent to a server, oldest first (uid and the fields as sent). */
    public static synchronized List<Map<String, Object>> feedbacks(StandInServer server) {
        List<Map<String, Object>> list = FEEDBACKS.get(server);
        if (list == null) {
            list = new ArrayList<>();
            FEEDBACKS.put(server, list);
        }
        return list;
    }

    /** The community profile of an account ("contact", "infomation" as sent). */
    public static synchronized Map<String, Object> profile(StandInServer server, int uid) {
        Map<Integer, Map<String, Object>> byUid = PROFILES.get(server);
        if (byUid == null) {
            byUid = new LinkedHashMap<>();
            PROFILES.put(server, byUid);
        }
        Map<String, Object> profile = byUid.get(uid);
        if (profile == null) {
            profile = new LinkedHashMap<>();
            profile.put("contact", new LinkedHashMap<String, Object>());
            profile.put("infomation", new LinkedHashMap<String, Object>());
            byUid.put(uid, profile);
        }
        return profile;
    }

    /** The app reviews sent to a server (uid, store, username, date, app_versions). */
    public static synchronized List<Map<String, Object>> reviews(StandInServer server) {
        List<Map<String, Object>> list = REVIEWS.get(server);
        if (list == null) {
            list = new ArrayList<>();
            REVIEWS.put(server, list);
        }
        return list;
    }

    /** The WeChat Pay orders of a server (data as sent, uid, prepay_id, paid). */
    public static synchronized List<Map<String, Object>> wechatOrders(StandInServer server) {
        List<Map<String, Object>> orders = WECHAT_ORDERS.get(server);
        if (orders == null) {
            orders = new ArrayList<>();
            WECHAT_ORDERS.put(server, orders);
        }
        return orders;
    }

    /** The questions and answers of the feedback screen (entity.FeedBackFaq), none until an editor (a test) puts one. */
    public static synchronized List<Map<String, Object>> faqs(StandInServer server) {
        return FAQS.computeIfAbsent(server, k -> new ArrayList<>());
    }

    /** The days an account of a server checked in on. */
    public static synchronized java.util.TreeSet<java.time.LocalDate> signDays(StandInServer server, int uid) {
        Map<Integer, java.util.TreeSet<java.time.LocalDate>> byUid = SIGN_DAYS.get(server);
        if (byUid == null) {
            byUid = new LinkedHashMap<>();
            SIGN_DAYS.put(server, byUid);
        }
        java.util.TreeSet<java.time.LocalDate> days = byUid.get(uid);
        if (days == null) {
            days = new java.util.TreeSet<>();
            byUid.put(uid, days);
        }
        return days;
    }

    static void register(final StandInServer server) {
        final Store store = server.store;

        // SYNC_DOWNLOAD: the account's records of the modules asked for ("a|b"), and the time
        server.on("/api/sync/download", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                Map<String, Object> data = new LinkedHashMap<>();
                synchronized (CrazyPersonEndpoints.class) {
                    Map<String, List<Map<String, Object>>> modules = records(server, account.uid);
                    for (String module : call.param("modules").split("[|,]")) {
                        if (modules.containsKey(module)) {
                            data.put(module, new ArrayList<>(modules.get(module)));
                        }
                    }
                }
                data.put("pulltime", now());
                return StandInServer.ok(data);
            }
        });

        // RECORD_DATA: "record" is a JSON list of {module, record}; a record replaces the one of
        // the same rid (or date, or time) and gets a sid and the sync time
        server.on("/api/record", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                List<Map<String, Object>> uploads = new Gson().fromJson(call.param("record"),
                        new TypeToken<List<Map<String, Object>>>() {
                        }.getType());
                if (uploads == null || uploads.isEmpty()) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "没有要同步的数据");
                }
                List<Map<String, Object>> answers = new ArrayList<>();
                synchronized (CrazyPersonEndpoints.class) {
                    Map<String, List<Map<String, Object>>> modules = records(server, account.uid);
                    for (Map<String, Object> upload : uploads) {
                        String module = String.valueOf(upload.get("module"));
                        @SuppressWarnings("unchecked")
                        Map<String, Object> record = (Map<String, Object>) upload.get("record");
                        if (record == null) {
                            continue;
                        }
                        List<Map<String, Object>> kept = modules.get(module);
                        if (kept == null) {
                            kept = new ArrayList<>();
                            modules.put(module, kept);
                        }
                        record.remove("id");
                        record.remove("sync_status");
                        Map<String, Object> old = find(kept, record);
                        int sid = old != null && old.get("sid") != null ? ((Number) old.get("sid")).intValue() : kept.size() + 1;
                        if (old != null) {
                            kept.remove(old);
                        }
                        record.put("sid", sid);
                        record.put("sync_time", now());
                        kept.add(record);

                        Map<String, Object> answer = new LinkedHashMap<>();
                        answer.put("sid", sid);
                        answer.put("rid", record.get("rid"));
                        answer.put("date", number(record.get("date")));
                        answer.put("time", number(record.get("time")));
                        answer.put("timeline", number(record.get("timeline")));
                        answer.put("synctime", record.get("sync_time"));
                        Map<String, Object> resp = new LinkedHashMap<>();
                        resp.put("module", module);
                        resp.put("record", answer);
                        answers.add(resp);
                    }
                }
                return StandInServer.ok(answers);
            }
        });

        // LIVE_DAN_MU: GET the newest comments of live_id first (up to limit); POST one (content)
        server.on("/api/live/danmu", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                if ("POST".equals(call.method)) {
                    return liveMessage(server, call, "text", call.param("content"));
                }
                List<Map<String, Object>> page = new ArrayList<>();
                synchronized (CrazyPersonEndpoints.class) {
                    List<Map<String, Object>> all = liveComments(server);
                    int limit = call.has("limit") ? Integer.parseInt(call.param("limit")) : 20;
                    for (int i = all.size() - 1; i >= 0 && page.size() < limit; i--) {
                        if (call.param("live_id").equals(all.get(i).get("live_id"))) {
                            page.add(all.get(i));
                        }
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("count", page.size());
                data.put("time", now());
                data.put("data", page);
                return StandInServer.ok(data);
            }
        });
        // LIVE_LIKE: a like of live_id, kept as a comment of type "like"
        server.on("/api/live/like", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                return liveMessage(server, call, "like", "");
            }
        });

        // SIGN_IN_URL: GET the account's check-in state (entity.SignModel), POST checks in today
        // (once a day), PUT records a visit of the page
        server.on("/api/sign", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                if ("PUT".equals(call.method)) {
                    return StandInServer.ok(null);
                }
                synchronized (CrazyPersonEndpoints.class) {
                    java.util.TreeSet<java.time.LocalDate> days = signDays(server, account.uid);
                    java.time.LocalDate today = java.time.LocalDate.now();
                    if ("POST".equals(call.method)) {
                        if (days.contains(today)) {
                            return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "今天已经签到，请明天再来");
                        }
                        days.add(today);
                    }
                    Map<String, Object> sign = new LinkedHashMap<>();
                    sign.put("status", days.contains(today) ? 1 : 0);
                    sign.put("last_sign_date", days.isEmpty() ? 0
                            : days.last().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond());
                    // each run of days in a row earns KEDOU_PER_SIGN times its week (sign_type): the
                    // first week of a run 1x, the second 2x...
                    int series = 0;
                    java.time.LocalDate previous = null;
                    for (java.time.LocalDate d : days) {
                        series = previous != null && previous.plusDays(1).equals(d) ? series + 1 : 1;
                        previous = d;
                    }
                    boolean signed = days.contains(today);
                    if (previous == null || previous.isBefore(today.minusDays(1))) {
                        series = 0;
                    }
                    int signType = signed ? (series - 1) / 7 + 1 : series / 7 + 1;
                    int week = 0;
                    for (java.time.LocalDate d = today.with(java.time.DayOfWeek.MONDAY); !d.isAfter(today); d = d.plusDays(1)) {
                        week += days.contains(d) ? 1 : 0;
                    }
                    sign.put("sign_count_series", series);
                    sign.put("sign_type", signType);
                    sign.put("sign_count_week", week);
                    sign.put("kedou", KEDOU_PER_SIGN * signType);
                    sign.put("total_kedou", kedou(days));
                    return StandInServer.ok(sign);
                }
            }
        });

        // GET_BIND_INFO: the account's bind page and the husband bound to it (entity.BindInfo)
        server.on("/account/bind/info", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                Store.Account mate = account.mate.isEmpty() ? null : store.accounts.get(Integer.parseInt(account.mate));
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("url", call.serverUrl + "/m/bind?uid=" + account.uid);
                info.put("mitao_uid", mate == null ? 0 : mate.uid);
                info.put("mitao_nickname", mate == null ? "" : mate.username);
                info.put("mitao_head_img_url", "");
                return StandInServer.ok(info);
            }
        });
        // the bind page: the husband logged in (access_token) binds himself to uid
        server.on("/m/bind", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account husband = store.byToken(call.token());
                Store.Account wife = call.has("uid") ? store.accounts.get(Integer.parseInt(call.param("uid"))) : null;
                if (husband == null || wife == null || husband == wife) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "绑定失败");
                }
                wife.mate = husband.cuid();
                wife.mateusername = husband.username;
                husband.mate = wife.cuid();
                husband.mateusername = wife.username;
                return StandInServer.ok(null);
            }
        });
        // UNBIND: the account and its husband are no longer bound
        server.on("/account/oauth/unbind", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                Store.Account mate = account.mate.isEmpty() ? null : store.accounts.get(Integer.parseInt(account.mate));
                if (mate != null) {
                    mate.mate = "";
                    mate.mateusername = "";
                }
                account.mate = "";
                account.mateusername = "";
                return StandInServer.ok(null);
            }
        });

        // WECHAT_ORDER: "data" is the order as JSON; kept unpaid, answered with its prepay id
        server.on("/api/pay/wechat/order", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                if (!call.has("data")) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "订单信息不完整");
                }
                Map<String, Object> order = new Gson().fromJson(call.param("data"),
                        new TypeToken<Map<String, Object>>() {
                        }.getType());
                order.put("uid", account.uid);
                order.put("nickname", account.username);
                order.put("prepay_id", "wx" + store.randomHex(12));
                order.put("paid", false);
                order.put("dateline", now());
                Map<String, Object> pre = new LinkedHashMap<>();
                synchronized (CrazyPersonEndpoints.class) {
                    wechatOrders(server).add(order);
                    pre.put("logid", String.valueOf(wechatOrders(server).size()));
                }
                pre.put("trade_type", "APP");
                pre.put("prepay_id", order.get("prepay_id"));
                pre.put("nonce_str", store.randomHex(8));
                // The sign here is only random hex, unlike WeChat Pay, where the sign is a
                // signature computed over the payment fields with the merchant's API key.
                pre.put("sign", store.randomHex(16));
                return StandInServer.ok(pre);
            }
        });
        // MERIT_WALL_VIRTUE: the paid donations to activityid, the biggest first (entity.VirtueEntity)
        server.on("/api/bless/virtue", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                List<Map<String, Object>> list = new ArrayList<>();
                int total = 0;
                synchronized (CrazyPersonEndpoints.class) {
                    for (Map<String, Object> order : wechatOrders(server)) {
                        if (Boolean.TRUE.equals(order.get("paid")) && call.param("activityid").equals(String.valueOf(order.get("activity_id")))) {
                            Map<String, Object> item = new LinkedHashMap<>();
                            item.put("dateline", order.get("dateline"));
                            item.put("nickname", order.get("nickname"));
                            item.put("total_fee", number(order.get("money")));
                            list.add(item);
                            total += number(order.get("money"));
                        }
                    }
                }
                list.sort((a, b) -> (Integer) b.get("total_fee") - (Integer) a.get("total_fee"));
                Map<String, Object> virtue = new LinkedHashMap<>();
                virtue.put("count", list.size());
                virtue.put("total_fee", total);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("first", list.isEmpty() ? null : list.get(0));
                data.put("virtue", virtue);
                data.put("list", list);
                return StandInServer.ok(data);
            }
        });

        // HUODONG_CONFIG: the campaign held, else one not to show
        server.on("/api/huodong/config", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                synchronized (CrazyPersonEndpoints.class) {
                    Map<String, Object> campaign = new LinkedHashMap<>(campaign(server));
                    if (campaign.isEmpty()) {
                        campaign.put("show", 0);
                    }
                    return StandInServer.ok(campaign);
                }
            }
        });

        // FEEDBACK_URL: POST "params" (subject, url, device...) keeps a message; GET page (1 is the
        // newest) gives the account's messages of that page, oldest first (entity.FeedBackChat)
        server.on("/common/feedback", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                synchronized (CrazyPersonEndpoints.class) {
                    if ("POST".equals(call.method)) {
                        Map<String, Object> message = call.has("params") ? new Gson().<Map<String, Object>>fromJson(call.param("params"),
                                new TypeToken<Map<String, Object>>() {
                                }.getType()) : null;
                        if (message == null || String.valueOf(message.get("subject")).trim().isEmpty()) {
                            return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "请填写反馈内容!");
                        }
                        message.put("uid", account.uid);
                        message.put("createtime", now());
                        message.put("isreply", 0);
                        feedbacks(server).add(message);
                        return StandInServer.ok(null);
                    }
                    List<Map<String, Object>> mine = new ArrayList<>();
                    for (Map<String, Object> message : feedbacks(server)) {
                        if (Integer.valueOf(account.uid).equals(message.get("uid"))) {
                            mine.add(message);
                        }
                    }
                    int page = call.has("page") ? Integer.parseInt(call.param("page")) : 1;
                    int end = Math.max(0, mine.size() - (page - 1) * FEEDBACK_PAGE);
                    return StandInServer.ok(new ArrayList<>(mine.subList(Math.max(0, end - FEEDBACK_PAGE), end)));
                }
            }
        });
        // FAQ_URL (limit): the questions an editor put in (entity.FeedBackFaq), the first limit of them
        server.on("/common/feedback/faq", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                synchronized (CrazyPersonEndpoints.class) {
                    List<Map<String, Object>> faqs = faqs(server);
                    int limit = call.param("limit").matches("\\d+") ? Integer.parseInt(call.param("limit")) : faqs.size();
                    return StandInServer.ok(new ArrayList<>(faqs.subList(0, Math.min(limit, faqs.size()))));
                }
            }
        });

        // BBS_USER_INFO: GET the account's community profile (entity.BBSUserInfo); PUT type 1
        // keeps "params" as its contact, type 2 as its profile
        StandInServer.Endpoint userInfo = new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                synchronized (CrazyPersonEndpoints.class) {
                    if ("PUT".equals(call.method)) {
                        return keepProfile(profile(server, account.uid), call);
                    }
                    return StandInServer.ok(bbsUser(server, account));
                }
            }
        };
        server.on("/bbs/user/info", userInfo);
        // USER_INFO_URL (the me screen), USER_GOLDEN_BEAN (sending a thread): the same, the logged-in user
        server.on("/api/user/center", userInfo);
        server.on("/api/user/bean", userInfo);
        // ACCEPT_NEWS_SETTING: PUT accept (1 on, 0 off) keeps whether the user gets community
        // messages; GET gives it (a new account gets them)
        server.on("/api/user/news/setting", call -> {
            Store.Account account = store.byToken(call.token());
            if (account == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            synchronized (CrazyPersonEndpoints.class) {
                Map<String, Object> profile = profile(server, account.uid);
                if ("PUT".equals(call.method)) {
                    if (!call.param("accept").matches("[01]")) {
                        return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "设置不能为空");
                    }
                    profile.put("accept", Integer.parseInt(call.param("accept")));
                    return StandInServer.ok(null);
                }
                Map<String, Object> setting = new LinkedHashMap<>();
                setting.put("accept", profile.getOrDefault("accept", 1));
                return StandInServer.ok(setting);
            }
        });
        // CONTACT_INFO: PUT type 1 keeps "params" as the account's contact
        server.on("/api/user/contact", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                synchronized (CrazyPersonEndpoints.class) {
                    return keepProfile(profile(server, account.uid), call);
                }
            }
        });
        // SINA_BIND, QQ_BIND, WECHAT_BIND, FACEBOOK_BIND: the platform account (its id parameter)
        // is bound to the logged-in account unless another account has it
        String[][] binds = {{"sina", "sinaid"}, {"qq", "qqid"}, {"wechat", "openid"}, {"facebook", "userid"}};
        for (final String[] bind : binds) {
            server.on("/account/oauth/" + bind[0] + "/bind", new StandInServer.Endpoint() {
                @Override
                public Object answer(StandInServer.Call call) {
                    Store.Account account = store.byToken(call.token());
                    if (account == null) {
                        return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                    }
                    if (!call.has(bind[1])) {
                        return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "授权信息不完整");
                    }
                    String key = bind[0] + ":" + call.param(bind[1]);
                    Store.Account owner = store.byThirdParty(key);
                    if (owner != null && owner != account) {
                        return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "该帐号已绑定其他用户");
                    }
                    account.thirdParty.put(key, call.has("username") ? call.param("username") : account.username);
                    return StandInServer.ok(null);
                }
            });
        }
        // UPDATE_BIND_INFO (type 1, after a WeChat bind): the account's bound third-party accounts
        // as now kept (BBSUserInfo.Oauth), refused if she has no WeChat bound
        server.on("/account/bind/update", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                if (!"1".equals(call.param("type")) || bound(account, "wechat").get("authorized").equals(0)) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "未绑定微信");
                }
                return StandInServer.ok(bbsUser(server, account).get("oauth"));
            }
        });
        // UNBIND_THIRD_ACCOUNT: platform (0 sina, 1 qq, 2 wechat, 3 facebook) is unbound
        server.on("/account/oauth/unbind/third", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                int platform = call.has("platform") ? Integer.parseInt(call.param("platform")) : -1;
                if (platform < 0 || platform >= PLATFORMS.length) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "未知的平台");
                }
                account.thirdParty.keySet().removeIf(key -> key.startsWith(PLATFORMS[platform] + ":"));
                return StandInServer.ok(null);
            }
        });

        // EVALUATE: "evaluate" is a JSON list of {store, username} the user reviewed the app as
        server.on("/api/evaluate", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                List<Map<String, Object>> sent = call.has("evaluate") ? new Gson().<List<Map<String, Object>>>fromJson(
                        call.param("evaluate"), new TypeToken<List<Map<String, Object>>>() {
                        }.getType()) : null;
                if (sent == null || sent.isEmpty()) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "请填写完整信息后才可提交。");
                }
                String agent = call.headers.containsKey("user-agent") ? call.headers.get("user-agent") : "";
                int at = agent.indexOf("crazy-android-");
                String version = at < 0 ? "" : agent.substring(at + 14).split(" ")[0];
                synchronized (CrazyPersonEndpoints.class) {
                    for (Map<String, Object> review : sent) {
                        review.put("uid", account.uid);
                        review.put("date", java.time.LocalDate.now().toString());
                        review.put("app_versions", version);
                        reviews(server).add(review);
                    }
                }
                return StandInServer.ok(null);
            }
        });
        // RATING_INFO: the account's reviews and its contact (entity.RatingInfoEntity)
        server.on("/api/rating/info", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                Map<String, Object> data = new LinkedHashMap<>();
                List<Map<String, Object>> mine = new ArrayList<>();
                synchronized (CrazyPersonEndpoints.class) {
                    for (Map<String, Object> review : reviews(server)) {
                        if (Integer.valueOf(account.uid).equals(review.get("uid"))) {
                            mine.add(review);
                        }
                    }
                    Map<?, ?> contact = (Map<?, ?>) profile(server, account.uid).get("contact");
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("username", contact.get("realname"));
                    info.put("address", contact.get("address"));
                    info.put("zipcode", contact.get("zip"));
                    info.put("phone", contact.get("mobile"));
                    info.put("province", contact.get("province"));
                    info.put("city", contact.get("city"));
                    data.put("info", info);
                }
                data.put("evaluate", mine);
                return StandInServer.ok(data);
            }
        });
        // REPORT_ERR_LOGS: kept as sent
        server.on("/common/logs/error", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                synchronized (CrazyPersonEndpoints.class) {
                    errorLogs(server).add(new LinkedHashMap<>(call.params));
                }
                return StandInServer.ok(null);
            }
        });
    }

    private static Object liveMessage(StandInServer server, StandInServer.Call call, String type, String content) {
        Store.Account account = server.store.byToken(call.token());
        if (account == null) {
            return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
        }
        if (!call.has("live_id") || ("text".equals(type) && content.isEmpty())) {
            return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "弹幕内容不能为空");
        }
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("type", type);
        message.put("content", content);
        Map<String, Object> comment = new LinkedHashMap<>();
        synchronized (CrazyPersonEndpoints.class) {
            List<Map<String, Object>> all = liveComments(server);
            comment.put("live_id", call.param("live_id"));
            comment.put("pid", all.size() + 1);
            comment.put("uid", account.uid);
            comment.put("username", account.username);
            comment.put("message", message);
            comment.put("dateline", now());
            all.add(comment);
        }
        return StandInServer.ok(comment);
    }

    /** The beans the check-ins of the days earned (see SIGN_IN_URL). */
    private static int kedou(java.util.TreeSet<java.time.LocalDate> days) {
        int series = 0;
        int total = 0;
        java.time.LocalDate previous = null;
        for (java.time.LocalDate d : days) {
            series = previous != null && previous.plusDays(1).equals(d) ? series + 1 : 1;
            total += KEDOU_PER_SIGN * ((series - 1) / 7 + 1);
            previous = d;
        }
        return total;
    }

    /**
     * The beans a user keeps: what her check-ins earned, less what each reward question (special
     * 3) she sent cost her (see rewardCost).
     */
    static synchronized int gold(StandInServer server, int uid) {
        int gold = kedou(signDays(server, uid));
        for (Map<String, Object> thread : CrazyCommunityEndpoints.threads(server)) {
            if (Integer.valueOf(uid).equals(thread.get("authorid")) && Integer.valueOf(3).equals(thread.get("special"))) {
                gold -= rewardCost((Integer) thread.get("price"));
            }
        }
        return gold;
    }

    /** What a reward question of the price costs its author: the program sends the beans she offers divided by 1.2. */
    static int rewardCost(int price) {
        return (int) Math.round(price * 1.2);
    }

    /** The account's community profile (entity.BBSUserInfo), her avatar the one she uploaded. */
    static synchronized Map<String, Object> bbsUser(StandInServer server, Store.Account account) {
        Map<String, Object> profile = profile(server, account.uid);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", account.uid);
        user.put("username", account.username);
        user.put("grade", "");
        user.put("bavatar", server.store.crazyAvatars.containsKey(account.uid)
                ? server.url() + AppEndpoints.avatarPath(account.uid, "middle") : "");
        user.put("hat_avatar", "");
        user.put("kedou", kedou(signDays(server, account.uid)));
        user.put("gold", gold(server, account.uid));
        user.put("contact", profile.get("contact"));
        // a profile with no region sends it empty (MyDataActivity shows province and city as they come)
        Map<String, Object> infomation = new LinkedHashMap<>((Map<String, Object>) profile.get("infomation"));
        infomation.putIfAbsent("province", "");
        infomation.putIfAbsent("city", "");
        user.put("infomation", infomation);
        Map<String, Object> oauth = new LinkedHashMap<>();
        oauth.put("qzone", bound(account, "qq"));
        oauth.put("sina", bound(account, "sina"));
        oauth.put("wechat", bound(account, "wechat"));
        oauth.put("facebook", bound(account, "facebook"));
        user.put("oauth", oauth);
        return user;
    }

    /** USER_INFO PUT: type 1 keeps "params" as the account's contact. */
    static synchronized Object keepContact(StandInServer server, Store.Account account, StandInServer.Call call) {
        return "1".equals(call.param("type")) ? keepProfile(profile(server, account.uid), call)
                : StandInServer.error(AccountEndpoints.EMPTY_FIELD, "资料不完整");
    }

    private static Object keepProfile(Map<String, Object> profile, StandInServer.Call call) {
        Map<String, Object> sent = call.has("params") ? new Gson().<Map<String, Object>>fromJson(call.param("params"),
                new TypeToken<Map<String, Object>>() {
                }.getType()) : null;
        if (sent == null || !("1".equals(call.param("type")) || "2".equals(call.param("type")))) {
            return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "资料不完整");
        }
        profile.put("1".equals(call.param("type")) ? "contact" : "infomation", sent);
        return StandInServer.ok(null);
    }

    private static Map<String, Object> bound(Store.Account account, String platform) {
        String nickname = null;
        for (Map.Entry<String, String> entry : account.thirdParty.entrySet()) {
            if (entry.getKey().startsWith(platform + ":")) {
                nickname = entry.getValue();
            }
        }
        Map<String, Object> bound = new LinkedHashMap<>();
        bound.put("authorized", nickname != null ? 1 : 0);
        bound.put("nickname", nickname != null ? nickname : "");
        return bound;
    }

    /** The kept record with the same rid, else the same date, else the same time. */
    private static Map<String, Object> find(List<Map<String, Object>> kept, Map<String, Object> record) {
        for (String key : new String[]{"rid", "date", "time"}) {
            Object value = record.get(key);
            if (value == null || "".equals(value)) {
                continue;
            }
            for (Map<String, Object> old : kept) {
                if (value.equals(old.get(key))) {
                    return old;
                }
            }
            return null;
        }
        return null;
    }

    private static int number(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
