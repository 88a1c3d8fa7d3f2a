/*
 * Stand-in server (see StandInServer): what the real backend's editors put up for the crazy
 * program (and the old forum's app wall), and the few per-user values beside it. Each editor's
 * list or record is kept here, empty until an editor (a test) puts something in through its
 * accessor, and answered in the shape its caller parses:
 * - community: the theme entrances of a board list (HYSG_ENTRANCES, entity.HysgAdEntity), the
 *   good-news screen's symptom tags (UPGRADE_LABELS: woman, man of entity.UpgradeLabels) and quick
 *   replies (QUICK_REPLIES: id, reply), the essence threads (ESSENCE_LIST and a board's ESSENCE_THREADS: fid, order, page; a page of
 *   entity.EssencePost) and the threads recommended under a thread (GUESS_YOU_LIKE: fid, order, page,
 *   limit; entity.PostGuessYouLike), both of an asked fid (0 any) sorted by order (1 lastpost,
 *   2 views, 3 replies, 4 dateline, the biggest first), the fields of a post sort (SORT_LIST:
 *   sortid, entity.PostSort), the boards suggested for a new post (BOARD_CLASSIFY: title, content;
 *   those of boardSuggestions whose f_name or type_name the text holds, entity.PostRecommendType),
 *   the search's keywords (COMMUNITY_SEARCH_KEYWORDS, joined with ",") and tags
 *   (COMMUNITY_SEARCH_TAGS: tag, link); the users whose group may not post pictures
 *   (POST_IMAGE_LIMIT, POST_IMG_SETTING: postimg false with their grouptitle; everyone else may);
 *   the clicks on a thread's keyword tags are kept as sent, with the uid in place of the token (TAG_CLICK).
 * - me screen: the app wall (APP_LIST: type, page, limit; entity.AppEntity), the good reviews
 *   (GOOD_COMMENT: store, content, username), the winner list page of "rate to win a gift"
 *   (WINNER_LIST: the page an editor put, with its last_time, EVALUATE_UPDATE_TIME), the guide of
 *   each lab report (HORMONE_BOOK: sort, guide, button, url), the treasure box (BAIBAO_BOX: page,
 *   limit; entity.BaiBaoBoxEntity), the welfare red point of a user (WELFARE_RED_POINT_URL: POST
 *   clears it).
 * - check-in: its recommended items (SIGN_IN_ITEMS_URL: total, list of entity.SignInItems), a
 *   user's beans (URL_KEDOU_COUNT: the total that her check-ins of CrazyPersonEndpoints.signDays
 *   earned; URL_KEDOU_LIST: page, page_size, one record a check-in, newest first) and her exchanges
 *   (URL_EXCHANGE_LIST: page, page_size; entity.ExchangeItem, none until put: exchanges are made on
 *   the web pages, which are not served).
 * - temple: the blessings (BLESS_INDEX: activityid, limit; the newest of the activity, today's
 *   count and first one, yesterday's biggest paid donation of CrazyPersonEndpoints.wechatOrders,
 *   the user's run of days blessing, the editor's skin) and a user's offerings shown
 *   (BLESS_SETTING: gongpin_1..3, virtue_show_flag of her blessSetting).
 * - account: the captcha page (VALIDATION_PAGE_URL; stands in for the human-check service: its
 *   button passes, answering an fkzr:// link with a token, challenge, validate and seccode kept in
 *   validations), a user's registration and login (USER_LOGIN_INFO: uid, username, when and from
 *   where she registered and last logged in, as the account keeps them).
 * - old forum: its app wall (APP_RECOMMEND: name, icon, describe, url).
 * Refusals: 1000 not logged in, 1004 no such user.
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class CrazyEditorialEndpoints {

    private static final Map<StandInServer, CrazyEditorialEndpoints> OF = new WeakHashMap<>();

    private final List<Map<String, Object>> hysgEntrances = new ArrayList<>();
    private final List<Map<String, Object>> apps = new ArrayList<>();
    private final Map<String, Object> winnerList = new LinkedHashMap<>();
    private final List<Map<String, Object>> goodComments = new ArrayList<>();
    private final Map<String, Object> upgradeLabels = new LinkedHashMap<>();
    private final List<Map<String, Object>> hormoneBooks = new ArrayList<>();
    private final Set<Integer> welfarePoints = new LinkedHashSet<>();
    private final List<Map<String, Object>> signInItems = new ArrayList<>();
    private final Map<Integer, List<Map<String, Object>>> exchanges = new LinkedHashMap<>();
    private final List<Map<String, Object>> baibaoBox = new ArrayList<>();
    private final List<Map<String, Object>> blessings = new ArrayList<>();
    private final Map<String, Object> blessSkin = new LinkedHashMap<>();
    private final Map<Integer, Map<String, Object>> blessSettings = new LinkedHashMap<>();
    private final List<Map<String, Object>> essences = new ArrayList<>();
    private final List<Map<String, Object>> guesses = new ArrayList<>();
    private final List<Map<String, Object>> postSorts = new ArrayList<>();
    private final List<Map<String, Object>> quickReplies = new ArrayList<>();
    private final List<Map<String, Object>> boardSuggestions = new ArrayList<>();
    private final Map<Integer, String> imageLimits = new LinkedHashMap<>();
    private final List<String> searchKeywords = new ArrayList<>();
    private final List<Map<String, Object>> searchTags = new ArrayList<>();
    private final List<Map<String, String>> tagClicks = new ArrayList<>();
    private final List<Map<String, Object>> validations = new ArrayList<>();
    private final List<Map<String, Object>> forumApps = new ArrayList<>();

    private CrazyEditorialEndpoints() {
    }

    private static CrazyEditorialEndpoints of(StandInServer server) {
        return OF.get(server);
    }

    /** The theme entrances of the board list (enter_pic, enter_link, enter_name, enter_content). */
    public static synchronized List<Map<String, Object>> hysgEntrances(StandInServer server) {
        return of(server).hysgEntrances;
    }

    /** The app wall (name, describe, download, icon; type if only for one type). */
    public static synchronized List<Map<String, Object>> apps(StandInServer server) {
        return of(server).apps;
    }

    /** The winner list: "page" (its html) and "last_time" (seconds, when it was put up). */
    public static synchronized Map<String, Object> winnerList(StandInServer server) {
        return of(server).winnerList;
    }

    /** The good reviews shown (store, content, username). */
    public static synchronized List<Map<String, Object>> goodComments(StandInServer server) {
        return of(server).goodComments;
    }

    /** The symptom tags: "woman" and "man", each a list of {name, mm_id}. */
    public static synchronized Map<String, Object> upgradeLabels(StandInServer server) {
        return of(server).upgradeLabels;
    }

    /** The guides of the lab reports (sort, guide, button, url). */
    public static synchronized List<Map<String, Object>> hormoneBooks(StandInServer server) {
        return of(server).hormoneBooks;
    }

    /** The users (uid) with an unread welfare red point. */
    public static synchronized Set<Integer> welfarePoints(StandInServer server) {
        return of(server).welfarePoints;
    }

    /** The check-in page's recommended items (entity.SignInItems.SignInItem). */
    public static synchronized List<Map<String, Object>> signInItems(StandInServer server) {
        return of(server).signInItems;
    }

    /** A user's exchanges, oldest first (entity.ExchangeItem). */
    public static synchronized List<Map<String, Object>> exchanges(StandInServer server, int uid) {
        return of(server).exchanges.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    /** The treasure box (id, title, subtitle, picurl, url). */
    public static synchronized List<Map<String, Object>> baibaoBox(StandInServer server) {
        return of(server).baibaoBox;
    }

    /** The temple's blessings, oldest first (content, blessid, nickname, dateline, uid, activityid). */
    public static synchronized List<Map<String, Object>> blessings(StandInServer server) {
        return of(server).blessings;
    }

    /** The temple's skin (entity.BlessAppEntity.CustomSkin), none until put. */
    public static synchronized Map<String, Object> blessSkin(StandInServer server) {
        return of(server).blessSkin;
    }

    /** The offerings a user has shown in the temple (gongpin_1..3, virtue_show_flag: 1 shown). */
    public static synchronized Map<String, Object> blessSetting(StandInServer server, int uid) {
        return of(server).blessSettings.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    /** The essence threads (tid, fid, subject, author, pic, views, replies, dateline, lastpost). */
    public static synchronized List<Map<String, Object>> essences(StandInServer server) {
        return of(server).essences;
    }

    /** The threads recommended under a thread (entity.PostGuessYouLike.Item, fid). */
    public static synchronized List<Map<String, Object>> guesses(StandInServer server) {
        return of(server).guesses;
    }

    /** The fields of the post sorts (entity.PostSort with its sortid). */
    public static synchronized List<Map<String, Object>> postSorts(StandInServer server) {
        return of(server).postSorts;
    }

    /** The quick replies (id, reply). */
    public static synchronized List<Map<String, Object>> quickReplies(StandInServer server) {
        return of(server).quickReplies;
    }

    /** The boards that may be suggested for a post (type_id, type_name, value, f_name, fid). */
    public static synchronized List<Map<String, Object>> boardSuggestions(StandInServer server) {
        return of(server).boardSuggestions;
    }

    /** The users (uid) whose group may not post pictures, with the group's title. */
    public static synchronized Map<Integer, String> imageLimits(StandInServer server) {
        return of(server).imageLimits;
    }

    /** The search's keywords. */
    public static synchronized List<String> searchKeywords(StandInServer server) {
        return of(server).searchKeywords;
    }

    /** The search's tags (tag, link). */
    public static synchronized List<Map<String, Object>> searchTags(StandInServer server) {
        return of(server).searchTags;
    }

    /** The clicks on keyword tags, as sent (with uid when logged in). */
    public static synchronized List<Map<String, String>> tagClicks(StandInServer server) {
        return of(server).tagClicks;
    }

    /** The captcha passes given out (token, challenge, validate, seccode). */
    public static synchronized List<Map<String, Object>> validations(StandInServer server) {
        return of(server).validations;
    }

    /** The old forum's app wall (name, icon, describe, url). */
    public static synchronized List<Map<String, Object>> forumApps(StandInServer server) {
        return of(server).forumApps;
    }

    static void register(final StandInServer server) {
        final CrazyEditorialEndpoints c = new CrazyEditorialEndpoints();
        synchronized (CrazyEditorialEndpoints.class) {
            OF.put(server, c);
        }
        final Store store = server.store;

        // ---------- community ----------
        server.on("/api/hysg/entrances", call -> StandInServer.ok(new ArrayList<>(c.hysgEntrances)));
        server.on("/api/upgrade/labels", call -> StandInServer.ok(new LinkedHashMap<>(c.upgradeLabels)));
        server.on("/bbs/reply/quick", call -> StandInServer.ok(new ArrayList<>(c.quickReplies)));
        // ESSENCE_LIST (fid, order, page): data {count, page, limit, list}
        server.on("/bbs/thread/essence", call -> StandInServer.ok(threadPage(c.essences, call, 20)));
        // ESSENCE_THREADS (fid): the same essence threads, those of a board's list
        server.on("/bbs/thread/essence/list", call -> StandInServer.ok(threadPage(c.essences, call, 20)));
        // GUESS_YOU_LIKE (fid, order, page, limit): data {page, limit, count, list}
        server.on("/bbs/thread/guess", call -> StandInServer.ok(threadPage(c.guesses, call, 3)));
        // SORT_LIST (sortid): the fields of that sort
        server.on("/bbs/thread/sort", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> sort : c.postSorts) {
                if (call.param("sortid").equals(String.valueOf(sort.get("sortid")))) {
                    list.add(sort);
                }
            }
            return StandInServer.ok(list);
        });
        // BOARD_CLASSIFY (title, content): the boards whose name or type the text holds
        server.on("/classify/data_center/api/classify", call -> {
            String text = call.param("title") + "\n" + call.param("content");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> board : c.boardSuggestions) {
                if (holds(text, board.get("f_name")) || holds(text, board.get("type_name"))) {
                    list.add(board);
                }
            }
            return StandInServer.ok(list);
        });
        // POST_IMAGE_LIMIT, POST_IMG_SETTING: whether the user's group may post pictures
        StandInServer.Endpoint imageLimit = call -> {
            Store.Account account = store.byToken(call.token());
            if (account == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("postimg", !c.imageLimits.containsKey(account.uid));
            data.put("grouptitle", c.imageLimits.getOrDefault(account.uid, ""));
            return StandInServer.ok(data);
        };
        server.on("/bbs/image/limit", imageLimit);
        server.on("/bbs/image/setting", imageLimit);
        // COMMUNITY_SEARCH_KEYWORDS: data {keywords: "a,b"}
        server.on("/bbs/search/keywords", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("keywords", String.join(",", c.searchKeywords));
            return StandInServer.ok(data);
        });
        server.on("/bbs/search/tags", call -> StandInServer.ok(new ArrayList<>(c.searchTags)));
        // TAG_CLICK: kept as sent
        server.on("/api/feed/tag/click", call -> {
            Map<String, String> click = new LinkedHashMap<>(call.params);
            click.remove("access_token");
            Store.Account account = store.byToken(call.token());
            if (account != null) {
                click.put("uid", String.valueOf(account.uid));
            }
            c.tagClicks.add(click);
            return StandInServer.ok(null);
        });

        // ---------- me screen ----------
        // APP_LIST (type, page, limit): the apps of the type
        server.on("/api/app/list", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> app : c.apps) {
                if (!app.containsKey("type") || String.valueOf(app.get("type")).equals(call.param("type"))) {
                    list.add(app);
                }
            }
            return StandInServer.ok(page(list, number(call.param("page"), 1), number(call.param("limit"), 20)));
        });
        server.on("/api/evaluate/good", call -> StandInServer.ok(new ArrayList<>(c.goodComments)));
        // EVALUATE_UPDATE_TIME: data {last_time} of the winner list (0 none)
        server.on("/api/evaluate/time", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("last_time", c.winnerList.getOrDefault("last_time", 0));
            return StandInServer.ok(data);
        });
        // WINNER_LIST: the page the editor put (an empty one until then)
        server.on("/api/rating/winners", call -> new Store.Upload("winners.html", "text/html; charset=utf-8",
                String.valueOf(c.winnerList.getOrDefault("page",
                        "<html><head><meta charset='utf-8'><title>中奖名单</title></head><body></body></html>"))
                        .getBytes(StandardCharsets.UTF_8)));
        server.on("/api/hormone/book", call -> StandInServer.ok(new ArrayList<>(c.hormoneBooks)));
        // BAIBAO_BOX (page, limit): a page of the box
        server.on("/api/baibao/box", call -> StandInServer.ok(
                page(c.baibaoBox, number(call.param("page"), 1), number(call.param("limit"), 20))));
        // WELFARE_RED_POINT_URL: POST clears the user's red point
        server.on("/api/welfare/point", call -> {
            Store.Account account = store.byToken(call.token());
            if (account == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            if ("POST".equals(call.method)) {
                c.welfarePoints.remove(account.uid);
            }
            return StandInServer.ok(null);
        });

        // ---------- check-in ----------
        server.on("/api/sign/items", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", c.signInItems.size());
            data.put("list", new ArrayList<>(c.signInItems));
            return StandInServer.ok(data);
        });
        // URL_KEDOU_COUNT: data {uid, kedou} the user's check-ins earned
        server.on("/api/kedou/count", call -> {
            Store.Account account = store.byToken(call.token());
            if (account == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            int kedou = 0;
            for (Map<String, Object> record : kedouRecords(server, account.uid)) {
                kedou += (Integer) record.get("kedou");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("uid", account.uid);
            data.put("kedou", kedou);
            return StandInServer.ok(data);
        });
        // URL_KEDOU_LIST (page, page_size): data {total, list}, newest first
        server.on("/api/kedou/list", call -> {
            Store.Account account = store.byToken(call.token());
            if (account == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            List<Map<String, Object>> records = kedouRecords(server, account.uid);
            java.util.Collections.reverse(records);
            return StandInServer.ok(totalPage(records, call));
        });
        // URL_EXCHANGE_LIST (page, page_size): data {total, list}, newest first
        server.on("/api/exchange/list", call -> {
            Store.Account account = store.byToken(call.token());
            if (account == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            List<Map<String, Object>> list = new ArrayList<>(exchanges(server, account.uid));
            java.util.Collections.reverse(list);
            return StandInServer.ok(totalPage(list, call));
        });

        // ---------- temple ----------
        // BLESS_INDEX (activityid, limit): entity.BlessAppEntity
        server.on("/api/bless/index", call -> {
            Store.Account account = store.byToken(call.token());
            java.time.ZoneId zone = java.time.ZoneId.systemDefault();
            java.time.LocalDate today = java.time.LocalDate.now(zone);
            List<Map<String, Object>> list = new ArrayList<>();
            Map<String, Object> first = null;
            int todayCount = 0;
            java.util.TreeSet<java.time.LocalDate> mine = new java.util.TreeSet<>();
            for (Map<String, Object> blessing : c.blessings) {
                if (!call.param("activityid").equals(String.valueOf(blessing.getOrDefault("activityid", "")))) {
                    continue;
                }
                list.add(0, blessing);
                java.time.LocalDate day = java.time.Instant.ofEpochSecond(number(String.valueOf(blessing.get("dateline")), 0))
                        .atZone(zone).toLocalDate();
                if (day.equals(today)) {
                    todayCount++;
                    first = first == null ? blessing : first;
                }
                if (account != null && String.valueOf(account.uid).equals(String.valueOf(blessing.get("uid")))) {
                    mine.add(day);
                }
            }
            int series = 0;
            for (java.time.LocalDate d = mine.contains(today) ? today : today.minusDays(1); mine.contains(d); d = d.minusDays(1)) {
                series++;
            }
            Map<String, Object> virtue = null;
            for (Map<String, Object> order : CrazyPersonEndpoints.wechatOrders(server)) {
                int fee = order.get("money") instanceof Number ? ((Number) order.get("money")).intValue() : 0;
                if (Boolean.TRUE.equals(order.get("paid"))
                        && call.param("activityid").equals(String.valueOf(order.get("activity_id")))
                        && java.time.Instant.ofEpochSecond(((Number) order.get("dateline")).longValue()).atZone(zone)
                        .toLocalDate().equals(today.minusDays(1))
                        && (virtue == null || fee > (Integer) virtue.get("total_fee"))) {
                    virtue = new LinkedHashMap<>();
                    virtue.put("nickname", order.get("nickname"));
                    virtue.put("total_fee", fee);
                }
            }
            Map<String, Object> firsts = new LinkedHashMap<>();
            firsts.put("virtue", virtue);
            if (first != null) {
                Map<String, Object> bless = new LinkedHashMap<>();
                bless.put("nickname", first.get("nickname"));
                firsts.put("bless", bless);
            }
            Map<String, Object> run = new LinkedHashMap<>();
            run.put("series_day", series);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", new ArrayList<>(list.subList(0, Math.min(list.size(), number(call.param("limit"), 20)))));
            data.put("first", firsts);
            data.put("today_count", todayCount);
            data.put("bless", run);
            data.put("skin", c.blessSkin.isEmpty() ? null : new LinkedHashMap<>(c.blessSkin));
            return StandInServer.ok(data);
        });
        // BLESS_SETTING: the user's offerings shown
        server.on("/api/bless/setting", call -> {
            Store.Account account = store.byToken(call.token());
            if (account == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            return StandInServer.ok(new LinkedHashMap<>(blessSetting(server, account.uid)));
        });

        // ---------- account ----------
        // VALIDATION_PAGE_URL: the captcha page; its button passes with a new pass
        server.on("/account/validation/page", call -> {
            Map<String, Object> pass = new LinkedHashMap<>();
            pass.put("type", "ValidateSuccess");
            pass.put("token", store.randomHex(16));
            pass.put("challenge", store.randomHex(16));
            pass.put("validate", store.randomHex(16));
            pass.put("seccode", store.randomHex(16));
            c.validations.add(pass);
            String json = new com.google.gson.Gson().toJson(pass);
            String page = "<html><head><meta charset='utf-8'><title>验证</title></head><body>"
                    + "<button onclick=\"location.href='fkzr://'+encodeURIComponent('" + json.replace("\"", "&quot;")
                    + "')\">验证</button></body></html>";
            return new Store.Upload("page.html", "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        });
        // USER_LOGIN_INFO (uid): entity.UserLoginInfo
        server.on("/api/user/login/info", call -> {
            Store.Account user = store.accounts.get(number(call.param("uid"), 0));
            if (user == null) {
                return StandInServer.error(AccountEndpoints.NO_SUCH_USER, "用户不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("uid", user.uid);
            data.put("username", user.username);
            data.put("regdate", CrazyCommunityEndpoints.readable(user.regdate));
            data.put("regip", user.regip);
            data.put("lastvisit", user.lastvisit == 0 ? "" : CrazyCommunityEndpoints.readable(user.lastvisit));
            data.put("lastip", user.lastip);
            return StandInServer.ok(data);
        });

        // ---------- old forum ----------
        server.on("/forum-common/bbs2/ad_app.json", call -> StandInServer.ok(new ArrayList<>(c.forumApps)));
    }

    /** A page of threads of the asked fid (0 any), the biggest of the order's key first. */
    private static Map<String, Object> threadPage(List<Map<String, Object>> all, StandInServer.Call call, int limit) {
        final String key = new String[]{"lastpost", "lastpost", "views", "replies", "dateline"}[
                Math.max(0, Math.min(4, number(call.param("order"), 1)))];
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> thread : all) {
            if (number(call.param("fid"), 0) == 0 || call.param("fid").equals(String.valueOf(thread.get("fid")))) {
                list.add(thread);
            }
        }
        list.sort(Comparator.comparingLong((Map<String, Object> t) -> -(long) number(String.valueOf(t.get(key)), 0)));
        int page = Math.max(1, number(call.param("page"), 1));
        limit = number(call.param("limit"), limit);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", list.size());
        data.put("page", page);
        data.put("limit", limit);
        data.put("list", page(list, page, limit));
        return data;
    }

    /** data {total, list} of page (page, page_size). */
    private static Map<String, Object> totalPage(List<Map<String, Object>> all, StandInServer.Call call) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", all.size());
        data.put("list", page(all, Math.max(1, number(call.param("page"), 1)), number(call.param("page_size"), 20)));
        return data;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, int page, int limit) {
        int from = Math.min(all.size(), Math.max(0, (page - 1) * limit));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    /**
     * One bean record a check-in (CrazyPersonEndpoints.signDays), oldest first: KEDOU_PER_SIGN
     * times the week of its run of days.
     */
    private static List<Map<String, Object>> kedouRecords(StandInServer server, int uid) {
        List<Map<String, Object>> records = new ArrayList<>();
        int series = 0;
        java.time.LocalDate previous = null;
        for (java.time.LocalDate d : new ArrayList<>(CrazyPersonEndpoints.signDays(server, uid))) {
            series = previous != null && previous.plusDays(1).equals(d) ? series + 1 : 1;
            previous = d;
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("id", String.valueOf(records.size() + 1));
            record.put("uid", String.valueOf(uid));
            record.put("type", "sign");
            record.put("kedou", CrazyPersonEndpoints.KEDOU_PER_SIGN * ((series - 1) / 7 + 1));
            record.put("detail", "签到");
            record.put("dateline", d.atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond());
            records.add(record);
        }
        return records;
    }

    private static boolean holds(String text, Object name) {
        return name != null && String.valueOf(name).length() > 0 && text.contains(String.valueOf(name));
    }

    private static int number(String value, int otherwise) {
        return value != null && value.matches("-?\\d+") ? Integer.parseInt(value) : otherwise;
    }
}
