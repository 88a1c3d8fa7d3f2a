/*
 * Stand-in server (see StandInServer): more of the crazy program's api and bbs hosts. The daily
 * feed (FEED_FLOW: date, a day's first second) is the community threads sent that day, in the slot
 * of their hour (time_7 before noon, time_12 before six, time_18 after); the daily picks
 * (DAILY_PUSH_LIST: type 0 preparing, 1 pregnant; page, page_size) are the threads an editor put
 * in picks(server) with their type. A user's claim of the pregnancy gift pack (PREGNANT_GIFT_DATA:
 * PUT keeps name, phone, address, province, city, due date and report picture; GET lists it).
 * The clinic tab (CLINIC_DATA_URL) is the page an editor put in clinic(server): its shortcuts
 * (top), sections and their lists (entity.Clinic.DataEntity).
 * An event is a thread (special 4) whose "activity" (entity.PostActivity with the sign-up form's
 * fieldids) an organiser set; ACTIVITY_APPLY GET (tid) gives it with is_apply, POST signs the user
 * up with every field filled (kept in applications(server)), PUT cancels.
 * Follows between users (FOLLOW: POST uid follows, DELETE uid unfollows; FOLLOW_USER: POST uid
 * follows) are kept in follows(server), and of experts' columns (FOLLOW POST type 1, cid) in columnFollows;
 * MASTER_RECOMMEND_LIST lists the authors one does not follow; another user's profile (USER_INFO with uid, see otherUser) tells the counts and
 * the relation (0 none, 1 a fan, 2 followed, 3 each other) and the likes her threads and replies got.
 * The library of the experts' tab is the books an editor put in books(server) (id, title, cover,
 * chapters, intro, is_top, content: chapter, text, share, share_url): BOOKS (is_top) and
 * BOOK_LIST list them with their chapter titles, LESSON_BOOK_DETAIL (id) gives one with its text.
 * The experts recommended to follow (RECOMMEND_DOCTORS) are those an editor put in doctors(server) whose columns the user does not follow;
 * their articles (SCIENCE_HALL: type 1 preparing, 2 pregnant; page of 10) are those an editor put
 * in hall(server) (entity.ScienceHallEntity.Item with its type), newest first.
 * A user's reward balance (WITHDRAW_URL GET, entity.WithdrawInfo) is what the paid rewards to her
 * threads brought (CrazyCommunityEndpoints.rewards, in fen).
 * The shop's home (STORE_HOME) is the page an editor put in store(server): categories (top),
 * brand zones (zhuanti_list) and flash-sale categories (category), entity.StoreHomeItem.
 * The sisters feed (SISTER_FEED_LIST: page) is the threads of the users one follows, newest first,
 * headed by her follow count and the other authors she does not follow yet (BBS_SISTER_POINT: 1 when
 * one of them sent a thread after "date"); FOLLOW_URL / FANS_URL
 * (uid, page, page_size) list whom a user follows / her fans (entity.Follows, relation as seen by
 * the caller); USER_POSTS (uid, limit, page) a user's threads (entity.MyPost, with their forum); CONVERSATION (uid)
 * the other side of a chat with a user.
 * An image captcha (IMG_VERIFICATION_CODE: a token, its code kept in captchas(server); the image at
 * IMAGE_VERIFY_CODE_URL / VERIFY_CODE_IMAGE / VALIDATE_IMG_URL with that token draws the digits) guards every SMS code:
 * BIND_MOBILE PUT (mobile, token, code) and WITHDRAW_URL PUT (token, code: to the bound mobile) send
 * one (kept in store.smsCodes by mobile); BIND_MOBILE DELETE (the bound mobile and its SMS code;
 * with none bound, it binds the mobile of the SMS code) answers an update_code (store.crazyUpdateCodes), POST (mobile, idstring; with that update_code
 * when one is bound already) binds the mobile (mobiles(server)), GET gives it. WITHDRAW_URL POST
 * (amount in fen, idstring: the SMS code) takes a withdrawal from the balance (withdrawals(server), status 1 until the user confirms receipt);
 * WITHDRAW_RECORD_URL GET (page, limit) lists them, POST (id) gives one's status.
 * Refusals: 110 an empty field, 1000 not logged in, 1004 no such clinic page, event, user or book,
 * 1020 a wrong or used code, 1021 no bound mobile, 1022 more than the balance.
 */
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class CrazyExtraEndpoints {

    private static final Map<StandInServer, CrazyExtraEndpoints> OF = new WeakHashMap<>();

    /** Daily picks: tid and type (0 preparing, 1 pregnant). */
    private final List<int[]> picks = new ArrayList<>();

    /** Gift pack claims by uid. */
    private final Map<Integer, Map<String, Object>> giftClaims = new LinkedHashMap<>();

    /** The clinic page (top, section, health, problem, tag, service, shiguan, slogan). */
    private final Map<String, Object> clinic = new LinkedHashMap<>();

    /** Sign-ups to events: tid, uid and the form's values. */
    private final List<Map<String, Object>> applications = new ArrayList<>();

    /** Follows: {follower uid, followed uid}. */
    private final List<int[]> follows = new ArrayList<>();

    /** Follows of experts' columns, "uid:cid". */
    private final List<String> columnFollows = new ArrayList<>();

    /** The library's books. */
    private final List<Map<String, Object>> books = new ArrayList<>();

    /** Recommended experts (entity.RecommendDoctor: cid, name, intro, pic). */
    private final List<Map<String, Object>> doctors = new ArrayList<>();

    /** The experts' articles (entity.ScienceHallEntity.Item and type). */
    private final List<Map<String, Object>> hall = new ArrayList<>();

    /** The shop's home page. */
    private final Map<String, Object> store = new LinkedHashMap<>();

    /** Image captchas: token and code. */
    private final Map<String, String> captchas = new LinkedHashMap<>();

    /** Bound mobiles by uid. */
    private final Map<Integer, String> mobiles = new LinkedHashMap<>();

    /** Withdrawals (entity.WithDrawList.WithDrawItem and uid). */
    private final List<Map<String, Object>> withdrawals = new ArrayList<>();

    private CrazyExtraEndpoints() {
    }

    /** The image captchas issued, token to code. */
    public static synchronized Map<String, String> captchas(StandInServer server) {
        return OF.get(server).captchas;
    }

    /** The bound mobiles by uid. */
    public static synchronized Map<Integer, String> mobiles(StandInServer server) {
        return OF.get(server).mobiles;
    }

    /** The withdrawals taken. */
    public static synchronized List<Map<String, Object>> withdrawals(StandInServer server) {
        return OF.get(server).withdrawals;
    }

    /** The daily picks of a server, each {tid, type}; none until an editor (a test) puts one. */
    public static synchronized List<int[]> picks(StandInServer server) {
        return OF.get(server).picks;
    }

    /** The gift pack claims by uid. */
    public static synchronized Map<Integer, Map<String, Object>> giftClaims(StandInServer server) {
        return OF.get(server).giftClaims;
    }

    /** The clinic page of a server, empty until an editor (a test) fills it. */
    public static synchronized Map<String, Object> clinic(StandInServer server) {
        return OF.get(server).clinic;
    }

    /** The sign-ups to events of a server (tid, uid, then the values by fieldid). */
    public static synchronized List<Map<String, Object>> applications(StandInServer server) {
        return OF.get(server).applications;
    }

    /** The follows of a server, each {follower, followed}. */
    public static synchronized List<int[]> follows(StandInServer server) {
        return OF.get(server).follows;
    }

    /** The profile of the account uid as the user me sees it (entity.OtherUserInfo), or null. */
    static Map<String, Object> otherUser(StandInServer server, Store.Account me, String uid) {
        Store.Account other = uid.matches("[0-9]+") ? server.store.accounts.get(Integer.parseInt(uid)) : null;
        if (other == null) {
            return null;
        }
        CrazyExtraEndpoints c = OF.get(server);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", other.uid);
        user.put("username", other.username);
        user.put("cuid", other.cuid());
        user.put("follow_count", c.count(other.uid, 0));
        user.put("fans_count", c.count(other.uid, 1));
        user.put("praise_count", CrazyCommunityEndpoints.likes(server, other.uid));
        user.put("medal", server.store.crazyMedals.getOrDefault(other.uid, new ArrayList<>()));
        user.put("relation", (c.follows(other.uid, me.uid) ? 1 : 0) + (c.follows(me.uid, other.uid) ? 2 : 0));
        return user;
    }

    private boolean follows(int follower, int followed) {
        for (int[] follow : follows) {
            if (follow[0] == follower && follow[1] == followed) {
                return true;
            }
        }
        return false;
    }

    private int count(int uid, int side) {
        int n = 0;
        for (int[] follow : follows) {
            n += follow[side] == uid ? 1 : 0;
        }
        return n;
    }

    /** The books of a server, none until an editor (a test) puts one. */
    public static synchronized List<Map<String, Object>> books(StandInServer server) {
        return OF.get(server).books;
    }

    private Map<String, Object> shelf(StandInServer.Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> book : books) {
            if (!call.has("is_top") || call.param("is_top").equals(String.valueOf(book.get("is_top")))) {
                Map<String, Object> listed = new LinkedHashMap<>(book);
                listed.put("type", "book");
                List<Map<String, Object>> titles = new ArrayList<>();
                for (Map<String, Object> chapter : (List<Map<String, Object>>) book.get("content")) {
                    titles.add(java.util.Collections.singletonMap("chapter", chapter.get("chapter")));
                }
                listed.put("content", titles);
                listed.put("chapters", titles.size());
                list.add(listed);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return StandInServer.ok(data);
    }

    /** The recommended experts of a server, none until an editor (a test) puts one. */
    public static synchronized List<Map<String, Object>> doctors(StandInServer server) {
        return OF.get(server).doctors;
    }

    /** The experts' articles of a server, none until an editor (a test) puts one. */
    public static synchronized List<Map<String, Object>> hall(StandInServer server) {
        return OF.get(server).hall;
    }

    /** The shop's home page of a server, empty until an editor (a test) fills it. */
    public static synchronized Map<String, Object> store(StandInServer server) {
        return OF.get(server).store;
    }

    static void register(final StandInServer server) {
        final CrazyExtraEndpoints c = new CrazyExtraEndpoints();
        synchronized (CrazyExtraEndpoints.class) {
            OF.put(server, c);
        }

        // FEED_FLOW (date): the threads of the day by slot (entity.FeedFlowEntity)
        server.on("/api/feed/flow", call -> {
            long day = call.has("date") ? Long.parseLong(call.param("date")) : 0;
            Map<String, Object> flow = new LinkedHashMap<>();
            for (String slot : new String[]{"time_7", "time_12", "time_18"}) {
                flow.put(slot, new ArrayList<>());
            }
            for (Map<String, Object> thread : CrazyCommunityEndpoints.threads(server)) {
                long hour = (((Number) thread.get("timestamp")).longValue() - day) / 3600;
                if (hour < 0 || hour >= 24) {
                    continue;
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("title", thread.get("subject"));
                item.put("sub_title", thread.get("message"));
                item.put("uid", thread.get("authorid"));
                item.put("username", thread.get("author"));
                item.put("view_count", thread.getOrDefault("views", 0));
                item.put("category", 1);
                item.put("tid_url", "fkzr://post?tid=" + thread.get("tid"));
                item.put("date", thread.get("timestamp"));
                ((List<Object>) flow.get(hour < 12 ? "time_7" : hour < 18 ? "time_12" : "time_18")).add(0, item);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("feedflow", flow);
            data.put("textad", new ArrayList<>());
            return StandInServer.ok(data);
        });

        // DAILY_PUSH_LIST (type, page, page_size): the picked threads (entity.DailyPushMessage)
        server.on("/api/push/daily", call -> {
            int size = call.has("page_size") ? Integer.parseInt(call.param("page_size")) : 10;
            int page = call.has("page") ? Integer.parseInt(call.param("page")) : 1;
            List<Map<String, Object>> list = new ArrayList<>();
            for (int[] pick : c.picks) {
                Map<String, Object> thread = thread(server, pick[0]);
                if (thread == null || !String.valueOf(pick[1]).equals(call.param("type"))) {
                    continue;
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", String.valueOf(pick[0]));
                item.put("types", 1);
                item.put("tid", thread.get("tid"));
                item.put("fid", thread.get("fid"));
                item.put("title", thread.get("subject"));
                item.put("content", thread.get("message"));
                item.put("author", thread.get("author"));
                item.put("authorid", thread.get("authorid"));
                item.put("views", thread.getOrDefault("views", 0));
                list.add(item);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size)));
            return StandInServer.ok(data);
        });

        // PREGNANT_GIFT_DATA: GET the user's claim (a list of none or one), PUT it
        server.on("/api/gift/data", call -> claim(server.store, c, call));

        // ACTIVITY_APPLY: GET the event's form, POST sign up, PUT cancel
        server.on("/bbs/thread/apply", call -> {
            Store.Account account = server.store.byToken(call.token());
            if (account == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            Map<String, Object> thread = thread(server, call.param("tid"));
            Map<String, Object> event = thread == null ? null : (Map<String, Object>) thread.get("activity");
            if (event == null) {
                return StandInServer.error(AccountEndpoints.NO_SUCH_USER, "活动不存在");
            }
            Map<String, Object> mine = null;
            for (Map<String, Object> application : c.applications) {
                if (application.get("uid").equals(account.uid) && application.get("tid").equals(thread.get("tid"))) {
                    mine = application;
                }
            }
            if (call.method.equals("GET")) {
                Map<String, Object> form = new LinkedHashMap<>(event);
                form.put("tid", thread.get("tid"));
                form.put("is_apply", mine == null ? 0 : 1);
                return StandInServer.ok(form);
            }
            if (call.method.equals("PUT")) {
                c.applications.remove(mine);
                return StandInServer.ok(null);
            }
            Map<String, Object> application = new LinkedHashMap<>();
            application.put("tid", thread.get("tid"));
            application.put("uid", account.uid);
            for (Map<String, Object> field : (List<Map<String, Object>>) event.get("fieldids")) {
                if (!call.has(String.valueOf(field.get("fieldid")))) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, field.get("title") + "不能为空");
                }
                application.put(String.valueOf(field.get("fieldid")), call.param(String.valueOf(field.get("fieldid"))));
            }
            application.put("message", call.param("message"));
            if (mine == null) {
                c.applications.add(application);
            }
            return StandInServer.ok(null);
        });

        // FOLLOW (uid): POST follows the user, DELETE unfollows; (type 1, cid: comma-joined) POST follows
        // those experts' columns; FOLLOW_USER (the sisters tab): POST follows
        StandInServer.Endpoint followUser = call -> {
            Store.Account account = server.store.byToken(call.token());
            if (account == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            if ("1".equals(call.param("type"))) {
                for (String cid : call.param("cid").split(",")) {
                    if (!c.columnFollows.contains(account.uid + ":" + cid)) {
                        c.columnFollows.add(account.uid + ":" + cid);
                    }
                }
                return StandInServer.ok(null);
            }
            Map<String, Object> other = otherUser(server, account, call.param("uid"));
            if (other == null || other.get("uid").equals(account.uid)) {
                return StandInServer.error(AccountEndpoints.NO_SUCH_USER, "用户不存在");
            }
            int uid = (Integer) other.get("uid");
            c.follows.removeIf(follow -> follow[0] == account.uid && follow[1] == uid);
            if (!call.method.equals("DELETE")) {
                c.follows.add(new int[]{account.uid, uid});
            }
            return StandInServer.ok(null);
        };
        server.on("/bbs/follow", followUser);
        server.on("/bbs/follow/user", followUser);

        // BOOKS (is_top, limit), BOOK_LIST (page): the library; LESSON_BOOK_DETAIL (id): one book's text
        server.on("/api/books", call -> c.shelf(call));
        server.on("/api/books/list", call -> c.shelf(call));
        server.on("/api/books/lesson", call -> {
            for (Map<String, Object> book : c.books) {
                if (String.valueOf(book.get("id")).equals(call.param("id"))) {
                    return StandInServer.ok(book);
                }
            }
            return StandInServer.error(AccountEndpoints.NO_SUCH_USER, "书不存在");
        });

        // RECOMMEND_DOCTORS: the experts whose columns the user does not follow yet
        server.on("/api/doctor/recommend", call -> {
            Store.Account account = server.store.byToken(call.token());
            List<Map<String, Object>> others = new ArrayList<>(c.doctors);
            others.removeIf(doctor -> account != null && c.columnFollows.contains(account.uid + ":" + doctor.get("cid")));
            return StandInServer.ok(others);
        });

        // WITHDRAW_URL GET: the user's balance; PUT (token, code) sends an SMS code; POST (amount, idstring) withdraws
        server.on("/api/withdraw", call -> {
            Store.Account account = server.store.byToken(call.token());
            if (account == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            long remain = remain(server, account);
            String nickname = "";
            for (Map.Entry<String, String> bound : account.thirdParty.entrySet()) {
                nickname = bound.getKey().startsWith("wechat:") ? bound.getValue() : nickname;
            }
            String mobile = c.mobiles.getOrDefault(account.uid, "");
            if (call.method.equals("PUT")) {
                return mobile.isEmpty() ? StandInServer.error(NO_MOBILE, "请先绑定手机号") : c.sendSms(server.store, call, mobile);
            }
            if (call.method.equals("POST")) {
                if (!call.has("amount") || !call.has("idstring")) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "请输入金额和验证码");
                }
                if (mobile.isEmpty() || !call.param("idstring").equals(server.store.smsCodes.get(mobile))) {
                    return StandInServer.error(WRONG_CODE, "验证码错误");
                }
                int amount = Integer.parseInt(call.param("amount"));
                if (amount <= 0 || amount > remain) {
                    return StandInServer.error(OVER_BALANCE, "余额不足");
                }
                server.store.smsCodes.remove(mobile);
                Map<String, Object> withdrawal = new LinkedHashMap<>();
                withdrawal.put("id", String.valueOf(c.withdrawals.size() + 1));
                withdrawal.put("uid", account.uid);
                withdrawal.put("mobile", mobile);
                withdrawal.put("wx_nickname", nickname);
                withdrawal.put("amount", amount);
                withdrawal.put("status", 1);
                withdrawal.put("create_time", (int) (System.currentTimeMillis() / 1000));
                c.withdrawals.add(withdrawal);
                return StandInServer.ok(withdrawal);
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("uid", account.uid);
            info.put("username", account.username);
            info.put("wx_nickname", nickname);
            info.put("mobile", mobile);
            info.put("remain_amount", remain);
            return StandInServer.ok(info);
        });

        // WITHDRAW_RECORD_URL: GET (page, limit) the user's withdrawals, newest first; POST (id) one's status
        server.on("/api/withdraw/record", call -> {
            Store.Account account = server.store.byToken(call.token());
            if (account == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> withdrawal : c.withdrawals) {
                if (withdrawal.get("uid").equals(account.uid)) {
                    list.add(0, withdrawal);
                }
            }
            if (call.method.equals("POST")) {
                for (Map<String, Object> withdrawal : list) {
                    if (withdrawal.get("id").equals(call.param("id"))) {
                        return StandInServer.ok(java.util.Collections.singletonMap("status", withdrawal.get("status")));
                    }
                }
                return StandInServer.error(AccountEndpoints.NO_SUCH_USER, "记录不存在");
            }
            int limit = call.has("limit") ? Integer.parseInt(call.param("limit")) : 10;
            int page = call.has("page") ? Integer.parseInt(call.param("page")) : 1;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("count", list.size());
            data.put("list", new ArrayList<>(list.subList(Math.min(list.size(), (page - 1) * limit), Math.min(list.size(), page * limit))));
            data.put("limit", limit);
            data.put("page", page);
            return StandInServer.ok(data);
        });

        // IMG_VERIFICATION_CODE: a new image captcha's token; its image (token) at three paths
        server.on("/account/verify/code", call -> {
            String token = server.store.randomHex(8);
            c.captchas.put(token, String.valueOf(1000 + Integer.parseInt(server.store.randomHex(2), 16) * 35 % 9000));
            return StandInServer.ok(java.util.Collections.singletonMap("token", token));
        });
        server.on("/account/verify/withdraw/image", call -> c.captchaImage(call.param("token")));
        server.on("/account/verify/image", call -> c.captchaImage(call.param("token")));
        server.on("/account/validation/image", call -> c.captchaImage(call.param("token")));

        // BIND_MOBILE: GET the bound mobile, PUT (mobile, token, code) sends an SMS code, DELETE
        // (headers mobile, idstring) checks the bound mobile (binds it if none is) and answers an update_code, POST
        // (mobile, idstring, and to change a bound one that update_code) binds
        server.on("/account/mobile", call -> {
            Store.Account account = server.store.byToken(call.token());
            if (account == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            if (call.method.equals("DELETE")) {
                for (String key : new String[]{"mobile", "idstring"}) {
                    if (call.headers.containsKey(key)) {
                        call.params.put(key, call.headers.get(key));
                    }
                }
            }
            String mobile = call.param("mobile");
            if (call.method.equals("GET")) {
                return StandInServer.ok(java.util.Collections.singletonMap("mobile", c.mobiles.getOrDefault(account.uid, "")));
            }
            if (mobile == null || mobile.isEmpty()) {
                return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "请输入手机号");
            }
            if (call.method.equals("PUT")) {
                return c.sendSms(server.store, call, mobile);
            }
            if (call.method.equals("DELETE") && c.mobiles.containsKey(account.uid) && !mobile.equals(c.mobiles.get(account.uid))) {
                return StandInServer.error(WRONG_CODE, "不是绑定的手机号");
            }
            if (call.method.equals("POST") && c.mobiles.containsKey(account.uid)
                    && !call.param("update_code").equals(server.store.crazyUpdateCodes.get(account.uid))) {
                return StandInServer.error(WRONG_CODE, "请先验证原手机号");
            }
            if (!String.valueOf(call.param("idstring")).equals(server.store.smsCodes.get(mobile))) {
                return StandInServer.error(WRONG_CODE, "验证码错误");
            }
            server.store.smsCodes.remove(mobile);
            if (call.method.equals("DELETE")) {
                c.mobiles.putIfAbsent(account.uid, mobile); // none bound yet: the checked one becomes hers
                server.store.crazyUpdateCodes.put(account.uid, server.store.randomHex(8));
                return StandInServer.ok(java.util.Collections.singletonMap("update_code", server.store.crazyUpdateCodes.get(account.uid)));
            }
            server.store.crazyUpdateCodes.remove(account.uid);
            c.mobiles.put(account.uid, mobile);
            return StandInServer.ok(null);
        });

        // SISTER_FEED_LIST (page): the threads of the users followed, newest first
        server.on("/bbs/thread/sister", call -> {
            Store.Account account = server.store.byToken(call.token());
            if (account == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            List<Map<String, Object>> feed = new ArrayList<>();
            List<Map<String, Object>> others = new ArrayList<>();
            List<Object> seen = new ArrayList<>();
            for (Map<String, Object> thread : CrazyCommunityEndpoints.threads(server)) {
                int author = (Integer) thread.get("authorid");
                if (c.follows(account.uid, author)) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("tid", thread.get("tid"));
                    item.put("fid", thread.get("fid"));
                    item.put("uid", author);
                    item.put("username", thread.get("author"));
                    item.put("title", thread.get("subject"));
                    item.put("sub_title", thread.get("message"));
                    item.put("view_count", thread.getOrDefault("views", 0));
                    item.put("follow", true);
                    item.put("type", 1);
                    feed.add(0, item);
                } else if (author != account.uid && !seen.contains(author)) {
                    seen.add(author);
                    Map<String, Object> user = new LinkedHashMap<>();
                    user.put("uid", author);
                    user.put("username", thread.get("author"));
                    others.add(user);
                }
            }
            int page = call.has("page") ? Integer.parseInt(call.param("page")) : 1;
            Map<String, Object> master = new LinkedHashMap<>();
            master.put("follow_count", c.count(account.uid, 0));
            master.put("user_list", others);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("feedflow", new ArrayList<>(feed.subList(Math.min(feed.size(), (page - 1) * 10), Math.min(feed.size(), page * 10))));
            data.put("master_list", master);
            return StandInServer.ok(data);
        });

        // MASTER_RECOMMEND_LIST: the authors of threads the user does not follow yet (data.user_list)
        server.on("/bbs/thread/master", call -> {
            Store.Account account = server.store.byToken(call.token());
            if (account == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            List<Map<String, Object>> others = new ArrayList<>();
            List<Object> seen = new ArrayList<>();
            for (Map<String, Object> thread : CrazyCommunityEndpoints.threads(server)) {
                int author = (Integer) thread.get("authorid");
                if (author != account.uid && !c.follows(account.uid, author) && !seen.contains(author)) {
                    seen.add(author);
                    Map<String, Object> user = new LinkedHashMap<>();
                    user.put("uid", author);
                    user.put("username", thread.get("author"));
                    others.add(user);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("user_list", others);
            return StandInServer.ok(data);
        });

        // BBS_SISTER_POINT (date, seconds): point 1 when someone the user follows sent a thread after it
        server.on("/bbs/thread/sister/point", call -> {
            Store.Account account = server.store.byToken(call.token());
            if (account == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            long date = call.param("date").matches("\\d+") ? Long.parseLong(call.param("date")) : 0;
            int point = 0;
            for (Map<String, Object> thread : CrazyCommunityEndpoints.threads(server)) {
                if (c.follows(account.uid, (Integer) thread.get("authorid"))
                        && Long.parseLong(String.valueOf(thread.get("dateline"))) > date) {
                    point = 1;
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("point", point);
            return StandInServer.ok(data);
        });

        // FOLLOW_URL, FANS_URL (uid, page, page_size): whom the user follows, her fans
        server.on("/bbs/follow/list", call -> c.followList(server, call, 0));
        server.on("/bbs/follow/fans", call -> c.followList(server, call, 1));

        // USER_POSTS (uid, limit, page): the user's threads, newest first
        server.on("/bbs/user/posts", call -> {
            int limit = call.has("limit") ? Integer.parseInt(call.param("limit")) : 10;
            int page = call.has("page") ? Integer.parseInt(call.param("page")) : 1;
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> thread : CrazyCommunityEndpoints.threads(server)) {
                if (String.valueOf(thread.get("authorid")).equals(call.param("uid"))) {
                    Map<String, Object> post = new LinkedHashMap<>();
                    for (String key : new String[]{"tid", "fid", "typeid", "authorid", "author", "subject", "message", "dateline"}) {
                        post.put(key, thread.get(key));
                    }
                    post.put("views", thread.getOrDefault("views", 0));
                    post.put("fname", CrazyCommunityEndpoints.forum(server, thread.get("fid")));
                    list.add(0, post);
                }
            }
            return StandInServer.ok(new ArrayList<>(list.subList(Math.min(list.size(), (page - 1) * limit), Math.min(list.size(), page * limit))));
        });

        // CONVERSATION (uid): the other side of a chat with that user
        server.on("/api/message/conversation", call -> {
            Store.Account account = server.store.byToken(call.token());
            if (account == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            Map<String, Object> other = otherUser(server, account, String.valueOf(call.param("uid")));
            return other == null ? StandInServer.error(AccountEndpoints.NO_SUCH_USER, "用户不存在") : StandInServer.ok(other);
        });

        // SCIENCE_HALL (type, page): the experts' articles for the stage
        server.on("/api/science/hall", call -> {
            int page = call.has("page") ? Integer.parseInt(call.param("page")) : 1;
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> article : c.hall) {
                if (String.valueOf(article.get("type")).equals(call.param("type"))) {
                    list.add(0, article);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", new ArrayList<>(list.subList(Math.min(list.size(), (page - 1) * 10), Math.min(list.size(), page * 10))));
            return StandInServer.ok(data);
        });

        // STORE_HOME: the shop's home page
        server.on("/api/store/home", call -> StandInServer.ok(c.store));

        // CLINIC_DATA_URL: the clinic page
        server.on("/api/clinic/data", call -> c.clinic.isEmpty() ? StandInServer.error(AccountEndpoints.NO_SUCH_USER, "暂无内容")
                : StandInServer.ok(c.clinic));
    }

    static final int WRONG_CODE = 1020;
    static final int NO_MOBILE = 1021;
    static final int OVER_BALANCE = 1022;

    /** Checks the image captcha (token, code; each used once) and sends an SMS code to the mobile. */
    private Map<String, Object> sendSms(Store store, StandInServer.Call call, String mobile) {
        String code = call.has("token") ? captchas.remove(call.param("token")) : null;
        if (code == null || !code.equals(call.param("code"))) {
            return StandInServer.error(WRONG_CODE, "图片验证码错误");
        }
        store.smsCodes.put(mobile, String.valueOf(100000 + Integer.parseInt(store.randomHex(2), 16) * 3517 % 900000));
        return StandInServer.ok(null);
    }

    /** The captcha's digits drawn as seven-segment figures on a PNG. */
    private Object captchaImage(String token) {
        String code = token == null ? null : captchas.get(token);
        if (code == null) {
            return null;
        }
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(20 * code.length() + 8, 36, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(java.awt.Color.DARK_GRAY);
        // segments a b c d e f g of 0-9
        int[] digits = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};
        int[][] rects = {{2, 0, 10, 2}, {12, 2, 2, 12}, {12, 16, 2, 12}, {2, 28, 10, 2}, {0, 16, 2, 12}, {0, 2, 2, 12}, {2, 14, 10, 2}};
        for (int i = 0; i < code.length(); i++) {
            for (int seg = 0; seg < 7; seg++) {
                if ((digits[code.charAt(i) - '0'] >> seg & 1) == 1) {
                    g.fillRect(6 + 20 * i + rects[seg][0], 3 + rects[seg][1], rects[seg][2], rects[seg][3]);
                }
            }
        }
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return new Store.Upload("code.png", "image/png", png.toByteArray());
    }

    /** FOLLOW_URL (side 0: whom uid follows) or FANS_URL (side 1: who follows uid), as entity.Follows. */
    private Map<String, Object> followList(StandInServer server, StandInServer.Call call, int side) {
        Store.Account account = server.store.byToken(call.token());
        if (account == null) {
            return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
        }
        int size = call.has("page_size") ? Integer.parseInt(call.param("page_size")) : 10;
        int page = call.has("page") ? Integer.parseInt(call.param("page")) : 1;
        List<Map<String, Object>> list = new ArrayList<>();
        for (int[] follow : follows) {
            if (String.valueOf(follow[side]).equals(call.param("uid"))) {
                Map<String, Object> user = otherUser(server, account, String.valueOf(follow[1 - side]));
                if (user != null) {
                    user.remove("medal");
                    user.remove("cuid");
                    list.add(0, user);
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", list.size());
        data.put("list", new ArrayList<>(list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size))));
        return StandInServer.ok(data);
    }

    private static Map<String, Object> claim(Store store, CrazyExtraEndpoints c, StandInServer.Call call) {
        Store.Account account = store.byToken(call.token());
        if (account == null) {
            return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
        }
        if (call.method.equals("GET")) {
            List<Object> list = new ArrayList<>();
            if (c.giftClaims.containsKey(account.uid)) {
                list.add(c.giftClaims.get(account.uid));
            }
            return StandInServer.ok(list);
        }
        Map<String, Object> claim = new LinkedHashMap<>();
        for (String key : new String[]{"name", "phone", "address", "province", "city", "time", "picture"}) {
            if (!call.has(key)) {
                return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "资料不完整");
            }
            claim.put(key, call.param(key));
        }
        claim.put("qq", call.param("qq"));
        claim.put("postalcode", call.param("postalcode"));
        c.giftClaims.put(account.uid, claim);
        return StandInServer.ok(null);
    }

    /** A user's reward balance: what the paid rewards to her threads brought her, less her withdrawals. */
    static long remain(StandInServer server, Store.Account account) {
        long remain = 0;
        for (Map<String, Object> reward : CrazyCommunityEndpoints.rewards(server)) {
            Map<String, Object> thread = thread(server, reward.get("tid"));
            if (Boolean.TRUE.equals(reward.get("paid")) && thread != null && account.uid == (Integer) thread.get("authorid")) {
                remain += (Integer) reward.get("amount");
            }
        }
        for (Map<String, Object> withdrawal : withdrawals(server)) {
            remain -= withdrawal.get("uid").equals(account.uid) ? (Integer) withdrawal.get("amount") : 0;
        }
        return remain;
    }

    private static Map<String, Object> thread(StandInServer server, Object tid) {
        for (Map<String, Object> thread : CrazyCommunityEndpoints.threads(server)) {
            if (String.valueOf(thread.get("tid")).equals(String.valueOf(tid))) {
                return thread;
            }
        }
        return null;
    }
}
