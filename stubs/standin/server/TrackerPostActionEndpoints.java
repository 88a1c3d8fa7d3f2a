/*
 * Stand-in server (see StandInServer): what the babytracker program does to community posts
 * (com.evnotra.babytracker.api.BabyTrackerApi): likes of floors ("laud", "useful"), favourites and
 * their push switch, best answers, edits, shares, polls, the withdrawal of a birth announcement, the
 * replies of voice stories and the message box. The posts and floors are BabyTrackerContentEndpoints'
 * (Store.trackerThreads, Store.trackerFloors); likes and favourites are kept in Store and shown back
 * in the post detail (showActions); polls are the editors' (Store.trackerPolls, none until one is put).
 * Refusals: 110 an empty field, 1000 not logged in, 1404 no such post, floor or poll, 1403 not
 * yours (or voted already, or the poll has ended).
 */
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers handlers on the given server that each resolve the caller from her token and then read
 * or change in-memory maps, most of them shared through Store (likes by floor pid, favourites by
 * uid, threads, floors, polls, notices), while voice-story replies, votes, shares and reports live
 * in the one instance made by register. Results that are derived, such as a floor's like count, a
 * poll's percentages or the message box, are written back into the stored maps or rebuilt from
 * them on each read, with lists paged 20 at a time. The static edit and showActions helpers work
 * on the same Store maps for the post endpoints that call them, and unparsable numeric parameters
 * are read as 0, so a missing tid or pid simply finds nothing.
 */
final class TrackerPostActionEndpoints {

    static final int NOT_YOURS = 1403;

    private static final String API = "/trackerapi/yunji/restful/";

    /** The replies of voice stories, by tape id (floors with is_player = 1). */
    private final Map<Integer, List<Map<String, Object>>> tapeReplies = new LinkedHashMap<>();
    /** Reports of voice story replies and shares of posts, as sent. */
    private final List<Map<String, String>> reports = new ArrayList<>();
    private final List<Map<String, String>> shares = new ArrayList<>();
    /** Votes of the polls: tid -> uid -> the option ids she chose. */
    private final Map<Integer, Map<Integer, List<Integer>>> votes = new LinkedHashMap<>();
    private int nextTapePid = 1;

    private TrackerPostActionEndpoints() {
    }

    static void register(final StandInServer server) {
        final Store store = server.store;
        final TrackerPostActionEndpoints actions = new TrackerPostActionEndpoints();

        // a like of a floor (Like: tid, pid, first, special), DELETE takes it back (tid, pid); the
        // dynamics' "useful" is the same (PUT / DELETE: tid, pid)
        StandInServer.Endpoint like = call -> {
            Store.Account user = store.byToken(call.token());
            if (user == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            Map<String, Object> floor = floor(store, number(call, "tid"), number(call, "pid"));
            if (floor == null) {
                return StandInServer.error(BabyTrackerContentEndpoints.NO_POST, "帖子不存在");
            }
            Map<Integer, Integer> likers = store.trackerLikes.get((Integer) floor.get("pid"));
            if (likers == null) {
                likers = new LinkedHashMap<>();
                store.trackerLikes.put((Integer) floor.get("pid"), likers);
            }
            if ("DELETE".equals(call.method)) {
                likers.remove(user.uid);
            } else if (!"GET".equals(call.method) && !likers.containsKey(user.uid)) {
                likers.put(user.uid, now());
            }
            floor.put("useful", likers.size());
            return StandInServer.ok(new ArrayList<Object>());
        };
        server.on("/bbs/restful/forum/ext/laud.json", like);
        server.on(API + "dynamicuseful.json", like);

        // the caller's favourites: PUT adds one (id, idtype "tid"/"yjtid"/..., title), POST takes it away
        server.on("/common/bbs2/home_favorite.json", call -> {
            Store.Account user = store.byToken(call.token());
            if (user == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            if (!call.has("id") || !call.has("idtype")) {
                return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "收藏的内容不能为空");
            }
            List<Map<String, Object>> own = store.trackerFavorites.get(user.uid);
            if (own == null) {
                own = new ArrayList<>();
                store.trackerFavorites.put(user.uid, own);
            }
            Map<String, Object> kept = favorite(own, call.param("id"), call.param("idtype"));
            if ("PUT".equals(call.method)) {
                if (kept == null) {
                    Map<String, Object> favorite = new LinkedHashMap<>();
                    favorite.put("id", call.param("id"));
                    favorite.put("idtype", call.param("idtype"));
                    favorite.put("title", call.param("title"));
                    favorite.put("dateline", now());
                    favorite.put("push", 0);
                    own.add(0, favorite);
                }
            } else if ("POST".equals(call.method)) {
                own.remove(kept);
            }
            return StandInServer.ok(new ArrayList<Object>());
        });
        // a favourite's push switch (id, idtype 1 post / 2 dynamic, open 0/1)
        server.on("/common/bbs2/home_favoriteupdatepush.json", call -> {
            Store.Account user = store.byToken(call.token());
            if (user == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            String idtype = "1".equals(call.param("idtype")) ? "tid" : "2".equals(call.param("idtype")) ? "yjtid" : call.param("idtype");
            Map<String, Object> kept = store.trackerFavorites.containsKey(user.uid)
                    ? favorite(store.trackerFavorites.get(user.uid), call.param("id"), idtype) : null;
            if (kept == null) {
                return StandInServer.error(BabyTrackerContentEndpoints.NO_POST, "还没有收藏");
            }
            kept.put("push", number(call, "open") == 1 ? 1 : 0);
            return StandInServer.ok(new ArrayList<Object>());
        });

        // the best answer of a post (tid, pid): the post's "best" in its detail
        server.on("/common/tongji/best_answer.json", call -> {
            Store.Account user = store.byToken(call.token());
            if (user == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            Map<String, Object> floor = floor(store, number(call, "tid"), number(call, "pid"));
            if (floor == null) {
                return StandInServer.error(BabyTrackerContentEndpoints.NO_POST, "回复不存在");
            }
            Map<String, Object> thread = store.trackerThreads.get((Integer) floor.get("tid"));
            if (!thread.get("authorid").equals(user.uid)) {
                return StandInServer.error(NOT_YOURS, "只有楼主可以设置最佳答案");
            }
            thread.put("best", floor);
            return StandInServer.ok(new ArrayList<Object>());
        });

        // an edit of the caller's post or floor (EditPost); a dynamic's goes to dynamicpost/detail.json (BabyTrackerContentEndpoints)
        server.on("/bbs/restful/forum/post/editpost.json", call -> edit(store, call));

        // a share of a post (tid, type 1 post / 2 dynamic, channel): kept
        server.on(API + "dynamicthread/share.json", call -> {
            if (!store.trackerThreads.containsKey(number(call, "tid"))) {
                return StandInServer.error(BabyTrackerContentEndpoints.NO_POST, "帖子不存在");
            }
            actions.shares.add(new LinkedHashMap<>(call.params));
            return StandInServer.ok(new ArrayList<Object>());
        });

        // the replies of a voice story: GET a page of them (tape_id, sort, page; PostDetail) or one
        // reply with its children (pid; PostDetail.DataEntity); POST an action (ReplyRequest: type
        // 1 reply with content, pic, tape_id under pid, 2 like, 3 report, 4 delete, 5 unlike)
        server.on(API + "tape/replyapp.json", call -> {
            Store.Account user = store.byToken(call.token());
            if ("GET".equals(call.method)) {
                int viewer = user == null ? 0 : user.uid;
                if (call.has("pid")) {
                    Map<String, Object> reply = actions.tapeReply(number(call, "pid"));
                    if (reply == null) {
                        return StandInServer.error(BabyTrackerContentEndpoints.NO_POST, "回复不存在");
                    }
                    Map<String, Object> page = shown(reply, viewer);
                    page.put("childlist", actions.children(reply, viewer));
                    page.put("child_posts", ((List<?>) page.get("childlist")).size());
                    return StandInServer.ok(page);
                }
                return StandInServer.ok(actions.tapePage(number(call, "tape_id"), number(call, "sort"),
                        Math.max(1, number(call, "page")), viewer));
            }
            if (user == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            return actions.tapeAction(user, call);
        });

        // the poll of a post (PoVote) as the editors publish it in Store.trackerPolls; POST a vote
        // (tid, pollanswers "id,id"): once per user, before its expiration, at most maxchoices
        server.on("/bbs/restful/forum/misc/vote/poll.json", call -> {
            Store.Account user = store.byToken(call.token());
            Map<String, Object> poll = store.trackerPolls.get(number(call, "tid"));
            if (poll == null) {
                return StandInServer.error(BabyTrackerContentEndpoints.NO_POST, "投票不存在");
            }
            Map<Integer, List<Integer>> votes = actions.votes.get(number(call, "tid"));
            if (votes == null) {
                votes = new LinkedHashMap<>();
                actions.votes.put(number(call, "tid"), votes);
            }
            if (!"POST".equals(call.method)) {
                return StandInServer.ok(pollShown(number(call, "tid"), poll, votes, user == null ? 0 : user.uid));
            }
            if (user == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            List<Integer> chosen = new ArrayList<>();
            for (String id : call.param("pollanswers").split(",")) {
                if (id.matches("\\d+") && option(poll, Integer.parseInt(id)) != null && !chosen.contains(Integer.parseInt(id))) {
                    chosen.add(Integer.parseInt(id));
                }
            }
            if (chosen.isEmpty()) {
                return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "请选择投票选项");
            }
            if (votes.containsKey(user.uid)) {
                return StandInServer.error(NOT_YOURS, "您已经投过票了");
            }
            if (((Number) poll.get("expiration")).longValue() > 0 && ((Number) poll.get("expiration")).longValue() < now()) {
                return StandInServer.error(NOT_YOURS, "投票已经结束");
            }
            if (chosen.size() > (((Number) poll.get("multiple")).intValue() == 0 ? 1 : Math.max(1, ((Number) poll.get("maxchoices")).intValue()))) {
                return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "选项太多了");
            }
            votes.put(user.uid, chosen);
            return StandInServer.ok(new ArrayList<Object>());
        });

        // withdrawing the caller's birth announcement (fid 9, ReportGoodNewsParam) when she goes back to pregnant
        server.on(API + "dynamicthread/goodnews.json", call -> {
            Store.Account user = store.byToken(call.token());
            if (user == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            List<Integer> tids = new ArrayList<>();
            for (Map<String, Object> thread : store.trackerThreads.values()) {
                if (thread.get("authorid").equals(user.uid) && thread.get("fid").equals(9)) {
                    tids.add((Integer) thread.get("tid"));
                }
            }
            for (Integer tid : tids) {
                store.trackerThreads.remove(tid);
                store.trackerFloors.remove(tid);
            }
            return StandInServer.ok(new ArrayList<Object>());
        });

        // the message box (List<Message>): type 0 replies to the caller's posts, 1 likes of her floors, 2 the site's notices (Store.trackerNotices)
        server.on(API + "pm/noti.json", call -> {
            Store.Account user = store.byToken(call.token());
            if (user == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            List<Map<String, Object>> all = messages(store, user.uid, call.param("type"));
            int from = Math.min(all.size(), (Math.max(1, number(call, "page")) - 1) * 20);
            return StandInServer.ok(new ArrayList<>(all.subList(from, Math.min(all.size(), from + 20))));
        });
    }

    /** An edit of the caller's post or floor (EditPost: tid, pid, message, subject, banned, topic_id). */
    static Object edit(Store store, StandInServer.Call call) {
        Store.Account user = store.byToken(call.token());
        if (user == null) {
            return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
        }
        if (!call.has("message")) {
            return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "内容不能为空");
        }
        Map<String, Object> floor = floor(store, number(call, "tid"), number(call, "pid"));
        if (floor == null) {
            return StandInServer.error(BabyTrackerContentEndpoints.NO_POST, "帖子不存在");
        }
        if (!floor.get("authorid").equals(user.uid)) {
            return StandInServer.error(NOT_YOURS, "只能编辑自己的帖子");
        }
        floor.put("message", BabyTrackerContentEndpoints.messageParts(call.param("message")));
        if (call.has("banned")) {
            floor.put("banned", number(call, "banned"));
        }
        if (floor.get("first").equals(1)) {
            Map<String, Object> thread = store.trackerThreads.get((Integer) floor.get("tid"));
            thread.put("message", call.param("message"));
            thread.put("topic_id", call.param("topic_id"));
            if (call.has("subject")) {
                thread.put("subject", call.param("subject"));
                floor.put("subject", call.param("subject"));
            }
        }
        return StandInServer.ok(new ArrayList<Object>());
    }

    /**
     * The detail of a post as the viewer sees it: her favourite of it and her likes of its floors
     * (PostDetail.favorite, DataEntity.my_useful). Called by BabyTrackerContentEndpoints.
     */
    static void showActions(Store store, Map<String, Object> detail, int viewer) {
        List<Map<String, Object>> own = store.trackerFavorites.get(viewer);
        String tid = String.valueOf(detail.get("tid"));
        detail.put("favorite", own != null && (favorite(own, tid, "tid") != null || favorite(own, tid, "yjtid") != null) ? 1 : 0);
        List<Map<String, Object>> floors = new ArrayList<>();
        for (Object floor : (List<?>) detail.get("data")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> shown = new LinkedHashMap<>((Map<String, Object>) floor);
            Map<Integer, Integer> likers = store.trackerLikes.get((Integer) shown.get("pid"));
            shown.put("my_useful", likers != null && likers.containsKey(viewer) ? 1 : 0);
            floors.add(shown);
        }
        detail.put("data", floors);
    }

    /** A poll as the viewer sees it: the votes of each option, the voters, her own choices. */
    private static Map<String, Object> pollShown(int tid, Map<String, Object> poll, Map<Integer, List<Integer>> votes, int viewer) {
        Map<String, Object> shown = new LinkedHashMap<>(poll);
        shown.put("tid", tid);
        shown.put("server_time", (long) now());
        shown.put("voters", votes.size());
        shown.put("voted", votes.containsKey(viewer) ? 1 : 0);
        List<Map<String, Object>> options = new ArrayList<>();
        List<Map<String, Object>> mine = new ArrayList<>();
        int all = 0;
        for (List<Integer> chosen : votes.values()) {
            all += chosen.size();
        }
        for (Object o : (List<?>) poll.get("polloptions")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> option = new LinkedHashMap<>((Map<String, Object>) o);
            int id = ((Number) option.get("polloptionid")).intValue();
            int count = 0;
            for (List<Integer> chosen : votes.values()) {
                count += chosen.contains(id) ? 1 : 0;
            }
            option.put("votes", count);
            // a number with two decimals: VoteResultView parses it and shows it without its last digit
            option.put("percent", String.format(java.util.Locale.US, "%.2f", all == 0 ? 0f : count * 100f / all));
            options.add(option);
            if (votes.containsKey(viewer) && votes.get(viewer).contains(id)) {
                Map<String, Object> voter = new LinkedHashMap<>();
                voter.put("polloptionid", id);
                voter.put("polloption", option.get("polloption"));
                mine.add(voter);
            }
        }
        shown.put("polloptions", options);
        shown.put("pollvoter", mine);
        return shown;
    }

    private static Object option(Map<String, Object> poll, int id) {
        for (Object o : (List<?>) poll.get("polloptions")) {
            if (((Number) ((Map<?, ?>) o).get("polloptionid")).intValue() == id) {
                return o;
            }
        }
        return null;
    }

    private static Map<String, Object> favorite(List<Map<String, Object>> own, String id, String idtype) {
        for (Map<String, Object> favorite : own) {
            if (favorite.get("id").equals(id) && favorite.get("idtype").equals(idtype)) {
                return favorite;
            }
        }
        return null;
    }

    /** The floor pid of the post tid (or of any post when tid has none such: some callers send the forum). */
    private static Map<String, Object> floor(Store store, int tid, int pid) {
        List<List<Map<String, Object>>> lists = new ArrayList<>();
        if (store.trackerFloors.containsKey(tid)) {
            lists.add(store.trackerFloors.get(tid));
        }
        lists.addAll(store.trackerFloors.values());
        for (List<Map<String, Object>> list : lists) {
            for (Map<String, Object> floor : list) {
                if (floor.get("pid").equals(pid)) {
                    return floor;
                }
            }
        }
        return null;
    }

    private static List<Map<String, Object>> messages(Store store, int uid, String type) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (List<Map<String, Object>> list : store.trackerFloors.values()) {
            for (Map<String, Object> floor : list) {
                Map<String, Object> thread = store.trackerThreads.get((Integer) floor.get("tid"));
                if ("0".equals(type) && floor.get("first").equals(0) && thread.get("authorid").equals(uid)
                        && !floor.get("authorid").equals(uid)) {
                    all.add(message(floor.get("author") + " 回复了你的帖子", text(floor), (Integer) floor.get("timestamp")));
                }
                Map<Integer, Integer> likers = store.trackerLikes.get((Integer) floor.get("pid"));
                if ("1".equals(type) && floor.get("authorid").equals(uid) && likers != null) {
                    for (Map.Entry<Integer, Integer> liker : likers.entrySet()) {
                        if (liker.getKey() != uid) {
                            all.add(message(store.accounts.get(liker.getKey()).username + " 赞了你", text(floor), liker.getValue()));
                        }
                    }
                }
            }
        }
        if ("2".equals(type)) {
            for (Map<String, Object> notice : store.trackerNotices) {
                all.add(new LinkedHashMap<>(notice));
            }
        }
        all.sort((a, b) -> ((Number) b.get("dateline")).intValue() - ((Number) a.get("dateline")).intValue());
        return all;
    }

    private static Map<String, Object> message(String title, String content, int dateline) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("title", title);
        message.put("content", content);
        message.put("dateline", dateline);
        message.put("url", "");
        return message;
    }

    /** A floor's text: its text parts joined. */
    private static String text(Map<String, Object> floor) {
        StringBuilder sb = new StringBuilder();
        for (Object part : (List<?>) floor.get("message")) {
            Map<?, ?> p = (Map<?, ?>) part;
            if ("text".equals(p.get("type"))) {
                sb.append(p.get("content"));
            }
        }
        return sb.toString();
    }

    private Map<String, Object> tapeReply(int pid) {
        for (List<Map<String, Object>> list : tapeReplies.values()) {
            for (Map<String, Object> reply : list) {
                if (reply.get("pid").equals(pid)) {
                    return reply;
                }
            }
        }
        return null;
    }

    /** A reply as the viewer sees it: my_useful and is_self, without its likers. */
    private static Map<String, Object> shown(Map<String, Object> reply, int viewer) {
        Map<String, Object> shown = new LinkedHashMap<>(reply);
        Map<?, ?> likers = (Map<?, ?>) shown.remove("likers");
        shown.put("my_useful", likers.containsKey(viewer) ? 1 : 0);
        shown.put("is_self", reply.get("authorid").equals(viewer) ? 1 : 0);
        return shown;
    }

    private List<Map<String, Object>> children(Map<String, Object> reply, int viewer) {
        List<Map<String, Object>> children = new ArrayList<>();
        for (Map<String, Object> child : tapeReplies.get((Integer) reply.get("tape_id"))) {
            if (child.get("parent_pid").equals(reply.get("pid"))) {
                children.add(shown(child, viewer));
            }
        }
        return children;
    }

    /** The replies to a voice story, newest first (sort 2: most liked first), 20 a page. */
    private Map<String, Object> tapePage(int tape, int sort, int page, int viewer) {
        List<Map<String, Object>> all = new ArrayList<>();
        List<Map<String, Object>> list = tapeReplies.get(tape);
        for (Map<String, Object> reply : list == null ? new ArrayList<Map<String, Object>>() : list) {
            if (reply.get("parent_pid").equals(0)) {
                Map<String, Object> shown = shown(reply, viewer);
                List<Map<String, Object>> inline = children(reply, viewer);
                for (Map<String, Object> child : inline) {
                    child.put("message", text(child)); // a line of text under its reply (PostDetailAdapter.buildReplyView)
                }
                shown.put("childlist", inline);
                shown.put("child_posts", inline.size());
                all.add(0, shown);
            }
        }
        if (sort == 2) {
            all.sort((a, b) -> (Integer) b.get("useful") - (Integer) a.get("useful"));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("replies", all.size());
        int from = Math.min(all.size(), (page - 1) * 20);
        data.put("data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + 20))));
        return data;
    }

    private Object tapeAction(Store.Account user, StandInServer.Call call) {
        int type = number(call, "type");
        if (type == 1) {
            if (!call.has("content") && !call.has("pic")) {
                return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "回复内容不能为空");
            }
            int tape = number(call, "tape_id");
            Map<String, Object> parent = number(call, "pid") > 0 ? tapeReply(number(call, "pid")) : null;
            if (tape <= 0 || number(call, "pid") > 0 && (parent == null || !parent.get("tape_id").equals(tape))) {
                return StandInServer.error(BabyTrackerContentEndpoints.NO_POST, "故事不存在");
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("pid", nextTapePid++);
            reply.put("tape_id", tape);
            reply.put("parent_pid", parent == null ? 0 : parent.get("parent_pid").equals(0) ? parent.get("pid") : parent.get("parent_pid"));
            if (parent != null) {
                reply.put("toreply_author", parent.get("author"));
                reply.put("toreply_authorid", parent.get("authorid"));
            }
            reply.put("is_player", 1);
            reply.put("first", 0);
            reply.put("authorid", user.uid);
            reply.put("author", user.username);
            reply.put("message", BabyTrackerContentEndpoints.messageParts(call.param("content")));
            reply.put("pic_arr", call.has("pic") ? java.util.Arrays.asList(call.param("pic").split(",")) : new ArrayList<String>());
            reply.put("timestamp", now());
            reply.put("useful", 0);
            reply.put("likers", new LinkedHashMap<Integer, Integer>());
            List<Map<String, Object>> list = tapeReplies.get(tape);
            if (list == null) {
                list = new ArrayList<>();
                tapeReplies.put(tape, list);
            }
            list.add(reply);
            return StandInServer.ok(shown(reply, user.uid));
        }
        Map<String, Object> reply = tapeReply(number(call, "pid"));
        if (reply == null) {
            return StandInServer.error(BabyTrackerContentEndpoints.NO_POST, "回复不存在");
        }
        @SuppressWarnings("unchecked")
        Map<Integer, Integer> likers = (Map<Integer, Integer>) reply.get("likers");
        if (type == 2) {
            likers.put(user.uid, now());
        } else if (type == 5) {
            likers.remove(user.uid);
        } else if (type == 3) {
            reports.add(new LinkedHashMap<>(call.params));
        } else if (type == 4) {
            if (!reply.get("authorid").equals(user.uid)) {
                return StandInServer.error(NOT_YOURS, "只能删除自己的回复");
            }
            List<Map<String, Object>> list = tapeReplies.get((Integer) reply.get("tape_id"));
            list.remove(reply);
            list.removeIf(child -> child.get("parent_pid").equals(reply.get("pid")));
        } else {
            return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "不支持的操作");
        }
        reply.put("useful", likers.size());
        return StandInServer.ok(new ArrayList<Object>());
    }

    private static int number(StandInServer.Call call, String name) {
        String value = call.param(name);
        return value.matches("-?\\d+") ? Integer.parseInt(value) : 0;
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
