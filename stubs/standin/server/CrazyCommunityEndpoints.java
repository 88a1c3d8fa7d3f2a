/*
 * Stand-in server (see StandInServer): the crazy program's community (bbs host). Boards and their
 * post types are what a test puts in boards(server); threads are what the app sent (SEND_POST),
 * listed per board (THREAD_LIST, FORUM_THEMES gives the board's types) and read back with their
 * replies (POST_DETAIL: floor 1 has pid 1000000+tid; replies are those RecordsEndpoints keeps for
 * POST_REPLY, with their own pid; a reply to a reply floor quotes that floor; each floor has its
 * author's medals, store.crazyMedals). A user joins a board as her group (MY_GROUPS PUT fid). The
 * threads of users due the same day are those sent with that "duedate" (SAME_DUEDATE_POSTS). Praises
 * of threads and likes of reply floors (POST_USEFUL, read back as each floor's useful), the best
 * answer its author picks on a question with a reward (special 3, paid out of her beans when sent,
 * CrazyPersonEndpoints.gold; POST_DETAIL's is_special; POST_BEST,
 * read back as POST_DETAIL's "best"),
 * favourites (COLLECT, FAVORITE_URL) and recently viewed threads are kept per user, and a user's
 * own threads and replies are listed (MY_POST_URL, MY_REPLY_URL; these lists and THREAD_LIST give
 * the page asked for, 20 rows unless limit says). A favourite she deletes (FAVORITE_URL POST id) is
 * gone. A reward to a thread is an
 * Alipay order made by REWARD_PAY_ORDER; nothing here marks it paid, so REWARD_LIST (paid rewards)
 * lists none until someone sets "paid" on one of rewards(server); REWARD_LIST_URL and
 * THREAD_REWARD_URL page the paid ones. A thread kept with poll options (a poll is not sent from
 * the program) takes each user's vote once (VOTE) and counts them (VOTE_DETAIL). A floor a
 * moderator hides (POST_BANNED) comes back marked hidden; an author's urge to review (CUI) is kept.
 * The messages tab (messageUrl)
 * tells a user of the replies others made to her threads, one "post" message per thread, and
 * MESSAGE_DETAIL lists those replies; of the rewards her threads were paid ("reward"), of the
 * answers an editor gave her feedback ("feedback"), of the editor's daily picks ("omnibus") and
 * of the editor's notices to her or to all (store.crazyNotices: "system", which MESSAGE_DETAIL
 * lists, "act", "doctor"), one message of each; the main screen's red point (NEW_MSG_POINT) counts the
 * threads with replies she has not read (POST type post reads them). The good-news feed
 * (UPGRADE_PAPERS, HUAIYUN_NUM) is the threads sent as "升级论文" (sortid 3), and FAST_REPLY
 * replies to one of them.
 * Refusals: 110 an empty field, 1000 not logged in, 1004 no such thread.
 */
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class CrazyCommunityEndpoints {

    private static final Map<StandInServer, CrazyCommunityEndpoints> OF = new WeakHashMap<>();

    /** Boards (communitys.CommunityStructure: gid 0 a category, else its board) with "types" (entity.PoPostType). */
    private final List<Map<String, Object>> boards = new ArrayList<>();
    private final List<Map<String, Object>> threads = new ArrayList<>();
    private final List<String> praises = new ArrayList<>();
    /** Likes of reply floors, "uid:pid". */
    private final List<String> floorLikes = new ArrayList<>();
    private final List<Map<String, Object>> favorites = new ArrayList<>();
    private final List<String> views = new ArrayList<>();
    private final List<Map<String, Object>> rewards = new ArrayList<>();
    /** The boards (fid) each user joined as her groups, by uid. */
    private final Map<Integer, List<String>> groups = new LinkedHashMap<>();
    /** Votes in polls, "uid:tid:polloptionid". */
    private final List<String> votes = new ArrayList<>();
    /** Floors (pid) a moderator hid (POST_BANNED). */
    private final List<Integer> banned = new ArrayList<>();
    /** Authors' urges to review their threads (CUI: uid, tid, pid). */
    private final List<Map<String, Object>> urges = new ArrayList<>();
    /** The replies of others a user has read, per thread ("uid:tid" to how many). */
    private final Map<String, Integer> readReplies = new LinkedHashMap<>();
    private final StandInServer server;

    private CrazyCommunityEndpoints(StandInServer server) {
        this.server = server;
    }

    /** The boards of a server; none until someone puts one here (see board). */
    public static synchronized List<Map<String, Object>> boards(StandInServer server) {
        return OF.get(server).boards;
    }

    /** A board (gid &gt; 0) or category (gid 0) with the post types given as typeid, name pairs. */
    public static Map<String, Object> board(int gid, int fid, String fname, Object... types) {
        Map<String, Object> board = new LinkedHashMap<>();
        board.put("gid", gid);
        board.put("fid", fid);
        board.put("fname", fname);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i + 1 < types.length; i += 2) {
            Map<String, Object> type = new LinkedHashMap<>();
            type.put("typeid", types[i]);
            type.put("name", types[i + 1]);
            type.put("fid", fid);
            list.add(type);
        }
        board.put("types", list);
        return board;
    }

    /** The reward orders made (out_trade_no, tid, uid, username, amount in fen, paid). */
    public static synchronized List<Map<String, Object>> rewards(StandInServer server) {
        return OF.get(server).rewards;
    }

    /** The boards (fid) each user joined as her groups (MY_GROUPS), by uid. */
    public static synchronized Map<Integer, List<String>> groups(StandInServer server) {
        return OF.get(server).groups;
    }

    /** The threads sent, in order (each with tid, fid, typeid, subject, message, authorid...). */
    public static synchronized List<Map<String, Object>> threads(StandInServer server) {
        return OF.get(server).threads;
    }

    /** The likes a user's threads (their praises) and replies (their floors' likes) got. */
    static synchronized int likes(StandInServer server, int uid) {
        CrazyCommunityEndpoints c = OF.get(server);
        int n = 0;
        for (Map<String, Object> thread : c.threads) {
            n += thread.get("authorid").equals(uid) ? c.praiseCount(thread.get("tid")) : 0;
        }
        for (Map<String, Object> reply : RecordsEndpoints.replies(server)) {
            for (String like : c.floorLikes) {
                n += reply.get("authorid").equals(uid) && like.endsWith(":" + reply.get("pid")) ? 1 : 0;
            }
        }
        return n;
    }

    /** A thread's forum as the lists of a user's threads name it (their fname: fid, name). */
    static synchronized Map<String, Object> forum(StandInServer server, Object fid) {
        Map<String, Object> board = OF.get(server).board(String.valueOf(fid));
        Map<String, Object> forum = new LinkedHashMap<>();
        forum.put("fid", fid);
        forum.put("name", board == null ? "" : board.get("fname"));
        return forum;
    }

    static void register(final StandInServer server) {
        final CrazyCommunityEndpoints c = new CrazyCommunityEndpoints(server);
        synchronized (CrazyCommunityEndpoints.class) {
            OF.put(server, c);
        }
        final Store store = server.store;

        // BOARD_LIST: the categories and boards
        server.on("/bbs/board/list", call -> StandInServer.ok(c.boardsWithout("types")));

        // BOARD_POST_TYPES (fid): the board's post types
        server.on("/bbs/board/types", call -> {
            Map<String, Object> board = c.board(call.param("fid"));
            return board == null ? StandInServer.error(AccountEndpoints.EMPTY_FIELD, "版块不存在")
                    : StandInServer.ok(board.get("types"));
        });

        // MY_GROUPS: PUT fid, the user joins the board as one of her groups
        server.on("/bbs/user/groups", call -> {
            Store.Account account = store.byToken(call.token());
            if (account == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            if (!"PUT".equals(call.method)) {
                return null;
            }
            if (c.board(call.param("fid")) == null) {
                return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "版块不存在");
            }
            List<String> joined = c.groups.computeIfAbsent(account.uid, k -> new ArrayList<>());
            if (!joined.contains(call.param("fid"))) {
                joined.add(call.param("fid"));
            }
            return StandInServer.ok(null);
        });

        // FORUM_THEMES (fid): the board's themes (CommunityPoTheme: fid, typeid, name, sortid)
        server.on("/bbs/board/threads", call -> {
            Map<String, Object> board = c.board(call.param("fid"));
            return StandInServer.ok(board == null ? new ArrayList<>() : board.get("types"));
        });

        // SEND_POST: a new thread of the logged-in user; answers its tid
        server.on("/bbs/thread/send", call -> {
            Store.Account account = store.byToken(call.token());
            if (account == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            if (!call.has("subject") || !call.has("message") || c.board(call.param("fid")) == null) {
                return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "请填写标题、内容并选择版块");
            }
            Map<String, Object> thread = new LinkedHashMap<>();
            thread.put("tid", c.threads.size() + 1);
            for (String key : new String[]{"fid", "typeid", "sortid", "special", "price", "duedate"}) {
                thread.put(key, call.has(key) ? Integer.parseInt(call.param(key)) : 0);
            }
            if (Integer.valueOf(3).equals(thread.get("special"))
                    && CrazyPersonEndpoints.rewardCost((Integer) thread.get("price")) > CrazyPersonEndpoints.gold(server, account.uid)) {
                return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "您的金豆不足");
            }
            thread.put("subject", call.param("subject"));
            thread.put("message", call.param("message"));
            thread.put("authorid", account.uid);
            thread.put("author", account.username);
            int now = (int) (System.currentTimeMillis() / 1000);
            thread.put("timestamp", now);
            thread.put("dateline", String.valueOf(now));
            c.threads.add(thread);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("tid", thread.get("tid"));
            return StandInServer.ok(data);
        });

        // EDIT_POST: the author changes subject and message
        server.on("/bbs/thread/edit", call -> {
            Store.Account account = store.byToken(call.token());
            Map<String, Object> thread = c.thread(call.param("tid"));
            if (account == null || thread == null || !thread.get("authorid").equals(account.uid)) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "无权编辑");
            }
            thread.put("subject", call.param("subject"));
            thread.put("message", call.param("message"));
            return StandInServer.ok(null);
        });

        // THREAD_LIST (fid, typeid, page): the board's threads, newest first (ESSENCE_THREADS: the
        // essence threads of CrazyEditorialEndpoints)
        server.on("/bbs/thread/list", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            Map<String, Object> board = c.board(call.param("fid"));
            for (Map<String, Object> thread : c.threads) {
                if (String.valueOf(thread.get("fid")).equals(call.param("fid"))
                        && (!call.has("typeid") || String.valueOf(thread.get("typeid")).equals(call.param("typeid")))) {
                    list.add(0, c.listed(thread));
                }
            }
            list.sort((a, b) -> (Integer) b.get("displayorder") - (Integer) a.get("displayorder"));   // pinned ones on top
            Map<String, Object> answer = StandInServer.ok(page(call, list).get("list"));
            answer.put("fname", board == null ? "" : board.get("fname"));
            return answer;
        });
        // SAME_DUEDATE_POSTS (duedate, page, page_size): the threads sent by users due the same day,
        // newest first (data.list)
        server.on("/bbs/thread/duedate", call -> {
            java.time.ZoneId zone = java.time.ZoneId.systemDefault();
            String due = call.param("duedate");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> thread : c.threads) {
                int sent = thread.get("duedate") instanceof Integer ? (Integer) thread.get("duedate") : 0;
                if (sent > 0 && due.matches("\\d+") && java.time.Instant.ofEpochSecond(sent).atZone(zone).toLocalDate()
                        .equals(java.time.Instant.ofEpochSecond(Long.parseLong(due)).atZone(zone).toLocalDate())) {
                    list.add(0, c.listed(thread));
                }
            }
            int size = call.param("page_size").matches("\\d+") ? Integer.parseInt(call.param("page_size")) : 20;
            int page = call.param("page").matches("\\d+") ? Math.max(1, Integer.parseInt(call.param("page"))) : 1;
            int from = Math.min(list.size(), (page - 1) * size);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("count", list.size());
            data.put("list", new ArrayList<>(list.subList(from, Math.min(list.size(), from + size))));
            return StandInServer.ok(data);
        });

        // POST_DETAIL (tid): the thread as floor 1 and its replies as the next floors
        server.on("/bbs/thread/detail", call -> {
            Map<String, Object> thread = c.thread(call.param("tid"));
            if (thread == null) {
                return StandInServer.error(AccountEndpoints.NO_SUCH_USER, "帖子不存在");
            }
            Store.Account account = store.byToken(call.token());
            String me = account == null ? "" : account.uid + ":";
            if (account != null) {
                c.views.remove(me + thread.get("tid"));
                c.views.add(0, me + thread.get("tid"));
            }
            thread.put("views", ((Integer) thread.getOrDefault("views", 0)) + 1);
            List<Map<String, Object>> floors = new ArrayList<>();
            Map<String, Object> first = c.floor(thread, 1000000 + (Integer) thread.get("tid"), thread, 1);
            first.put("useful", c.praiseCount(thread.get("tid")));
            first.put("my_useful", c.praises.contains(me + thread.get("tid")) ? 1 : 0);
            floors.add(first);
            Map<String, Object> best = null;
            for (Map<String, Object> reply : c.replies(thread.get("tid"))) {
                Map<String, Object> floor = c.floor(thread, (Integer) reply.get("pid"), reply, floors.size() + 1);
                int likes = 0;
                for (String like : c.floorLikes) {
                    likes += like.endsWith(":" + reply.get("pid")) ? 1 : 0;
                }
                floor.put("useful", likes);
                floor.put("my_useful", c.floorLikes.contains(me + reply.get("pid")) ? 1 : 0);
                floors.add(floor);
                if (reply.get("pid").equals(thread.get("best_pid"))) {
                    best = floor;
                }
            }
            Map<String, Object> post = new LinkedHashMap<>();
            for (String key : new String[]{"fid", "typeid", "sortid", "price", "author", "authorid", "views", "special", "subject", "activity"}) {
                post.put(key, thread.get(key));
            }
            Map<String, Object> board = c.board(String.valueOf(thread.get("fid")));
            post.put("fname", board == null ? "" : board.get("fname"));
            post.put("replies", floors.size() - 1);
            post.put("favorite", c.favorite(me, thread.get("tid")) != null ? 1 : 0);
            post.put("best", best);
            post.put("is_special", Integer.valueOf(3).equals(thread.get("special"))); // a question with a reward: its author picks the best answer
            post.put("page", 1);
            post.put("limit", floors.size());
            post.put("count", floors.size());
            post.put("data", floors);
            return StandInServer.ok(post);
        });

        // POST_USEFUL (pid, first): the user likes a floor, once; the first floor's like is the
        // thread's praise
        server.on("/bbs/thread/useful", call -> {
            Store.Account account = store.byToken(call.token());
            if (account == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            if (!call.param("pid").matches("\\d+")) {
                return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "楼层不存在");
            }
            int pid = Integer.parseInt(call.param("pid"));
            List<String> likes = pid >= 1000000 ? c.praises : c.floorLikes;
            String like = account.uid + ":" + (pid >= 1000000 ? pid - 1000000 : pid);
            if (!likes.contains(like)) {
                likes.add(like);
            }
            return StandInServer.ok(null);
        });

        // POST_BEST (pid): the thread's author picks that reply as the best answer (POST_DETAIL gives
        // it as "best")
        server.on("/bbs/thread/best", call -> {
            Store.Account account = store.byToken(call.token());
            if (account == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            for (Map<String, Object> thread : c.threads) {
                for (Map<String, Object> reply : c.replies(thread.get("tid"))) {
                    if (String.valueOf(reply.get("pid")).equals(call.param("pid"))) {
                        if (!thread.get("authorid").equals(account.uid)) {
                            return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "只有楼主可以设置最佳答案");
                        }
                        thread.put("best_pid", reply.get("pid"));
                        return StandInServer.ok(null);
                    }
                }
            }
            return StandInServer.error(AccountEndpoints.NO_SUCH_USER, "回复不存在");
        });

        // VOTE_DETAIL (tid): the poll of a thread sent as one ("special" 1, "polloptions" the options
        // names, "multiple", "maxchoices", "expiration") with the votes kept (entity.PoVote)
        server.on("/bbs/thread/vote/detail", call -> {
            Map<String, Object> thread = c.thread(call.param("tid"));
            if (thread == null || !(thread.get("polloptions") instanceof List)) {
                return StandInServer.error(AccountEndpoints.NO_SUCH_USER, "投票不存在");
            }
            Store.Account account = store.byToken(call.token());
            List<Object> voters = new ArrayList<>();
            List<Map<String, Object>> options = new ArrayList<>();
            List<?> names = (List<?>) thread.get("polloptions");
            for (int i = 0; i < names.size(); i++) {
                Map<String, Object> option = new LinkedHashMap<>();
                option.put("polloptionid", i + 1);
                option.put("polloption", names.get(i));
                int count = 0;
                for (String vote : c.votes) {
                    String[] v = vote.split(":");
                    if (v[1].equals(String.valueOf(thread.get("tid"))) && v[2].equals(String.valueOf(i + 1))) {
                        count++;
                        if (!voters.contains(v[0])) {
                            voters.add(v[0]);
                        }
                    }
                }
                option.put("votes", count);
                options.add(option);
            }
            Map<String, Object> poll = new LinkedHashMap<>();
            poll.put("tid", thread.get("tid"));
            poll.put("multiple", thread.getOrDefault("multiple", 0));
            poll.put("maxchoices", thread.getOrDefault("maxchoices", 1));
            poll.put("expiration", thread.getOrDefault("expiration", 0));
            poll.put("server_time", System.currentTimeMillis() / 1000);
            poll.put("voters", voters.size());
            poll.put("voted", account != null && voters.contains(String.valueOf(account.uid)) ? 1 : 0);
            poll.put("polloptions", options);
            return StandInServer.ok(poll);
        });

        // VOTE (tid, pollanswers "1,3"): the user's vote in the poll, once, within maxchoices and
        // before the expiration
        server.on("/bbs/thread/vote", call -> {
            Store.Account account = store.byToken(call.token());
            if (account == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            Map<String, Object> thread = c.thread(call.param("tid"));
            if (thread == null || !(thread.get("polloptions") instanceof List)) {
                return StandInServer.error(AccountEndpoints.NO_SUCH_USER, "投票不存在");
            }
            String me = account.uid + ":" + thread.get("tid") + ":";
            for (String vote : c.votes) {
                if (vote.startsWith(me)) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "您已经投过票了");
                }
            }
            long expiration = ((Number) thread.getOrDefault("expiration", 0)).longValue();
            if (expiration != 0 && System.currentTimeMillis() / 1000 > expiration) {
                return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "投票已结束");
            }
            String[] answers = call.param("pollanswers").split(",");
            int size = ((List<?>) thread.get("polloptions")).size();
            if (answers.length > ((Number) thread.getOrDefault("maxchoices", 1)).intValue()) {
                return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "选项过多");
            }
            for (String answer : answers) {
                if (!answer.matches("\\d+") || Integer.parseInt(answer) < 1 || Integer.parseInt(answer) > size) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "请选择投票选项");
                }
            }
            for (String answer : answers) {
                c.votes.add(me + answer);
            }
            return StandInServer.ok(null);
        });

        // POST_BANNED (pid, banned 1/0): a moderator hides a floor or shows it again (POST_DETAIL
        // gives it status bit 11)
        server.on("/bbs/thread/banned", call -> {
            if (store.byToken(call.token()) == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            if (!call.param("pid").matches("\\d+")) {
                return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "楼层不存在");
            }
            Integer pid = Integer.valueOf(call.param("pid"));
            c.banned.remove(pid);
            if ("1".equals(call.param("banned"))) {
                c.banned.add(pid);
            }
            return StandInServer.ok(null);
        });

        // CUI (tid, pid): the author of a thread under review urges its review; kept
        server.on("/api/doctor/cui", call -> {
            Store.Account account = store.byToken(call.token());
            if (account == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            if (c.thread(call.param("tid")) == null) {
                return StandInServer.error(AccountEndpoints.NO_SUCH_USER, "帖子不存在");
            }
            Map<String, Object> urge = new LinkedHashMap<>();
            urge.put("uid", account.uid);
            urge.put("tid", call.param("tid"));
            urge.put("pid", call.param("pid"));
            c.urges.add(urge);
            return StandInServer.ok(null);
        });

        // PRAISE (tid): the user finds the thread useful, once
        server.on("/bbs/thread/praise", call -> {
            Store.Account account = store.byToken(call.token());
            if (account == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            if (c.thread(call.param("tid")) == null) {
                return StandInServer.error(AccountEndpoints.NO_SUCH_USER, "帖子不存在");
            }
            if (!c.praises.contains(account.uid + ":" + call.param("tid"))) {
                c.praises.add(account.uid + ":" + call.param("tid"));
            }
            return StandInServer.ok(null);
        });

        // COLLECT (idtype, id, title): a favourite of the user
        server.on("/bbs/favorite/collect", call -> {
            Store.Account account = store.byToken(call.token());
            if (account == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            Map<String, Object> thread = c.thread(call.param("id"));
            if (thread == null) {
                return StandInServer.error(AccountEndpoints.NO_SUCH_USER, "帖子不存在");
            }
            if (c.favorite(account.uid + ":", thread.get("tid")) == null) {
                Map<String, Object> favorite = c.listed(thread);
                favorite.put("uid", account.uid);
                favorite.put("id", thread.get("tid"));
                favorite.put("idtype", call.param("idtype"));
                favorite.put("title", call.param("title"));
                c.favorites.add(0, favorite);
            }
            return StandInServer.ok(null);
        });

        // REWARD_PAY_ORDER (tid, total_fee in fen, body): an unpaid Alipay order (entity.AlipayOrder)
        server.on("/api/reward/order", call -> {
            Store.Account account = store.byToken(call.token());
            if (account == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            Map<String, Object> thread = c.thread(call.param("tid"));
            if (thread == null || !call.param("total_fee").matches("[1-9][0-9]*")) {
                return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "请选择打赏金额");
            }
            Map<String, Object> reward = new LinkedHashMap<>();
            reward.put("out_trade_no", "reward-" + store.randomHex(8));
            reward.put("tid", thread.get("tid"));
            reward.put("uid", account.uid);
            reward.put("username", account.username);
            reward.put("amount", Integer.parseInt(call.param("total_fee")));
            reward.put("paid", false);
            reward.put("time", (int) (System.currentTimeMillis() / 1000));
            c.rewards.add(reward);
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("service", "mobile.securitypay.pay");
            order.put("partner", "standin");
            order.put("_input_charset", "utf-8");
            order.put("payment_type", "1");
            order.put("notify_url", call.serverUrl + "/api/reward/notify");
            order.put("out_trade_no", reward.get("out_trade_no"));
            order.put("subject", thread.get("subject"));
            order.put("total_fee", String.format("%.2f", (Integer) reward.get("amount") / 100.0));
            order.put("seller_id", "standin");
            order.put("body", call.param("body"));
            order.put("it_b_pay", "30m");
            order.put("sign", "");
            order.put("sign_type", "RSA");
            order.put("logid", reward.get("out_trade_no"));
            return StandInServer.ok(order);
        });

        // REWARD_LIST (tid): the paid rewards of a thread (entity.RewardThreadEntity); without a tid
        // (type, page, limit): the user's own, 1 those she gave, 2 those her threads brought her with
        // what her withdrawals left of them (entity.RewardUserEntity)
        server.on("/api/reward/list", call -> {
            if (!call.has("tid")) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                boolean spend = "1".equals(call.param("type"));
                List<Map<String, Object>> mine = c.paidRewards(reward -> {
                    Map<String, Object> rewarded = c.thread(String.valueOf(reward.get("tid")));
                    return rewarded != null && Integer.valueOf(account.uid)
                            .equals(spend ? reward.get("uid") : rewarded.get("authorid"));
                });
                int amount = 0;
                for (Map<String, Object> item : mine) {
                    item.put("subject", c.thread(String.valueOf(item.get("tid"))).get("subject"));
                    amount += (Integer) item.get("amount");
                }
                Map<String, Object> data = page(call, mine);
                data.put("amount", amount);
                data.put("at_amount", amount);
                data.put("remain_amount", spend ? 0 : CrazyExtraEndpoints.remain(server, account));
                return StandInServer.ok(data);
            }
            Map<String, Object> thread = c.thread(call.param("tid"));
            if (thread == null) {
                return StandInServer.error(AccountEndpoints.NO_SUCH_USER, "帖子不存在");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            int amount = 0;
            for (Map<String, Object> reward : c.rewards) {
                if (reward.get("tid").equals(thread.get("tid")) && Boolean.TRUE.equals(reward.get("paid"))) {
                    list.add(reward);
                    amount += (Integer) reward.get("amount");
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("tid", thread.get("tid"));
            data.put("subject", thread.get("subject"));
            data.put("page", 1);
            data.put("count", list.size());
            data.put("limit", list.size());
            data.put("amount", amount);
            data.put("list", list);
            return StandInServer.ok(data);
        });

        // REWARD_LIST_URL (tid, page, limit): who rewarded the thread; THREAD_REWARD_URL (tid, page,
        // limit): the rewards the thread brought its author (at_amount: all of it, nothing withheld
        // here). Both the paid rewards, a page at a time (entity.RewardThreadEntity).
        StandInServer.Endpoint rewardPage = call -> {
            Map<String, Object> thread = c.thread(call.param("tid"));
            if (thread == null) {
                return StandInServer.error(AccountEndpoints.NO_SUCH_USER, "帖子不存在");
            }
            List<Map<String, Object>> list = c.paidRewards(reward -> reward.get("tid").equals(thread.get("tid")));
            int amount = 0;
            for (Map<String, Object> item : list) {
                amount += (Integer) item.get("amount");
            }
            Map<String, Object> data = page(call, list);
            data.put("tid", thread.get("tid"));
            data.put("subject", thread.get("subject"));
            data.put("amount", amount);
            data.put("at_amount", amount);
            return StandInServer.ok(data);
        };
        server.on("/api/reward/users", rewardPage);
        server.on("/api/reward/thread", rewardPage);

        // messageUrl: GET the user's messages (entity.CommonMessages); POST (type) marks them read
        server.on("/api/message/list", call -> {
            Store.Account account = store.byToken(call.token());
            if (account == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            if (!call.method.equals("GET")) {
                if (call.method.equals("POST") && "post".equals(call.param("type"))) {
                    for (Map<String, Object> thread : c.threads) {
                        if (thread.get("authorid").equals(account.uid)) {
                            c.readReplies.put(account.uid + ":" + thread.get("tid"), c.repliesOfOthers(thread, account.uid).size());
                        }
                    }
                }
                return StandInServer.ok(null);
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> thread : c.threads) {
                List<Map<String, Object>> others = c.repliesOfOthers(thread, account.uid);
                if (thread.get("authorid").equals(account.uid) && !others.isEmpty()) {
                    Map<String, Object> last = others.get(others.size() - 1);
                    Map<String, Object> message = new LinkedHashMap<>();
                    message.put("type", "post");
                    message.put("tid", thread.get("tid"));
                    message.put("uid", last.get("authorid"));
                    message.put("isnew", 1);
                    message.put("count", others.size());
                    message.put("dateline", last.get("dateline"));
                    message.put("message", last.get("author") + ": " + last.get("content"));
                    message.put("title", thread.get("subject"));
                    list.add(message);
                }
            }
            // the rewards her threads were paid, newest first
            List<Map<String, Object>> paid = c.paidRewards(reward -> {
                Map<String, Object> rewarded = c.thread(String.valueOf(reward.get("tid")));
                return rewarded != null && rewarded.get("authorid").equals(account.uid);
            });
            if (!paid.isEmpty()) {
                list.add(message("reward", paid.size(), paid.get(0).get("time"), paid.get(0).get("username") + " 打赏了 "
                        + c.thread(String.valueOf(paid.get(0).get("tid"))).get("subject"), "打赏"));
            }
            // the answers to her feedback (messages an editor put in CrazyPersonEndpoints.feedbacks with isreply 1)
            List<Map<String, Object>> answers = new ArrayList<>();
            for (Map<String, Object> feedback : CrazyPersonEndpoints.feedbacks(server)) {
                if (Integer.valueOf(account.uid).equals(feedback.get("uid")) && Integer.valueOf(1).equals(feedback.get("isreply"))) {
                    answers.add(feedback);
                }
            }
            if (!answers.isEmpty()) {
                Map<String, Object> last = answers.get(answers.size() - 1);
                list.add(message("feedback", answers.size(), last.get("createtime"), String.valueOf(last.get("subject")), "联系造造"));
            }
            // the editor's daily picks (CrazyExtraEndpoints.picks), as of the newest picked thread
            List<int[]> picks = CrazyExtraEndpoints.picks(server);
            if (!picks.isEmpty()) {
                Map<String, Object> newest = c.thread(String.valueOf(picks.get(picks.size() - 1)[0]));
                list.add(message("omnibus", picks.size(), newest == null ? 0 : newest.get("timestamp"),
                        newest == null ? "" : String.valueOf(newest.get("subject")), "每日精选"));
            }
            // the editor's notices to her or to all (store.crazyNotices), one message of each type
            Map<String, Map<String, Object>> notices = new LinkedHashMap<>();
            for (Map<String, Object> notice : store.crazyNotices) {
                if (Integer.valueOf(0).equals(notice.getOrDefault("uid", 0)) || Integer.valueOf(account.uid).equals(notice.get("uid"))) {
                    Map<String, Object> kind = notices.get(String.valueOf(notice.get("type")));
                    notices.put(String.valueOf(notice.get("type")), message(String.valueOf(notice.get("type")),
                            kind == null ? 1 : (Integer) kind.get("count") + 1, notice.get("dateline"),
                            String.valueOf(notice.get("message")), String.valueOf(notice.get("title"))));
                }
            }
            list.addAll(notices.values());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            data.put("total", list.size());
            return StandInServer.ok(data);
        });

        // NEW_MSG_POINT: point, how many of the user's threads have replies of others she has not
        // read yet (the messages tab's POST type post reads them)
        server.on("/api/message/point", call -> {
            Store.Account account = store.byToken(call.token());
            if (account == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            int point = 0;
            for (Map<String, Object> thread : c.threads) {
                if (thread.get("authorid").equals(account.uid)) {
                    Integer read = c.readReplies.get(account.uid + ":" + thread.get("tid"));
                    point += c.repliesOfOthers(thread, account.uid).size() > (read == null ? 0 : read) ? 1 : 0;
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("point", point);
            return StandInServer.ok(data);
        });

        // MESSAGE_DETAIL (type post, tid): the replies others made to the user's thread; (type
        // system): the editor's system notices to her or to all, newest first (db.DetailMessage)
        server.on("/api/message/detail", call -> {
            Store.Account account = store.byToken(call.token());
            if (account != null && "system".equals(call.param("type"))) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> notice : store.crazyNotices) {
                    if ("system".equals(notice.get("type")) && (Integer.valueOf(0).equals(notice.getOrDefault("uid", 0))
                            || Integer.valueOf(account.uid).equals(notice.get("uid")))) {
                        Map<String, Object> item = new LinkedHashMap<>(notice);
                        item.put("pid", store.crazyNotices.indexOf(notice) + 1);
                        item.put("tid", notice.getOrDefault("tid", 0));
                        item.put("title", notice.get("message")); // the notice's text, where SystemMsgAdapter reads it
                        item.put("message", new ArrayList<>());
                        list.add(0, item);
                    }
                }
                return StandInServer.ok(list);
            }
            Map<String, Object> thread = c.thread(call.param("tid"));
            if (account == null || thread == null || !thread.get("authorid").equals(account.uid)) {
                return StandInServer.ok(new ArrayList<>());
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> reply : c.repliesOfOthers(thread, account.uid)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("tid", thread.get("tid"));
                item.put("pid", reply.get("pid"));
                item.put("first", 0);
                item.put("uid", reply.get("authorid"));
                item.put("username", reply.get("author"));
                Map<String, Object> board = c.board(String.valueOf(thread.get("fid")));
                item.put("fname", board == null ? "" : board.get("fname"));
                item.put("title", thread.get("subject"));
                item.put("dateline", reply.get("dateline"));
                item.put("message", java.util.Collections.singletonList(piece("text", (String) reply.get("content"),
                        (Integer) thread.get("tid"), (Integer) reply.get("pid"))));
                item.put("quote", c.quote(thread, reply));   // shown in the quote box (PostMsgAdapter)
                list.add(0, item);
            }
            return StandInServer.ok(list);
        });

        // COMMUNITY_SEARCH (query, page, limit): the threads whose subject or message holds the words
        server.on("/bbs/search", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> thread : c.threads) {
                String text = thread.get("subject") + " " + thread.get("message");
                boolean all = call.has("query");
                for (String word : call.param("query").split("\\s+")) {
                    all &= text.contains(word);
                }
                if (all) {
                    list.add(0, c.listed(thread));
                }
            }
            Map<String, Object> answer = StandInServer.ok(list);
            answer.put("page", 1);
            answer.put("limit", list.size());
            return answer;
        });

        // UPGRADE_PAPERS (page, limit): the good-news threads, newest first (entity.UpgradePaper)
        server.on("/api/upgrade/papers", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> thread : c.goodNews()) {
                Map<String, Object> paper = c.listed(thread);
                paper.put("message", thread.get("message"));
                paper.put("url", server.url() + "/bbs/thread-" + thread.get("tid") + "-1-1.html");
                list.add(0, paper);
            }
            int limit = call.has("limit") ? Integer.parseInt(call.param("limit")) : 20;
            int from = Math.min(list.size(), ((call.has("page") ? Integer.parseInt(call.param("page")) : 1) - 1) * limit);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", new ArrayList<>(list.subList(from, Math.min(list.size(), from + limit))));
            return StandInServer.ok(data);
        });

        // HUAIYUN_NUM: how many good-news threads there are
        server.on("/api/pregnancy/count", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", c.goodNews().size());
            return StandInServer.ok(data);
        });

        // FAST_REPLY (tid, content): a reply, kept with those of POST_REPLY
        server.on("/bbs/reply/fast", call -> {
            Store.Account account = store.byToken(call.token());
            if (account == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            if (c.thread(call.param("tid")) == null || !call.has("content")) {
                return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "回复内容不能为空");
            }
            List<Map<String, Object>> replies = RecordsEndpoints.replies(server);
            synchronized (replies) {
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("pid", replies.size() + 1);
                reply.put("tid", Integer.parseInt(call.param("tid")));
                reply.put("quote_pid", 0);
                reply.put("authorid", account.uid);
                reply.put("author", account.username);
                reply.put("content", call.param("content"));
                reply.put("dateline", (int) (System.currentTimeMillis() / 1000));
                replies.add(reply);
                return StandInServer.ok(reply);
            }
        });

        // FAVORITE_URL, MY_POST_URL, MY_REPLY_URL, RECENT_VIEWS_URL: the user's lists (FAVORITE_URL POST
        // with an id: the favourite deleted)
        server.on("/bbs/favorite", call -> {
            Store.Account account = store.byToken(call.token());
            if (account != null && call.method.equals("POST") && call.has("id")) {
                c.favorites.removeIf(favorite -> favorite.get("uid").equals(account.uid)
                        && String.valueOf(favorite.get("id")).equals(call.param("id")));
                return StandInServer.ok(null);
            }
            return c.mine(store, call, "favorites");
        });
        server.on("/bbs/user/threads", call -> c.mine(store, call, "threads"));
        server.on("/bbs/user/replies", call -> c.mine(store, call, "replies"));
        server.on("/bbs/user/views", call -> c.mine(store, call, "views"));
    }

    private Object mine(Store store, StandInServer.Call call, String what) {
        Store.Account account = store.byToken(call.token());
        if (account == null) {
            return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        if (what.equals("favorites")) {
            for (Map<String, Object> favorite : favorites) {
                if (favorite.get("uid").equals(account.uid)) {
                    list.add(favorite);
                }
            }
        } else if (what.equals("threads")) {
            for (Map<String, Object> thread : threads) {
                if (thread.get("authorid").equals(account.uid)) {
                    Map<String, Object> item = listed(thread);
                    item.put("fname", forum(server, thread.get("fid")));
                    list.add(0, item);
                }
            }
        } else if (what.equals("views")) {
            for (String view : views) {
                if (view.startsWith(account.uid + ":")) {
                    list.add(listed(thread(view.substring(view.indexOf(':') + 1))));
                }
            }
        } else {
            for (Map<String, Object> reply : RecordsEndpoints.replies(server)) {
                if (reply.get("authorid").equals(account.uid) && thread(String.valueOf(reply.get("tid"))) != null) {
                    Map<String, Object> item = listed(thread(String.valueOf(reply.get("tid"))));
                    item.put("pid", reply.get("pid"));
                    item.put("dateline", reply.get("dateline")); // entity.MyReply: seconds
                    item.put("message", reply.get("content"));
                    list.add(0, item);
                }
            }
        }
        return StandInServer.ok(page(call, list).get("list"));
    }

    private List<Map<String, Object>> boardsWithout(String key) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> board : boards) {
            Map<String, Object> copy = new LinkedHashMap<>(board);
            copy.remove(key);
            list.add(copy);
        }
        return list;
    }

    private Map<String, Object> board(String fid) {
        for (Map<String, Object> board : boards) {
            if (String.valueOf(board.get("fid")).equals(fid) && ((Integer) board.get("gid")) > 0) {
                return board;
            }
        }
        return null;
    }

    /** The paid rewards that match, newest first, each a copy with at_amount (all of it, nothing withheld here). */
    private List<Map<String, Object>> paidRewards(java.util.function.Predicate<Map<String, Object>> which) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> reward : rewards) {
            if (Boolean.TRUE.equals(reward.get("paid")) && which.test(reward)) {
                Map<String, Object> item = new LinkedHashMap<>(reward);
                item.put("at_amount", reward.get("amount"));
                list.add(0, item);
            }
        }
        return list;
    }

    /** A page (page from 1, limit 20 unless given) of a list: page, limit, count (all) and the page's list. */
    private static Map<String, Object> page(StandInServer.Call call, List<Map<String, Object>> all) {
        int page = call.param("page").matches("\\d+") ? Math.max(1, Integer.parseInt(call.param("page"))) : 1;
        int limit = call.param("limit").matches("[1-9]\\d*") ? Integer.parseInt(call.param("limit")) : 20;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("page", page);
        data.put("limit", limit);
        data.put("count", all.size());
        data.put("list", new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * limit),
                Math.min(all.size(), page * limit))));
        return data;
    }

    private Map<String, Object> thread(String tid) {
        for (Map<String, Object> thread : threads) {
            if (String.valueOf(thread.get("tid")).equals(tid)) {
                return thread;
            }
        }
        return null;
    }

    private List<Map<String, Object>> replies(Object tid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> reply : RecordsEndpoints.replies(server)) {
            if (reply.get("tid").equals(tid)) {
                list.add(reply);
            }
        }
        return list;
    }

    private List<Map<String, Object>> goodNews() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> thread : threads) {
            if (Integer.valueOf(3).equals(thread.get("sortid"))) {
                list.add(thread);
            }
        }
        return list;
    }

    private List<Map<String, Object>> repliesOfOthers(Map<String, Object> thread, int uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> reply : replies(thread.get("tid"))) {
            if (!reply.get("authorid").equals(uid)) {
                list.add(reply);
            }
        }
        return list;
    }

    private int praiseCount(Object tid) {
        int n = 0;
        for (String praise : praises) {
            n += praise.endsWith(":" + tid) ? 1 : 0;
        }
        return n;
    }

    private Map<String, Object> favorite(String me, Object tid) {
        for (Map<String, Object> favorite : favorites) {
            if ((favorite.get("uid") + ":").equals(me) && favorite.get("id").equals(tid)) {
                return favorite;
            }
        }
        return null;
    }

    /** A thread as lists show it (CommunityThreadListParcelable). */
    private Map<String, Object> listed(Map<String, Object> thread) {
        Map<String, Object> item = new LinkedHashMap<>();
        for (String key : new String[]{"tid", "fid", "typeid", "authorid", "author", "subject", "timestamp", "special"}) {
            item.put(key, thread.get(key));
        }
        item.put("dateline", readable(thread.get("dateline"))); // shown as it comes (my threads, favourites, search)
        item.put("content", thread.get("message"));
        item.put("views", thread.getOrDefault("views", 0));
        item.put("displayorder", thread.getOrDefault("displayorder", 0));   // > 0: pinned by an editor
        item.put("replies", replies(thread.get("tid")).size());
        return item;
    }

    /** One floor (entity.PoPostData) with the text and [img]url[/img] pieces of its message. */
    private Map<String, Object> floor(Map<String, Object> thread, int pid, Map<String, Object> from, int floor) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pid", pid);
        data.put("fid", thread.get("fid"));
        data.put("author", from.get("author"));
        data.put("authorid", from.get("authorid"));
        data.put("subject", floor == 1 ? thread.get("subject") : "");
        data.put("timestamp", from.get(floor == 1 ? "timestamp" : "dateline"));
        data.put("dateline", String.valueOf(data.get("timestamp")));
        data.put("floor", floor);
        data.put("first", floor == 1 ? 1 : 0);
        data.put("status", banned.contains(pid) ? 1 << 11 : 0);
        data.put("medal", server.store.crazyMedals.getOrDefault(from.get("authorid"), new ArrayList<>()));
        List<Map<String, Object>> pieces = new ArrayList<>();
        Map<String, Object> quote = quote(thread, from);
        if (quote != null) {
            pieces.add(quote);
        }
        String text = String.valueOf(from.get(floor == 1 ? "message" : "content"));
        for (String part : text.split("\\[img\\]")) {
            int end = part.indexOf("[/img]");
            if (end >= 0) {
                pieces.add(piece("img", part.substring(0, end), (Integer) thread.get("tid"), pid));
                part = part.substring(end + 6);
            }
            if (part.trim().length() > 0) {
                pieces.add(piece("text", part.trim(), (Integer) thread.get("tid"), pid));
            }
        }
        data.put("message", pieces);
        return data;
    }

    /** A time in seconds as the lists show it, "yyyy-MM-dd HH:mm" (anything else as it is). */
    static String readable(Object seconds) {
        String text = String.valueOf(seconds);
        return !text.matches("\\d+") ? text : java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
                .format(java.time.Instant.ofEpochSecond(Long.parseLong(text)).atZone(java.time.ZoneId.systemDefault()));
    }

    /** One message of the messages tab (entity.CommonMessage) of a kind other than a thread's replies. */
    private static Map<String, Object> message(String type, int count, Object dateline, String text, String title) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("type", type);
        message.put("tid", 0);
        message.put("uid", 0);
        message.put("isnew", 1);
        message.put("count", count);
        message.put("dateline", dateline);
        message.put("message", text);
        message.put("title", title);
        return message;
    }

    /** A reply to a floor (quote_pid) quotes its author and text; null for a reply to the thread. */
    private Map<String, Object> quote(Map<String, Object> thread, Map<String, Object> from) {
        for (Map<String, Object> quoted : replies(thread.get("tid"))) {
            if (quoted.get("pid").equals(from.get("quote_pid"))) {
                return piece("quote", quoted.get("author") + "\n" + quoted.get("content"), (Integer) thread.get("tid"), (Integer) quoted.get("pid"));
            }
        }
        return null;
    }

    private static Map<String, Object> piece(String type, String content, int tid, int pid) {
        Map<String, Object> piece = new LinkedHashMap<>();
        piece.put("type", type);
        piece.put("content", content);
        piece.put("url", type.equals("img") ? content : "");
        piece.put("tid", tid);
        piece.put("pid", pid);
        return piece;
    }
}
