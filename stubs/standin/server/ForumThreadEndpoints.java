/*
 * Stand-in server (see StandInServer): the old forum program's threads and mail beyond ForumEndpoints
 * (com.evnotra.forum.http.HttpUrlParas): a group's members, a thread's floors and replies, praise,
 * favourites, polls, search, the private-message list and reminders, the red points (POINT_REMIND)
 * and the threads a user opened (RECENT) or sent (URL_MY_POST, USER_TOPIC), her replies
 * (URL_MY_REPLY) and favourites (URL_MY_FAV), her friends (HOME_FRIEND adds or removes one;
 * USER_FRIEND, URL_MY_FRIENDS list them); reports of threads (URL_REPORT); the reminders she opened
 * (URL_NOTI_ONE) and the floor a reminder leads to (REQUEST_FLOOR); a picture post's replies and
 * likes (URL_PINTU_DETAIL, URL_PINTU_DETAIL_LIKE; the posts are Store.forumPictures); the pictures
 * put in threads and replies (UPLOAD_PIC_URL, answered with their url as text); the best answer of
 * a reward thread (BEST_ANSWER, read back as POST_LIST's "best"). Threads are the
 * ones posted (Store.forumThreads); the first floor of a thread is its own message, dated when it
 * was posted, replies are kept here as sent; a floor's text is answered in segments (text,
 * pictures, links) as it was posted. Opening a thread counts a view. Dates the lists show as
 * they come are answered "yyyy-MM-dd HH:mm". A poll is a thread kept with "polloption" (its
 * options, one a line); an activity a thread kept with "activity" (its details and form),
 * applied to through URL_JOIN_ACTIVITY. An avatar uploaded (UPLOAD_PIC_URL with its callback
 * UPLOAD_PIC_URL_PARAM) becomes the user's (Store.forumAvatars).
 * Refusals as in ForumEndpoints.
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

    /** A thread's activity as PoActivity reads it: its applynumber, the form with the user's answers. */
    private static Map<String, Object> activity(Map<String, Object> thread, Map<Integer, Map<Integer, Map<String, String>>> applies,
            Map<String, String> mine) {
        Map<String, Object> activity = new LinkedHashMap<>((Map<String, Object>) thread.get("activity"));
        Map<Integer, Map<String, String>> applied = applies.get(thread.get("tid"));
        activity.put("tid", thread.get("tid"));
        activity.put("applynumber", applied == null ? 0 : applied.size());
        activity.put("is_apply", mine == null ? 0 : 1);
        List<Object> form = new ArrayList<>();
        for (Object field : activity.containsKey("fieldids") ? (List<?>) activity.get("fieldids") : new ArrayList<Object>()) {
            Map<String, Object> answered = new LinkedHashMap<>((Map<String, Object>) field);
            answered.put("myvalue", mine == null ? "" : mine.get(String.valueOf(answered.get("fieldid"))));
            form.add(answered);
        }
        activity.put("fieldids", form);
        return activity;
    }

    static void register(final StandInServer server) {
        final Store store = server.store;
        // the floors of each thread by tid (its own message, then the replies), as PoPostData reads them
        final Map<Integer, List<Map<String, Object>>> replies = new HashMap<>();
        // who praised which pid; favourites (uid -> ids); votes (tid -> uid -> option ids); read pmids
        final Set<String> lauds = new HashSet<>();
        final Map<Integer, List<Map<String, Object>>> favorites = new HashMap<>();
        final java.util.concurrent.atomic.AtomicInteger favoriteIds = new java.util.concurrent.atomic.AtomicInteger();
        final Map<Integer, Map<Integer, List<Integer>>> votes = new HashMap<>();
        // the applications to activities (tid -> uid -> the form as sent)
        final Map<Integer, Map<Integer, Map<String, String>>> applies = new HashMap<>();
        final Set<Object> readPms = new HashSet<>();
        // the pmids and reply pids whose red point a user cleared ("uid:pm:pmid", "uid:reply:pid")
        final Set<String> pointsCleared = new HashSet<>();
        // each user's friends (uid -> fuids, in order)
        final Map<Integer, List<Integer>> friends = store.forumFriends;
        // the replies to each picture post (tid -> replies) and who liked which ("uid:tid")
        final Map<String, List<Map<String, Object>>> pictureReplies = new HashMap<>();
        final Set<String> pictureLauds = new HashSet<>();
        // the reminders each user opened ("uid:id")
        final Set<String> readNotis = new HashSet<>();
        // the threads each user opened (uid -> tids, the latest last)
        final Map<Integer, List<Integer>> viewed = new HashMap<>();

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
                Store.Account reader = store.byToken(call.token());
                if (reader != null && "GET".equals(call.method)) {
                    List<Integer> tids = viewed.computeIfAbsent(reader.uid, k -> new ArrayList<>());
                    tids.remove((Integer) tid);
                    tids.add(tid);
                }
                if ("GET".equals(call.method) && (!call.param("page").matches("\\d+") || "1".equals(call.param("page")))) {
                    // opening the thread (its first page) counts a view
                    thread.put("views", Integer.parseInt(String.valueOf(thread.get("views"))) + 1);
                }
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
                        data.add(withDate(shown.get(i)));
                    }
                } else {
                    for (int i = page - 1; i < shown.size() && data.size() < 20; i++) {
                        data.add(withDate(shown.get(i)));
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
                Map<String, Object> best = null;
                for (Map<String, Object> floor : floors) {
                    best = String.valueOf(floor.get("pid")).equals(String.valueOf(thread.get("best_pid"))) ? floor : best;
                }
                answer.put("best", best == null ? null : withDate(best));
                if (thread.get("activity") instanceof Map) {
                    answer.put("activity", activity(thread, applies, null));
                }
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

        // COLLECT: POST idtype, id, title: the user's favourites, each once (favid); POST favid with
        // __method=DELETE cancels one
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
                if ("POST".equals(call.method) && "DELETE".equals(call.param("__method"))) {
                    if (!mine.removeIf(f -> String.valueOf(f.get("favid")).equals(call.param("favid")))) {
                        return StandInServer.error(ForumEndpoints.EMPTY_FIELD, "收藏不存在");
                    }
                } else if ("POST".equals(call.method)) {
                    for (Map<String, Object> kept : mine) {
                        if (String.valueOf(kept.get("id")).equals(call.param("id")) && String.valueOf(kept.get("idtype")).equals(call.param("idtype"))) {
                            return StandInServer.error(ForumEndpoints.TAKEN, "您已经收藏过了");
                        }
                    }
                    Map<String, Object> favorite = new LinkedHashMap<>(call.params);
                    favorite.remove("access_token");
                    favorite.put("favid", favoriteIds.incrementAndGet());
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
                        item.put("dateline", shown(thread.get("dateline")));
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
                        noti.put("dateline", shown(reply.get("dateline")));
                        noti.put("isnew", readNotis.contains(account.uid + ":" + reply.get("pid")) ? 0 : 1);
                        noti.put("tid", thread.get("tid"));
                        noti.put("pid", reply.get("pid"));
                        noti.put("message", java.util.Collections.singletonList(message));
                        notis.add(0, noti);
                    }
                }
                return StandInServer.ok(notis);
            }
        });

        // URL_MY_POST, USER_TOPIC: uid (else the user's own), page of 20: her threads, newest first
        // (MyPost / TopicInfo: fname {name, fid}, replies as kept here)
        server.on("/forum-common/bbs/thread_list.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null && !call.has("uid")) {
                    return StandInServer.error(ForumEndpoints.UNLOGIN, "请先登录");
                }
                String uid = call.has("uid") ? call.param("uid") : String.valueOf(account.uid);
                List<Object> mine = new ArrayList<>();
                for (Map<String, Object> thread : store.forumThreads) {
                    if (!uid.equals(String.valueOf(thread.get("authorid")))) {
                        continue;
                    }
                    Map<String, Object> post = new LinkedHashMap<>(thread);
                    Map<String, Object> fname = new LinkedHashMap<>();
                    fname.put("fid", thread.get("fid"));
                    fname.put("name", ForumEndpoints.fname(store, thread.get("fid")));
                    post.put("fname", fname);
                    post.put("dateline", shown(thread.get("dateline")));
                    List<Map<String, Object>> floors = replies.get(thread.get("tid"));
                    post.put("replies", floors == null ? 0 : floors.size() - 1);
                    mine.add(0, post);
                }
                int page = call.param("page").matches("\\d+") ? Math.max(1, Integer.parseInt(call.param("page"))) : 1;
                int from = Math.min(mine.size(), (page - 1) * 20);
                return StandInServer.ok(new ArrayList<>(mine.subList(from, Math.min(mine.size(), from + 20))));
            }
        });

        // URL_MY_REPLY: page of 20: the user's replies, newest first (MyReply: the thread's fid, tid,
        // subject, author; the reply's pid, message, dateline)
        server.on("/forum-common/bbs/user_reply.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(ForumEndpoints.UNLOGIN, "请先登录");
                }
                List<Object> mine = new ArrayList<>();
                for (Map<String, Object> thread : store.forumThreads) {
                    List<Map<String, Object>> floors = replies.get(thread.get("tid"));
                    if (floors == null) {
                        continue;
                    }
                    for (Map<String, Object> floor : floors.subList(1, floors.size())) {
                        if (!Integer.valueOf(account.uid).equals(floor.get("authorid"))) {
                            continue;
                        }
                        Map<String, Object> reply = new LinkedHashMap<>();
                        reply.put("fid", thread.get("fid"));
                        reply.put("tid", thread.get("tid"));
                        reply.put("subject", thread.get("subject"));
                        reply.put("author", thread.get("author"));
                        reply.put("authorid", thread.get("authorid"));
                        reply.put("pid", floor.get("pid"));
                        reply.put("first", 0);
                        reply.put("dateline", Long.parseLong(String.valueOf(floor.get("dateline"))));
                        reply.put("message", ((Map<?, ?>) ((List<?>) floor.get("message")).get(0)).get("content"));
                        mine.add(0, reply);
                    }
                }
                int page = call.param("page").matches("\\d+") ? Math.max(1, Integer.parseInt(call.param("page"))) : 1;
                int from = Math.min(mine.size(), (page - 1) * 20);
                return StandInServer.ok(new ArrayList<>(mine.subList(from, Math.min(mine.size(), from + 20))));
            }
        });

        // URL_MY_FAV: page of 20: the user's favourites (COLLECT), the latest first (MyFavorite: favid,
        // id, idtype, title, dateline; a thread's author, replies and board)
        server.on("/forum-common/bbs/home_favorite.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(ForumEndpoints.UNLOGIN, "请先登录");
                }
                List<Map<String, Object>> kept = favorites.getOrDefault(account.uid, new ArrayList<Map<String, Object>>());
                List<Object> mine = new ArrayList<>();
                for (int i = 0; i < kept.size(); i++) {
                    Map<String, Object> favorite = new LinkedHashMap<>(kept.get(i));
                    favorite.put("uid", account.uid);
                    Map<String, Object> thread = thread(store, String.valueOf(favorite.get("id")));
                    if (thread != null) {
                        favorite.put("author", thread.get("author"));
                        favorite.put("authorid", thread.get("authorid"));
                        favorite.put("dateline", shown(thread.get("dateline")));
                        List<Map<String, Object>> floors = replies.get(thread.get("tid"));
                        favorite.put("replies", floors == null ? 0 : floors.size() - 1);
                        Map<String, Object> fname = new LinkedHashMap<>();
                        fname.put("fid", thread.get("fid"));
                        fname.put("name", ForumEndpoints.fname(store, thread.get("fid")));
                        favorite.put("fname", fname);
                    }
                    mine.add(0, favorite);
                }
                int page = call.param("page").matches("\\d+") ? Math.max(1, Integer.parseInt(call.param("page"))) : 1;
                int from = Math.min(mine.size(), (page - 1) * 20);
                return StandInServer.ok(new ArrayList<>(mine.subList(from, Math.min(mine.size(), from + 20))));
            }
        });

        // HOME_FRIEND: POST fuid adds the user as a friend, with __method DELETE removes her
        server.on("/forum-common/bbs2/home_friend.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(ForumEndpoints.UNLOGIN, "请先登录");
                }
                Store.Account friend = call.param("fuid").matches("\\d+") ? store.accounts.get(Integer.parseInt(call.param("fuid"))) : null;
                if (friend == null || friend == account) {
                    return StandInServer.error(ForumEndpoints.NO_SUCH_USER, "用户不存在");
                }
                List<Integer> mine = friends.computeIfAbsent(account.uid, k -> new ArrayList<>());
                mine.remove((Integer) friend.uid);
                if (!"DELETE".equals(call.param("__method"))) {
                    mine.add(friend.uid);
                }
                return StandInServer.ok(null);
            }
        });

        // USER_FRIEND (uid), URL_MY_FRIENDS (page of 20): a user's friends, else the user's own (FriendInfo)
        server.on("/forum-common/bbs2/user_friend.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null && !call.has("uid")) {
                    return StandInServer.error(ForumEndpoints.UNLOGIN, "请先登录");
                }
                int uid = call.param("uid").matches("\\d+") ? Integer.parseInt(call.param("uid")) : account.uid;
                List<Object> list = new ArrayList<>();
                for (Integer fuid : friends.getOrDefault(uid, new ArrayList<Integer>())) {
                    Map<String, Object> friend = new LinkedHashMap<>();
                    friend.put("fuid", fuid);
                    friend.put("fusername", store.accounts.get(fuid).username);
                    friend.put("avatar", "");
                    list.add(friend);
                }
                int page = call.param("page").matches("\\d+") ? Math.max(1, Integer.parseInt(call.param("page"))) : 1;
                int from = Math.min(list.size(), (page - 1) * 20);
                return StandInServer.ok(new ArrayList<>(list.subList(from, Math.min(list.size(), from + 20))));
            }
        });

        // URL_REPORT: rtype (the reason), rid, tid, fid: kept as sent in Store.postReports
        server.on("/forum-bbs/restful/misc/report.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(ForumEndpoints.UNLOGIN, "请先登录");
                }
                if (!call.has("rtype") || thread(store, call.param("tid")) == null) {
                    return StandInServer.error(ForumEndpoints.EMPTY_FIELD, "请选择举报原因");
                }
                Map<String, String> report = new LinkedHashMap<>(call.params);
                report.remove("access_token");
                report.put("uid", String.valueOf(account.uid));
                store.postReports.add(report);
                return StandInServer.ok(null);
            }
        });

        // UPLOAD_PIC_URL: the picture in the part "file" is kept; the answer is its url as plain text,
        // which the program puts into the message as it is
        server.on("/forum-image/upload.php", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Upload file = call.files.get("file");
                if (store.byToken(call.token()) == null || file == null || file.bytes.length == 0) {
                    return null;
                }
                String url = store.keep(file, call.serverUrl);
                if ("avatar".equals(call.param("class")) && call.param("callback").endsWith("/user/avatar.json")) {
                    // the image server hands the picture to the callback (UPLOAD_PIC_URL_PARAM) and answers its answer
                    store.forumAvatars.put(store.byToken(call.token()).uid, url);
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("avatar", url);
                    return StandInServer.ok(data);
                }
                return new Store.Upload("url", "text/plain; charset=utf-8", url.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
        });
        // UPLOAD_PIC_URL_PARAM: the callback that sets the user's avatar (avatar: the picture's url)
        server.on("/forum-bbs/restful/user/avatar.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(ForumEndpoints.UNLOGIN, "请先登录");
                }
                if (!call.has("avatar")) {
                    return StandInServer.error(ForumEndpoints.EMPTY_FIELD, "请上传头像");
                }
                store.forumAvatars.put(account.uid, call.param("avatar"));
                return StandInServer.ok(null);
            }
        });

        // URL_JOIN_ACTIVITY: GET tid, the activity of an activity thread (kept with "activity": its
        // details and "fieldids", the form) with the user's answers and is_apply; POST tid and the
        // form's fieldids: the user applies, or, having applied, cancels
        server.on("/forum-bbs/restful/forum/misc/activity/applies.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(ForumEndpoints.UNLOGIN, "请先登录");
                }
                Map<String, Object> thread = thread(store, call.param("tid"));
                if (thread == null || !(thread.get("activity") instanceof Map)) {
                    return StandInServer.error(ForumEndpoints.EMPTY_FIELD, "活动不存在");
                }
                Map<Integer, Map<String, String>> applied = applies.computeIfAbsent((Integer) thread.get("tid"), k -> new LinkedHashMap<>());
                if ("POST".equals(call.method)) {
                    if (applied.remove(account.uid) == null) {
                        Map<String, String> form = new LinkedHashMap<>();
                        for (Object field : (List<?>) ((Map<?, ?>) thread.get("activity")).get("fieldids")) {
                            String id = String.valueOf(((Map<?, ?>) field).get("fieldid"));
                            if (!call.has(id)) {
                                return StandInServer.error(ForumEndpoints.EMPTY_FIELD, ((Map<?, ?>) field).get("title") + "不能为空!");
                            }
                            form.put(id, call.param(id));
                        }
                        form.put("message", call.param("message"));
                        applied.put(account.uid, form);
                    }
                    return StandInServer.ok(null);
                }
                return StandInServer.ok(activity(thread, applies, applied.get(account.uid)));
            }
        });

        // URL_NOTI_ONE: POST id, the user opened that reminder (NOTI_LIST gives it isnew 0 from then on)
        server.on("/forum-common/bbs/home_noti.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(ForumEndpoints.UNLOGIN, "请先登录");
                }
                readNotis.add(account.uid + ":" + call.param("id"));
                return StandInServer.ok(null);
            }
        });

        // REQUEST_FLOOR: tid, pid: the floor (its number) of that post in the thread
        server.on("/forum-common/bbs2/post_floor.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Map<String, Object> thread = thread(store, call.param("tid"));
                if (thread != null) {
                    for (Map<String, Object> floor : floors(thread, replies)) {
                        if (String.valueOf(floor.get("pid")).equals(call.param("pid"))) {
                            Map<String, Object> data = new LinkedHashMap<>();
                            data.put("floor", floor.get("floor"));
                            return StandInServer.ok(data);
                        }
                    }
                }
                return StandInServer.error(ForumEndpoints.EMPTY_FIELD, "楼层不存在");
            }
        });

        // URL_PINTU_DETAIL: GET tid, a picture post (PowfDetail: its pictures as content, laudnum,
        // the replies); POST tid, message, touid (the user answered): a reply. URL_PINTU_DETAIL_LIKE:
        // POST tid, the user likes it, once
        server.on("/forum-common/bbs2/pintu_reply.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Map<String, Object> picture = null;
                for (Map<String, Object> p : store.forumPictures) {
                    picture = String.valueOf(p.get("tid")).equals(call.param("tid")) ? p : picture;
                }
                if (picture == null) {
                    return StandInServer.error(ForumEndpoints.EMPTY_FIELD, "图片不存在");
                }
                String tid = String.valueOf(picture.get("tid"));
                List<Map<String, Object>> list = pictureReplies.computeIfAbsent(tid, k -> new ArrayList<>());
                if ("POST".equals(call.method)) {
                    Store.Account account = store.byToken(call.token());
                    if (account == null) {
                        return StandInServer.error(ForumEndpoints.UNLOGIN, "请先登录");
                    }
                    if (!call.has("message")) {
                        return StandInServer.error(ForumEndpoints.EMPTY_FIELD, "内容不能为空");
                    }
                    Store.Account to = call.param("touid").matches("\\d+") ? store.accounts.get(Integer.parseInt(call.param("touid"))) : null;
                    Map<String, Object> reply = new LinkedHashMap<>();
                    reply.put("author", account.username);
                    reply.put("authorid", account.uid);
                    reply.put("message", call.param("message"));
                    reply.put("to_author", to == null ? "" : to.username);
                    reply.put("to_authorid", to == null ? 0 : to.uid);
                    reply.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
                    list.add(reply);
                    return StandInServer.ok(reply);
                }
                Map<String, Object> detail = new LinkedHashMap<>(picture);
                if (!detail.containsKey("content")) {
                    detail.put("content", java.util.Collections.singletonList(picture.get("cover")));
                }
                int lauds = 0;
                for (String laud : pictureLauds) {
                    lauds += laud.endsWith(":" + tid) ? 1 : 0;
                }
                detail.put("laudnum", lauds);
                detail.put("reply", new ArrayList<>(list));
                return StandInServer.ok(detail);
            }
        });
        server.on("/forum-common/bbs2/pintu_laud.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(ForumEndpoints.UNLOGIN, "请先登录");
                }
                boolean known = false;
                for (Map<String, Object> p : store.forumPictures) {
                    known |= String.valueOf(p.get("tid")).equals(call.param("tid"));
                }
                if (!known) {
                    return StandInServer.error(ForumEndpoints.EMPTY_FIELD, "图片不存在");
                }
                if (!pictureLauds.add(account.uid + ":" + call.param("tid"))) {
                    return StandInServer.error(ForumEndpoints.TAKEN, "您已经赞过了");
                }
                return StandInServer.ok(null);
            }
        });

        // BEST_ANSWER: PUT tid, pid: the thread's author picks that reply as the best answer (POST_LIST
        // gives it as "best")
        server.on("/forum-common/tongji/best_answer.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(ForumEndpoints.UNLOGIN, "请先登录");
                }
                Map<String, Object> thread = thread(store, call.param("tid"));
                if (thread == null || !Integer.valueOf(account.uid).equals(thread.get("authorid"))) {
                    return StandInServer.error(ForumEndpoints.EMPTY_FIELD, "只有楼主可以设置最佳答案");
                }
                List<Map<String, Object>> floors = floors(thread, replies);
                for (Map<String, Object> floor : floors.subList(1, floors.size())) {
                    if (String.valueOf(floor.get("pid")).equals(call.param("pid"))) {
                        thread.put("best_pid", floor.get("pid"));
                        return StandInServer.ok(null);
                    }
                }
                return StandInServer.error(ForumEndpoints.EMPTY_FIELD, "楼层不存在");
            }
        });

        // RECENT: the threads the user opened, the latest first (PoRecent: tid, fid, fname, subject)
        server.on("/forum-common/user/recviews.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(ForumEndpoints.UNLOGIN, "请先登录");
                }
                List<Object> recents = new ArrayList<>();
                for (Integer tid : viewed.getOrDefault(account.uid, new ArrayList<Integer>())) {
                    Map<String, Object> thread = thread(store, String.valueOf(tid));
                    Map<String, Object> recent = new LinkedHashMap<>();
                    recent.put("tid", tid);
                    recent.put("fid", thread.get("fid"));
                    recent.put("fname", ForumEndpoints.fname(store, thread.get("fid")));
                    recent.put("subject", thread.get("subject"));
                    recents.add(0, recent);
                }
                return StandInServer.ok(recents);
            }
        });

        // POINT_REMIND: GET num, 1 a message to the user whose point she has not cleared, else 2 a reply
        // of another to her threads not cleared, else 0; POST type (__method DELETE) clears them (1
        // messages, 2 replies)
        server.on("/forum-common/bbs2/pm_pao.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(ForumEndpoints.UNLOGIN, "请先登录");
                }
                boolean clear = "POST".equals(call.method);
                int num = 0;
                for (Map<String, Object> pm : store.forumMessages) {
                    String key = account.uid + ":pm:" + pm.get("pmid");
                    if (Integer.valueOf(account.uid).equals(pm.get("touid"))) {
                        if (clear && "1".equals(call.param("type"))) {
                            pointsCleared.add(key);
                        } else if (!pointsCleared.contains(key)) {
                            num = 1;
                        }
                    }
                }
                for (Map<String, Object> thread : store.forumThreads) {
                    List<Map<String, Object>> floors = replies.get(thread.get("tid"));
                    if (!Integer.valueOf(account.uid).equals(thread.get("authorid")) || floors == null) {
                        continue;
                    }
                    for (Map<String, Object> reply : floors.subList(1, floors.size())) {
                        String key = account.uid + ":reply:" + reply.get("pid");
                        if (Integer.valueOf(account.uid).equals(reply.get("authorid"))) {
                            continue;
                        }
                        if (clear && "2".equals(call.param("type"))) {
                            pointsCleared.add(key);
                        } else if (!pointsCleared.contains(key) && num == 0) {
                            num = 2;
                        }
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("num", clear ? 0 : num);
                return StandInServer.ok(data);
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
            Map<String, Object> first = floor(thread, tid * 1000, 1, (String) thread.get("author"),
                    (Integer) thread.get("authorid"), String.valueOf(thread.get("message")));
            first.put("dateline", String.valueOf(thread.get("dateline")));
            floors.add(first);
            replies.put(tid, floors);
        }
        return replies.get(tid);
    }

    /** The date as the lists show it ("yyyy-MM-dd HH:mm"), from the seconds kept. */
    static String shown(Object seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA)
                .format(new java.util.Date(Long.parseLong(String.valueOf(seconds)) * 1000));
    }

    /** A floor as POST_LIST answers it: its date shown. */
    private static Map<String, Object> withDate(Map<String, Object> floor) {
        Map<String, Object> answered = new LinkedHashMap<>(floor);
        answered.put("dateline", shown(floor.get("dateline")));
        return answered;
    }

    /** The segments of a posted text (PoPostData.PostMessage): [img]url[/img] (with or without w/h) a
     * picture, [url=link]text[/url], [url]link[/url] and a bare http(s) link a link, the rest text. */
    static List<Object> segments(String text) {
        List<Object> segments = new ArrayList<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(
                "\\[img[^\\]]*\\](.*?)\\[/img\\]|\\[url=([^\\]]*)\\](.*?)\\[/url\\]|\\[url\\](.*?)\\[/url\\]|(https?://[^\\s\\[]+)",
                java.util.regex.Pattern.DOTALL).matcher(text);
        int from = 0;
        while (true) {
            boolean found = m.find();
            String before = text.substring(from, found ? m.start() : text.length()).trim();
            if (!before.isEmpty()) {
                segments.add(segment("text", before, null));
            }
            if (!found) {
                return segments;
            }
            if (m.group(1) != null) {
                segments.add(segment("img", m.group(1).trim(), null));
            } else {
                String url = m.group(2) != null ? m.group(2) : m.group(4) != null ? m.group(4) : m.group(5);
                segments.add(segment("url", m.group(3) != null ? m.group(3) : url, url.trim()));
            }
            from = m.end();
        }
    }

    private static Map<String, Object> segment(String type, String content, String url) {
        Map<String, Object> segment = new LinkedHashMap<>();
        segment.put("type", type);
        segment.put("content", content);
        if (url != null) {
            segment.put("url", url);
        }
        return segment;
    }

    private static Map<String, Object> floor(Map<String, Object> thread, int pid, int number, String author, int authorid, String text) {
        Map<String, Object> floor = new LinkedHashMap<>();
        floor.put("fid", thread.get("fid"));
        floor.put("pid", pid);
        floor.put("subject", number == 1 ? thread.get("subject") : "");
        floor.put("message", segments(text));
        floor.put("author", author);
        floor.put("authorid", authorid);
        floor.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        floor.put("useful", 0);
        floor.put("floor", number);
        return floor;
    }
}
