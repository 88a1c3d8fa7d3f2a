/*
 * Stand-in server (see StandInServer): what the babytracker program's tools and community call
 * (com.evnotra.babytracker.api.BabyTrackerApi), on its hosts as ServerUrls maps them ("trackerapi",
 * "common", "upfile", "media", "api"): the forums' posts with their floors, replies and reports, the
 * topics, the discover page, the user's space and timeline, voice stories, uploads, the settings
 * pages and Alipay orders (the topics, the discover page's modules, the settings pages and the forums' names as
 * the editors put them: Store.trackerTopics, trackerBbsModules, trackerSetPages, trackerForumNames); a voice story
 * read back, deleted, and played in the story albums 3 (everyone's) and 8 (the caller's). The posts a user
 * opens are kept as her recent views (view_id), which she may delete (the list itself, fetchRecentViews, no
 * screen asks for). What is sent is kept in memory and answered back.
 * Refusals: 110 an empty field, 1000 not logged in, 1404 no such post.
 */
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BabyTrackerContentEndpoints {

    static final int NO_POST = 1404;

    private static final String API = "/trackerapi/yunji/restful/";
    /** A user's page (its uid follows), as the program's web pages open a user's space (WebUrlHandler). */
    private static final String HOME = "/m/app/yunji/home?uid=";
    /** The QR code image of a user's page (its uid follows). */
    private static final String QR_CODE = "/m/app/yunji/qrcode?uid=";

    /** The posts of the community, by tid; each holds its floors (the first is the post). */
    private final Map<Integer, Map<String, Object>> threads = new LinkedHashMap<>();
    private final Map<Integer, List<Map<String, Object>>> floors = new LinkedHashMap<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    /** The voice stories, by uid. */
    private final Map<Integer, List<Map<String, Object>>> stories = new LinkedHashMap<>();
    /** The posts each user (uid) opened, newest first: view_id, tid. */
    private final Map<Integer, List<Map<String, Object>>> views = new LinkedHashMap<>();
    /** The forums' names by fid (Store.trackerForumNames). */
    private Map<Integer, String> forumNames;
    /** The users' data by uid (Store.trackerProfiles): a post tells the author's week of pregnancy when written. */
    private Map<Integer, Map<String, Object>> profiles;
    /** Each user's (uid) QR code image of her page, made once. */
    private final Map<Integer, Store.Upload> qrCodes = new LinkedHashMap<>();
    private int nextView = 1;
    private int nextTid = 1;
    private int nextPid = 1;
    private int nextTape = 1;

    private BabyTrackerContentEndpoints() {
    }

    static void register(final StandInServer server) {
        final Store store = server.store;
        final BabyTrackerContentEndpoints content = new BabyTrackerContentEndpoints();
        store.trackerThreads = content.threads;
        store.trackerFloors = content.floors;
        store.trackerContent = content;
        content.forumNames = store.trackerForumNames;
        content.profiles = store.trackerProfiles;

        // a new post (dynamicthread PUT, PutDynamicParam) in a forum: fid, subject, message
        StandInServer.Endpoint newThread = new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account user = store.byToken(call.token());
                if (user == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                if (!call.has("message") && !call.has("subject")) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "内容不能为空");
                }
                return StandInServer.ok(content.addThread(user, call));
            }
        };
        // the posts of a forum (DynamicPosts), newest first, a page at a time
        server.on(API + "dynamicthread/list.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                if ("PUT".equals(call.method) || "POST".equals(call.method)) {
                    return newThread.answer(call);
                }
                return StandInServer.ok(content.threadPage(number(call, "fid", 0), number(call, "page", 1), number(call, "limit", 20)));
            }
        });
        server.on("/common/bbs2/thread_add.json", newThread);

        // a post with its floors (PostDetail); PUT = a reply (PutReply: tid, pid, message)
        StandInServer.Endpoint reply = new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account user = store.byToken(call.token());
                if (user == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                if ("GET".equals(call.method)) {
                    Map<String, Object> floor = content.replyPage(number(call, "tid", 0), number(call, "pid", 0));
                    return floor == null ? StandInServer.error(NO_POST, "回复不存在") : StandInServer.ok(floor);
                }
                if ("POST".equals(call.method)) {
                    return TrackerPostActionEndpoints.edit(store, call);
                }
                if (!call.has("message")) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "回复内容不能为空");
                }
                Map<String, Object> floor = content.addFloor(number(call, "tid", 0), number(call, "pid", 0), user, call.param("message"));
                return floor == null ? StandInServer.error(NO_POST, "帖子不存在") : StandInServer.ok(floor);
            }
        };
        server.on(API + "dynamicpost/detail.json", reply);
        server.on("/common/bbs2/post_list.json", reply);
        // a reply's own page (GET of the above, PostDetail.DataEntity): the floor pid with its replies
        server.on("/common/bbs2/post_appreply.json", reply);
        StandInServer.Endpoint detail = new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account user = store.byToken(call.token());
                Map<String, Object> detail = content.postDetail(number(call, "tid", 0), user == null ? 0 : user.uid);
                if (detail != null) {
                    TrackerPostActionEndpoints.showActions(store, detail, user == null ? 0 : user.uid);
                }
                return detail == null ? StandInServer.error(NO_POST, "帖子不存在") : StandInServer.ok(detail);
            }
        };
        server.on(API + "dynamicpost/list.json", detail);
        // deleteRecentView (DELETE type, view_id): the caller's view of a post, kept by postDetail
        server.on(API + "User/recentviews.json", call -> {
            Store.Account user = store.byToken(call.token());
            if (!"DELETE".equals(call.method)) {
                return null;
            }
            if (user == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            return content.deleteView(user.uid, number(call, "view_id", 0))
                    ? StandInServer.ok(new LinkedHashMap<>()) : StandInServer.error(NO_POST, "没有这条浏览记录");
        });
        server.on("/common/bbs2/post_applist2.json", detail);
        // the authors of floors (PostAuthorList): authorids = "1,2"
        server.on("/common/bbs2/post_authorlist.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (String id : call.param("authorids").split(",")) {
                    if (id.matches("\\d+") && store.accounts.containsKey(Integer.parseInt(id))) {
                        Store.Account a = store.accounts.get(Integer.parseInt(id));
                        Map<String, Object> author = new LinkedHashMap<>();
                        author.put("uid", a.uid);
                        author.put("authorid", a.uid);
                        author.put("username", a.username);
                        author.put("author", a.username);
                        author.put("field", "");
                        author.put("medal", new ArrayList<Object>());
                        list.add(author);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", list);
                return StandInServer.ok(data);
            }
        });
        // a report of a post or floor (Report: fid, tid, pid, message)
        server.on(API + "dynamicreport.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                if (store.byToken(call.token()) == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                if (!call.has("tid")) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "举报的帖子不能为空");
                }
                content.reports.add(new LinkedHashMap<>(call.params));
                return StandInServer.ok(new ArrayList<Object>());
            }
        });
        // the topics a post can go under (Topic), as the editors put them (Store.trackerTopics)
        server.on(API + "dynamictopic_list.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", new ArrayList<>(store.trackerTopics));
                return StandInServer.ok(data);
            }
        });
        // the discover page (DiscoverEntity): the editors' modules (Store.trackerBbsModules), no shop banner
        server.on(API + "bbsindex.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("module_list", new ArrayList<>(store.trackerBbsModules));
                return StandInServer.ok(data);
            }
        });
        // a user's space (MineInfo): v_uid, or the caller
        server.on(API + "others/my.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account user = number(call, "v_uid", 0) > 0 ? store.accounts.get(number(call, "v_uid", 0)) : store.byToken(call.token());
                if (user == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                return StandInServer.ok(content.mineInfo(store, user, call.serverUrl));
            }
        });
        // a user's page (mineInfo's web_url, the text of her QR code): her name
        server.on("/m/app/yunji/home", call -> {
            Store.Account user = store.accounts.get(number(call, "uid", 0));
            String name = user == null ? "用户不存在" : user.username.replace("&", "&amp;").replace("<", "&lt;");
            String page = "<html><head><meta charset='utf-8'><title>" + name + "</title></head><body><h1>" + name + "</h1></body></html>";
            return new Store.Upload("home.html", "text/html; charset=utf-8", page.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        // the QR code image of a user's page, as her space made it
        server.on("/m/app/yunji/qrcode", call -> {
            synchronized (content) {
                return content.qrCodes.get(number(call, "uid", 0));
            }
        });
        // a user's posts (DynamicTimeLine): uid, or (0) the caller
        server.on(API + "dynamictimeline.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account caller = store.byToken(call.token());
                int uid = number(call, "uid", 0) > 0 ? number(call, "uid", 0) : caller == null ? 0 : caller.uid;
                return StandInServer.ok(content.timeline(uid, number(call, "page", 1), number(call, "limit", 10)));
            }
        });
        // the caller's voice stories (List<Record>), or with an id the one voice story (Record); a new one
        // (tape.json POST multipart: title, tapeurl, ...); tape.json GET id: one, DELETE id: the caller's drops it
        server.on(API + "chuobaobao/story.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account user = store.byToken(call.token());
                if (user == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                if (call.has("id")) {
                    Map<String, Object> story = content.story(number(call, "id", 0));
                    return story == null ? StandInServer.error(NO_POST, "没有这个故事") : StandInServer.ok(story);
                }
                List<Map<String, Object>> list = content.stories.get(user.uid);
                return StandInServer.ok(list == null ? new ArrayList<Object>() : list);
            }
        });
        server.on(API + "chuobaobao/tape.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account user = store.byToken(call.token());
                if (user == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                if ("GET".equals(call.method)) {
                    Map<String, Object> story = content.story(number(call, "id", 0));
                    return story == null ? StandInServer.error(NO_POST, "没有这个故事") : StandInServer.ok(story);
                }
                if ("DELETE".equals(call.method)) {
                    return content.deleteStory(user.uid, call.param("id"))
                            ? StandInServer.ok(new LinkedHashMap<>()) : StandInServer.error(NO_POST, "没有这个故事");
                }
                if (!call.has("tapeurl") || !call.has("title")) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "录音和标题不能为空");
                }
                return StandInServer.ok(content.addStory(user, call));
            }
        });
        // uploads of pictures and recordings (UploadFile): the part "file"
        StandInServer.Endpoint upload = new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Upload file = call.files.get("file");
                if (file == null || file.bytes.length == 0) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "没有上传的文件");
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("url", store.keep(file, call.serverUrl));
                return StandInServer.ok(data);
            }
        };
        server.on("/upfile/upload.php", upload);
        server.on("/media/upload_normal.php", upload);
        // the pages of the settings screen (List<SetPage>), as the editors put them (Store.trackerSetPages)
        server.on(API + "others/setpage.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                return StandInServer.ok(new ArrayList<>(store.trackerSetPages));
            }
        });
        // feedbackUrl ("common/feedback/"): the feedback the crazy program's family keeps at "common/feedback"
        server.on("/common/feedback/", call -> server.endpoint("/common/feedback").answer(call));
    }

    private static int number(StandInServer.Call call, String name, int otherwise) {
        String value = call.param(name);
        return value.matches("-?\\d+") ? Integer.parseInt(value) : otherwise;
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** A floor's message as the app reads it: the parts of the text, here one text part. */
    static List<Map<String, Object>> messageParts(String text) {
        List<Map<String, Object>> parts = new ArrayList<>();
        Map<String, Object> part = new LinkedHashMap<>();
        part.put("type", "text");
        part.put("content", text);
        parts.add(part);
        return parts;
    }

    synchronized Map<String, Object> addThread(Store.Account user, StandInServer.Call call) {
        return addThread(user, number(call, "fid", 0), call.param("subject"), call.param("message"));
    }

    /** A new post with its first floor; answers {tid} (also for a diary shared, TrackerRecordsEndpoints). */
    synchronized Map<String, Object> addThread(Store.Account user, int fid, String subject, String message) {
        int tid = nextTid++;
        Map<String, Object> thread = new LinkedHashMap<>();
        thread.put("tid", tid);
        thread.put("fid", fid);
        thread.put("subject", subject);
        thread.put("message", message);
        thread.put("author", user.username);
        thread.put("authorid", user.uid);
        thread.put("dateline", now());
        thread.put("timeField", stage(user.uid, now()));
        thread.put("views", 0);
        thread.put("replies", 0);
        thread.put("img", new ArrayList<Object>());
        Map<String, Object> fname = new LinkedHashMap<>();   // the forum it was posted in, as the feed rows name it
        fname.put("fid", fid);
        fname.put("name", forumNames.getOrDefault(fid, ""));
        thread.put("fname", fname);
        threads.put(tid, thread);
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(floor(tid, 0, user, message, true));
        floors.put(tid, list);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("tid", String.valueOf(tid));
        return answer;
    }

    /** Her week and day of pregnancy at that time (seconds), from the due date she keeps (User/init.json); "" when not pregnant then. */
    private String stage(int uid, int when) {
        Object due = profiles.getOrDefault(uid, new LinkedHashMap<>()).get("duedate");
        if (due == null || !due.toString().matches("\\d+")) {
            return "";
        }
        long days = (when - (Long.parseLong(due.toString()) - 280L * 86400)) / 86400;
        if (days <= 0 || days > 294) {
            return "";
        }
        return "孕" + (days / 7 > 0 ? days / 7 + "周" : "") + (days % 7 > 0 ? days % 7 + "天" : "");
    }

    private Map<String, Object> floor(int tid, int parentPid, Store.Account user, String message, boolean first) {
        Map<String, Object> floor = new LinkedHashMap<>();
        floor.put("pid", nextPid++);
        floor.put("tid", tid);
        floor.put("fid", threads.get(tid).get("fid"));
        floor.put("first", first ? 1 : 0);
        floor.put("parent_pid", parentPid);
        floor.put("post_type", 1);
        floor.put("authorid", user.uid);
        floor.put("author", user.username);
        floor.put("subject", first ? threads.get(tid).get("subject") : "");
        floor.put("message", messageParts(message));
        floor.put("timestamp", now());
        floor.put("useful", 0);
        return floor;
    }

    synchronized Map<String, Object> addFloor(int tid, int parentPid, Store.Account user, String message) {
        List<Map<String, Object>> list = floors.get(tid);
        if (list == null) {
            return null;
        }
        Map<String, Object> floor = floor(tid, parentPid, user, message, false);
        floor.put("floor", list.size() + 1);
        list.add(floor);
        threads.get(tid).put("replies", list.size() - 1);
        return floor;
    }

    synchronized Map<String, Object> threadPage(int fid, int page, int limit) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> thread : threads.values()) {
            if (fid == 0 || thread.get("fid").equals(fid)) {
                all.add(0, thread);
            }
        }
        return page(all, page, limit);
    }

    private static Map<String, Object> page(List<Map<String, Object>> all, int page, int limit) {
        int from = Math.min(all.size(), Math.max(0, (page - 1) * limit));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("page", page);
        data.put("limit", limit);
        data.put("count", all.size());
        data.put("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit))));
        return data;
    }

    synchronized Map<String, Object> postDetail(int tid, int viewer) {
        Map<String, Object> thread = threads.get(tid);
        if (thread == null) {
            return null;
        }
        thread.put("views", (Integer) thread.get("views") + 1);
        if (viewer != 0) {
            List<Map<String, Object>> seen = views.computeIfAbsent(viewer, k -> new ArrayList<>());
            seen.removeIf(view -> view.get("tid").equals(tid));
            Map<String, Object> view = new LinkedHashMap<>();
            view.put("view_id", nextView++);
            view.put("tid", tid);
            seen.add(0, view);
        }
        Map<String, Object> detail = new LinkedHashMap<>(thread);
        detail.put("fname", forumNames.getOrDefault((Integer) thread.get("fid"), ""));
        detail.put("is_self", thread.get("authorid").equals(viewer) ? 1 : 0);
        detail.put("data", new ArrayList<>(floors.get(tid)));
        return detail;
    }

    synchronized boolean deleteView(int uid, int viewId) {
        List<Map<String, Object>> seen = views.get(uid);
        return seen != null && seen.removeIf(view -> view.get("view_id").equals(viewId));
    }

    /** A user's voice story by tape id (Record fields) with its uploader's uid, or null. */
    synchronized Map<String, Object> story(int tapeId) {
        for (Map.Entry<Integer, List<Map<String, Object>>> own : stories.entrySet()) {
            for (Map<String, Object> story : own.getValue()) {
                if (story.get("id").equals(String.valueOf(tapeId))) {
                    Map<String, Object> found = new LinkedHashMap<>(story);
                    found.put("uid", own.getKey());
                    return found;
                }
            }
        }
        return null;
    }

    /** Drops the user's voice story of that id; false when she has none. */
    synchronized boolean deleteStory(int uid, String id) {
        List<Map<String, Object>> own = stories.get(uid);
        return own != null && own.removeIf(story -> story.get("id").equals(id));
    }

    /** The users' voice stories as a story album's audios (AudioListInfo.ListBean): album 3 everyone's, 8 the caller's. */
    synchronized List<Map<String, Object>> storyAudios(int categoryId, int caller) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Integer, List<Map<String, Object>>> own : stories.entrySet()) {
            if (categoryId != 3 && (categoryId != 8 || own.getKey() != caller)) {
                continue;
            }
            for (Map<String, Object> story : own.getValue()) {
                Map<String, Object> audio = new LinkedHashMap<>();
                audio.put("tape_id", Integer.parseInt((String) story.get("id")));
                audio.put("category_id", categoryId);
                audio.put("title", story.get("title"));
                audio.put("cover_pic", story.get("cover_pic"));
                audio.put("tape_url", story.get("tape_url"));
                audio.put("duration", String.valueOf(story.get("duration")).matches("\\d+") ? Integer.parseInt((String) story.get("duration")) : 0);
                list.add(audio);
            }
        }
        return list;
    }

    /** A user's voice stories (Record fields), newest first. */
    synchronized List<Map<String, Object>> stories(int uid) {
        List<Map<String, Object>> own = stories.get(uid);
        return own == null ? new ArrayList<>() : new ArrayList<>(own);
    }

    synchronized Map<String, Object> replyPage(int tid, int pid) {
        List<Map<String, Object>> list = floors.get(tid);
        Map<String, Object> page = null;
        List<Map<String, Object>> children = new ArrayList<>();
        for (Map<String, Object> floor : list == null ? new ArrayList<Map<String, Object>>() : list) {
            if (floor.get("pid").equals(pid)) {
                page = new LinkedHashMap<>(floor);
            } else if (floor.get("parent_pid").equals(pid)) {
                children.add(floor);
            }
        }
        if (page != null) {
            page.put("childlist", children);
            page.put("child_posts", children.size());
        }
        return page;
    }

    /** A user's space: her counts, her tools (TrackerToolsEndpoints.mine), her page's address and its QR code. */
    synchronized Map<String, Object> mineInfo(Store store, Store.Account user, String serverUrl) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("username", user.username);
        info.put("gender", user.gender);
        int threadCount = 0;
        for (Map<String, Object> thread : threads.values()) {
            if (thread.get("authorid").equals(user.uid)) {
                threadCount++;
            }
        }
        info.put("thread_count", threadCount);
        info.put("dynamic_count", threadCount);
        List<Map<String, Object>> own = stories.get(user.uid);
        info.put("tape_count", own == null ? 0 : own.size());
        info.put("medal_list", new ArrayList<Object>());
        info.put("my_yunji", store.trackerTools.mine(store, user.uid));
        String page = serverUrl + HOME + user.uid;
        info.put("web_url", page);
        qrCodes.computeIfAbsent(user.uid, uid -> qrCode(page));
        info.put("qr_code", serverUrl + QR_CODE + user.uid);
        return info;
    }

    /** A QR code of the text as a PNG image (ZXing), 4 pixels a module. */
    private static Store.Upload qrCode(String text) {
        try {
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 0, 0);
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(matrix.getWidth() * 4, matrix.getHeight() * 4,
                    java.awt.image.BufferedImage.TYPE_BYTE_BINARY);
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x / 4, y / 4) ? 0xFF000000 : 0xFFFFFFFF);
                }
            }
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            return new Store.Upload("qr_code.png", "image/png", png.toByteArray());
        } catch (com.google.zxing.WriterException | java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized Map<String, Object> timeline(int uid, int page, int limit) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> thread : threads.values()) {
            if (thread.get("authorid").equals(uid)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", thread.get("tid"));
                item.put("type", 1);
                item.put("uid", uid);
                item.put("subject", thread.get("subject"));
                item.put("message", thread.get("message"));
                item.put("dateline", thread.get("dateline"));
                item.put("replies", thread.get("replies"));
                all.add(0, item);
            }
        }
        return page(all, page, limit);
    }

    synchronized Map<String, Object> addStory(Store.Account user, StandInServer.Call call) {
        Map<String, Object> story = new LinkedHashMap<>();
        int id = call.has("id") ? number(call, "id", nextTape) : nextTape++;
        story.put("id", String.valueOf(id));
        story.put("title", call.param("title"));
        story.put("content", call.param("content"));
        story.put("tape_url", call.param("tapeurl"));
        story.put("cover_pic", call.param("coverpic_url"));
        story.put("duration", call.param("duration"));
        story.put("show_type", call.param("showtype"));
        List<Map<String, Object>> own = stories.get(user.uid);
        if (own == null) {
            own = new ArrayList<>();
            stories.put(user.uid, own);
        }
        for (int i = 0; i < own.size(); i++) {
            if (own.get(i).get("id").equals(story.get("id"))) {
                own.remove(i);
                break;
            }
        }
        own.add(0, story);
        Map<String, Object> tape = new LinkedHashMap<>();
        tape.put("tape_id", id);
        tape.put("title", story.get("title"));
        tape.put("cover_pic", story.get("cover_pic"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("r_url", "");
        answer.put("tape_info", tape);
        return answer;
    }
}
