/*
 * Stand-in server (see StandInServer): the old forum program's threads and mail beyond ForumEndpoints
 * (com.evnotra.forum.http.HttpUrlParas): a group's members, a thread's floors and replies, praise,
 * favourites, polls, search, the private-message list and reminders. Threads are the ones posted
 * (Store.forumThreads); the first floor of a thread is its own message, replies are kept here as
 * sent. A poll is a thread kept with "polloption" (its options, one a line). Refusals as in
 * ForumEndpoints.
 */
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ForumThreadEndpoints {

    private ForumThreadEndpoints() {
    }

    static void register(final StandInServer server) {
        final Store store = server.store;
        // the floors of each thread by tid (its own message, then the replies), as PoPostData reads them
        final Map<Integer, List<Map<String, Object>>> replies = new HashMap<>();
        // who praised which pid; favourites (uid -> ids); votes (tid -> uid -> option ids); read pmids
        final Set<String> lauds = new HashSet<>();
        final Map<Integer, List<Map<String, Object>>> favorites = new HashMap<>();
        final Map<Integer, Map<Integer, List<Integer>>> votes = new HashMap<>();
        final Set<Object> readPms = new HashSet<>();

        // REQUEST_GROUP_MEMBERS: fid, page, limit: the users who joined the group (uid, name); count is all of them
        server.on("/forum-common/bbs2/group_member.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                List<Object> members = new ArrayList<>();
                for (Map.Entry<Integer, List<String>> e : store.forumGroups.entrySet()) {
                    if (e.getValue().contains(call.param("fid"))) {
                        Map<String, Object> member = new LinkedHashMap<>();
                        member.put("uid", e.getKey());
                        member.put("name", store.accounts.get(e.getKey()).username);
                        members.add(member);
                    }
                }
                int limit = call.has("limit") ? Integer.parseInt(call.param("limit")) : 20;
                int page = call.has("page") ? Math.max(1, Integer.parseInt(call.param("page"))) : 1;
                int from = Math.min((page - 1) * limit, members.size());
                Map<String, Object> answer = StandInServer.ok(new ArrayList<>(members.subList(from, Math.min(from + limit, members.size()))));
                answer.put("count", members.size());
                return answer;
            }
        });

        // POST_LIST: GET tid, see (1 all, 2 the author's, 3/4 the praised, 5 newest first), page (the
        // first floor): 20 floors and the thread's fields beside the envelope (PoPost); POST tid,
        // content, pid (the quoted floor): a reply
        server.on("/forum-common/bbs2/post_list.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Map<String, Object> thread = thread(store, call.param("tid"));
                if (thread == null) {
                    return StandInServer.error(ForumEndpoints.EMPTY_FIELD, "帖子不存在");
                }
                int tid = (Integer) thread.get("tid");
                List<Map<String, Object>> floors = floors(thread, replies);
                if ("POST".equals(call.method)) {
                    Store.Account account = store.byToken(call.token());
                    if (account == null) {
                        return StandInServer.error(ForumEndpoints.UNLOGIN, "请先登录");
                    }
                    if (!call.has("content")) {
                        return StandInServer.error(ForumEndpoints.EMPTY_FIELD, "内容不能为空");
                    }
                    Map<String, Object> reply = floor(thread, tid * 1000 + floors.size() + 1, floors.size() + 1,
                            account.username, account.uid, call.param("content"));
                    reply.put("quote", call.param("pid"));
                    floors.add(reply);
                    thread.put("replies", floors.size() - 1);
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("pid", reply.get("pid"));
                    return StandInServer.ok(data);
                }
                String see = call.has("see") ? call.param("see") : "1";
                List<Map<String, Object>> shown = new ArrayList<>();
                for (Map<String, Object> floor : floors) {
                    if (("2".equals(see) && !floor.get("authorid").equals(thread.get("authorid")))
                            || (("3".equals(see) || "4".equals(see)) && (Integer) floor.get("useful") == 0)) {
                        continue;
                    }
                    shown.add(floor);
                }
                int page = call.has("page") ? Math.max(1, Integer.parseInt(call.param("page"))) : 1;
                List<Object> data = new ArrayList<>();
                if ("5".equals(see)) {
                    for (int i = Math.min(page, shown.size()) - 1; i >= 0 && data.size() < 20; i--) {
                        data.add(shown.get(i));
                    }
                } else {
                    for (int i = page - 1; i < shown.size() && data.size() < 20; i++) {
                        data.add(shown.get(i));
                    }
                }
                Map<String, Object> answer = StandInServer.ok(data);
                answer.put("count", shown.size());
                answer.put("fid", thread.get("fid"));
                answer.put("subject", thread.get("subject"));
                answer.put("views", thread.get("views"));
                answer.put("replies", floors.size() - 1);
                int special = thread.containsKey("special") ? Integer.parseInt(String.valueOf(thread.get("special"))) : 0;
                answer.put("special", special);
                answer.put("is_special", special == 3);
                Store.Account viewer = store.byToken(call.token());
                answer.put("voted", viewer != null && votes.containsKey(tid) && votes.get(tid).containsKey(viewer.uid) ? 1 : 0);
                answer.put("price", thread.containsKey("price") ? Integer.parseInt(String.valueOf(thread.get("price"))) : 0);
                return answer;
            }
        });

        // PRAISE: tid, pid: once a user
        server.on("/forum-bbs/restful/forum/ext/laud.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(ForumEndpoints.UNLOGIN, "请先登录");
                }
                Map<String, Object> thread = thread(store, call.param("tid"));
                if (thread == null) {
                    return StandInServer.error(ForumEndpoints.EMPTY_FIELD, "帖子不存在");
                }
                for (Map<String, Object> floor : floors(thread, replies)) {
                    if (String.valueOf(floor.get("pid")).equals(call.param("pid"))) {
                        if (!lauds.add(account.uid + ":" + call.param("pid"))) {
                            return StandInServer.error(ForumEndpoints.TAKEN, "您已经赞过了");
                        }
                        floor.put("useful", (Integer) floor.get("useful") + 1);
                        return StandInServer.ok(null);
                    }
                }
                return StandInServer.error(ForumEndpoints.EMPTY_FIELD, "楼层不存在");
            }
        });

        // COLLECT: POST idtype, id, title: the user's favourites
        server.on("/forum-common/bbs2/home_favorite.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(ForumEndpoints.UNLOGIN, "请先登录");
                }
                List<Map<String, Object>> mine = favorites.get(account.uid);
                if (mine == null) {
                    mine = new ArrayList<>();
                    favorites.put(account.uid, mine);
                }
                if ("POST".equals(call.method)) {
                    Map<String, Object> favorite = new LinkedHashMap<>(call.params);
                    favorite.remove("access_token");
                    mine.add(favorite);
                }
                return StandInServer.ok(new ArrayList<>(mine));
            }
        });

        // URL_VOTE: GET tid: the poll (voted 0 once the user has voted, as Vote.STATUS_VOTED reads; pollvoter
        // the user's choices);
        // POST tid, pollanswers "3,7,": the user's vote
        server.on("/forum-bbs/restful/forum/misc/vote/poll.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(ForumEndpoints.UNLOGIN, "请先登录");
                }
                Map<String, Object> thread = thread(store, call.param("tid"));
                if (thread == null || !thread.containsKey("polloption")) {
                    return StandInServer.error(ForumEndpoints.EMPTY_FIELD, "投票不存在");
                }
                int tid = (Integer) thread.get("tid");
                String[] options = String.valueOf(thread.get("polloption")).split("\n");
                Map<Integer, List<Integer>> voters = votes.get(tid);
                if (voters == null) {
                    voters = new LinkedHashMap<>();
                    votes.put(tid, voters);
                }
                if ("POST".equals(call.method)) {
                    if (voters.containsKey(account.uid)) {
                        return StandInServer.error(ForumEndpoints.TAKEN, "您已经投过票了");
                    }
                    List<Integer> chosen = new ArrayList<>();
                    for (String id : call.has("pollanswers") ? call.param("pollanswers").split(",") : new String[0]) {
                        if (!id.isEmpty() && Integer.parseInt(id) >= 1 && Integer.parseInt(id) <= options.length) {
                            chosen.add(Integer.parseInt(id));
                        }
                    }
                    if (chosen.isEmpty()) {
                        return StandInServer.error(ForumEndpoints.EMPTY_FIELD, "请选择投票项");
                    }
                    voters.put(account.uid, chosen);
                    return StandInServer.ok(null);
                }
                List<Object> polloptions = new ArrayList<>();
                for (int i = 0; i < options.length; i++) {
                    int count = 0;
                    for (List<Integer> chosen : voters.values()) {
                        count += chosen.contains(i + 1) ? 1 : 0;
                    }
                    Map<String, Object> option = new LinkedHashMap<>();
                    option.put("polloptionid", i + 1);
                    option.put("polloption", options[i]);
                    option.put("votes", count);
                    option.put("percent", String.format(java.util.Locale.ROOT, "%.2f", voters.isEmpty() ? 0.0 : count * 100.0 / voters.size()));
                    polloptions.add(option);
                }
                Map<String, Object> vote = new LinkedHashMap<>();
                vote.put("tid", tid);
                vote.put("multiple", thread.containsKey("maxchoices") ? 1 : 0);
                vote.put("maxchoices", thread.containsKey("maxchoices") ? Integer.parseInt(String.valueOf(thread.get("maxchoices"))) : 1);
                vote.put("voters", voters.size());
                vote.put("voted", voters.containsKey(account.uid) ? 0 : 1);
                vote.put("authorid", thread.get("authorid"));
                vote.put("expiration", 0L);
                vote.put("server_time", System.currentTimeMillis() / 1000);
                vote.put("polloptions", polloptions);
                List<Object> mine = new ArrayList<>();
                for (int id : voters.containsKey(account.uid) ? voters.get(account.uid) : new ArrayList<Integer>()) {
                    Map<String, Object> chosen = new LinkedHashMap<>();
                    chosen.put("polloptionid", id);
                    chosen.put("polloption", options[id - 1]);
                    mine.add(chosen);
                }
                vote.put("pollvoter", mine);
                return StandInServer.ok(vote);
            }
        });

        // SERACH: type, keyword, page: the threads whose title or text holds the keyword, newest first
        server.on("/forum-common/bbs2/thread_search.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                if (!call.has("keyword")) {
                    return StandInServer.error(ForumEndpoints.EMPTY_FIELD, "请填写搜索内容");
                }
                String keyword = call.param("keyword");
                List<Object> found = new ArrayList<>();
                for (int i = store.forumThreads.size() - 1; i >= 0; i--) {
                    Map<String, Object> thread = store.forumThreads.get(i);
                    if (String.valueOf(thread.get("subject")).contains(keyword) || String.valueOf(thread.get("message")).contains(keyword)) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        for (String key : new String[] {"tid", "fid", "author", "authorid", "subject", "dateline", "views", "replies"}) {
                            item.put(key, thread.get(key));
                        }
                        item.put("content", thread.get("message"));
                        found.add(item);
                    }
                }
                int page = call.has("page") ? Math.max(1, Integer.parseInt(call.param("page"))) : 1;
                int from = Math.min((page - 1) * 20, found.size());
                return StandInServer.ok(new ArrayList<>(found.subList(from, Math.min(from + 20, found.size()))));
            }
        });

        // MSG_LIST: GET isnew (0 all, 1 unread, 2 read), page, limit: the user's conversations (PoMsg;
        // count the unread ones); POST: all read
        server.on("/forum-bbs/restful/pm/list.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(ForumEndpoints.UNLOGIN, "请先登录");
                }
                Map<Integer, Map<String, Object>> byUser = new LinkedHashMap<>();
                for (Map<String, Object> pm : store.forumMessages) {
                    int from = (Integer) pm.get("authorid");
                    int to = (Integer) pm.get("touid");
                    if (from != account.uid && to != account.uid) {
                        continue;
                    }
                    boolean unread = to == account.uid && !readPms.contains(pm.get("pmid"));
                    if ("POST".equals(call.method) && unread) {
                        readPms.add(pm.get("pmid"));
                        unread = false;
                    }
                    int other = from == account.uid ? to : from;
                    Map<String, Object> item = byUser.remove(other);
                    int isnew = unread || (item != null && (Integer) item.get("isnew") == 1) ? 1 : 0;
                    item = new LinkedHashMap<>();
                    item.put("touid", other);
                    item.put("tousername", store.accounts.get(other).username);
                    item.put("isnew", isnew);
                    item.put("lastdateline", pm.get("dateline"));
                    item.put("lastsummary", pm.get("message"));
                    byUser.put(other, item);
                }
                String isnew = call.has("isnew") ? call.param("isnew") : "0";
                List<Object> conversations = new ArrayList<>();
                int unread = 0;
                for (Map<String, Object> item : byUser.values()) {
                    unread += (Integer) item.get("isnew");
                    if ("0".equals(isnew) || ("1".equals(isnew) == ((Integer) item.get("isnew") == 1))) {
                        conversations.add(0, item);
                    }
                }
                int limit = call.has("limit") ? Integer.parseInt(call.param("limit")) : 10;
                int page = call.has("page") ? Math.max(1, Integer.parseInt(call.param("page"))) : 1;
                int from = Math.min((page - 1) * limit, conversations.size());
                Map<String, Object> answer = StandInServer.ok(new ArrayList<>(conversations.subList(from, Math.min(from + limit, conversations.size()))));
                answer.put("count", unread);
                return answer;
            }
        });

        // NOTI_LIST: is_new, p, num: the replies to the user's threads (PoNoti, type "post")
        server.on("/forum-common/bbs2/home_noti.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(ForumEndpoints.UNLOGIN, "请先登录");
                }
                List<Object> notis = new ArrayList<>();
                for (Map<String, Object> thread : store.forumThreads) {
                    if (!Integer.valueOf(account.uid).equals(thread.get("authorid")) || !replies.containsKey(thread.get("tid"))) {
                        continue;
                    }
                    List<Map<String, Object>> floors = replies.get(thread.get("tid"));
                    for (Map<String, Object> reply : floors.subList(1, floors.size())) {
                        Map<String, Object> message = new LinkedHashMap<>();
                        message.put("type", "text");
                        message.put("content", reply.get("author") + " 回复了 " + thread.get("subject"));
                        Map<String, Object> noti = new LinkedHashMap<>();
                        noti.put("id", reply.get("pid"));
                        noti.put("type", "post");
                        noti.put("uid", reply.get("authorid"));
                        noti.put("author", reply.get("author"));
                        noti.put("dateline", reply.get("dateline"));
                        noti.put("isnew", 1);
                        noti.put("tid", thread.get("tid"));
                        noti.put("pid", reply.get("pid"));
                        noti.put("message", java.util.Collections.singletonList(message));
                        notis.add(0, noti);
                    }
                }
                return StandInServer.ok(notis);
            }
        });
    }

    private static Map<String, Object> thread(Store store, String tid) {
        for (Map<String, Object> thread : store.forumThreads) {
            if (String.valueOf(thread.get("tid")).equals(tid)) {
                return thread;
            }
        }
        return null;
    }

    /** The thread's floors (kept in replies by tid): its own message first, then the replies. */
    private static List<Map<String, Object>> floors(Map<String, Object> thread, Map<Integer, List<Map<String, Object>>> replies) {
        int tid = (Integer) thread.get("tid");
        if (!replies.containsKey(tid)) {
            List<Map<String, Object>> floors = new ArrayList<>();
            floors.add(floor(thread, tid * 1000, 1, (String) thread.get("author"),
                    (Integer) thread.get("authorid"), String.valueOf(thread.get("message"))));
            replies.put(tid, floors);
        }
        return replies.get(tid);
    }

    private static Map<String, Object> floor(Map<String, Object> thread, int pid, int number, String author, int authorid, String text) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("type", "text");
        message.put("content", text);
        Map<String, Object> floor = new LinkedHashMap<>();
        floor.put("fid", thread.get("fid"));
        floor.put("pid", pid);
        floor.put("subject", number == 1 ? thread.get("subject") : "");
        floor.put("message", java.util.Collections.singletonList(message));
        floor.put("author", author);
        floor.put("authorid", authorid);
        floor.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        floor.put("useful", 0);
        floor.put("floor", number);
        return floor;
    }
}
