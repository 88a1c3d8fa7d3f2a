/*
 * Stand-in server (see StandInServer): what the babytracker program reads
 * (com.evnotra.babytracker.api.BabyTrackerApi) that no flow of the programs sends, the content the
 * backend's editors put up. Each is kept in of(server), empty until an editor (a test) puts some,
 * and answered in the shape its caller parses:
 * the app's best ratings (goodComments: store, content, username); the names of the Q&A topic
 * (qaTopicNames); the goods under a post by goods id (recommendedGoods: id, title, goods_url,
 * goods_img, create_time; as glist); the forum's best threads (bestThreads: tid, subject, author,
 * authorid, pic, views, replies, dateline, timestamp; page, limit); the baby's words by bg_black
 * (babyWords, 1 in an event, 2 else: type, url, content, huodong; one of them, an empty word when
 * none); coupons by code (coupons: the page r_url it opens); hospitals by place code (hospitals:
 * titles); the story albums (audioCategories: category_id, title; each with the count of its
 * stories) and stories (audios: tape_id, category_id, title, cover_pic, tape_url, duration...; a
 * page of an album, or the page with tape_id marked now, and collect: the user's favourites, which
 * she sends by submitAudioList, POST of that path); the background music of recordings
 * (tapeMusic) and of fetal heart records (fetalMusic: title, url); the fetal heart guide
 * (fetalGuide: url); the pregnancy diet and the don'ts (diet, doNotDo: categories, items by
 * category and keyword with page and limit, an item's detail by code, hot items); the easy-delivery posts
 * (easyDeliveryPapers, 20 a page, with easyDeliveryShares) and quick replies (reply); the ad types
 * (advertiseTypes: pregnancyType, advertiseArray).
 * What the user sends is kept per user and read back: her clock-ins on the baby-growth tips
 * (growthTips by day, as the daily tips of TrackerToolsEndpoints) and the calendar records of her
 * day (notice.json: emotion, symptoms, bad_habit, vomiting, sleep_minute), answered with how many
 * of them have an editor's notice (calendarNotices, by record) and the latest one's.
 * Refusals: 1000 not logged in, 1404 no such tip / food / coupon.
 */
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

public final class TrackerEditorialEndpoints {

    private static final String API = "/trackerapi/yunji/restful/";
    private static final String[] CALENDAR_RECORDS = {"emotion", "symptoms", "bad_habit", "vomiting", "sleep_minute"};

    private static final Map<StandInServer, TrackerEditorialEndpoints> OF = new WeakHashMap<>();

    /** A food library (pregnancy diet or don'ts): DietItem / DietDetailItem / CategoryItem fields. */
    public static final class Library {
        /** category_id, category_name, cid */
        public final List<Map<String, Object>> categories = new ArrayList<>();
        /** code, title, sub_title, thumb, node_status1..3, category_info {category_id...}, node_list... */
        public final List<Map<String, Object>> items = new ArrayList<>();
        public final List<Map<String, Object>> hot = new ArrayList<>();
    }

    public final List<Map<String, Object>> goodComments = new ArrayList<>();
    public final List<String> qaTopicNames = new ArrayList<>();
    public final Map<Integer, List<Map<String, Object>>> recommendedGoods = new LinkedHashMap<>();
    public final List<Map<String, Object>> bestThreads = new ArrayList<>();
    public final Map<Integer, List<Map<String, Object>>> babyWords = new LinkedHashMap<>();
    public final Map<String, String> coupons = new LinkedHashMap<>();
    public final Map<String, List<String>> hospitals = new LinkedHashMap<>();
    public final List<Map<String, Object>> audioCategories = new ArrayList<>();
    public final List<Map<String, Object>> audios = new ArrayList<>();
    public final List<Map<String, Object>> tapeMusic = new ArrayList<>();
    public final List<Map<String, Object>> fetalMusic = new ArrayList<>();
    public final Map<String, Object> fetalGuide = new LinkedHashMap<>();
    public final Library diet = new Library();
    public final Library doNotDo = new Library();
    public final List<Map<String, Object>> easyDeliveryPapers = new ArrayList<>();
    public final java.util.concurrent.atomic.AtomicInteger easyDeliveryShares = new java.util.concurrent.atomic.AtomicInteger();
    public final List<Map<String, Object>> easyDeliveryQuickReplies = new ArrayList<>();
    public final List<Map<String, Object>> advertiseTypes = new ArrayList<>();
    /** The baby-growth tips by day (DailyTipsInfo fields). */
    public final Map<Integer, Map<String, Object>> growthTips = new LinkedHashMap<>();
    /** The editor's notice for each calendar record (emotion, symptoms, ...). */
    public final Map<String, String> calendarNotices = new LinkedHashMap<>();

    /** The stories (tape_id) each user (uid) favourited, in order. */
    private final Map<Integer, List<Integer>> favourites = new LinkedHashMap<>();
    /** The users (uid) who clocked in on each growth tip, in order. */
    private final Map<Integer, List<Integer>> growthClockIns = new LinkedHashMap<>();
    /** Each user's calendar records of a day ("uid/yyyy-MM-dd"), in the order recorded. */
    private final Map<String, Map<String, String>> calendarRecords = new LinkedHashMap<>();
    private final Random random = new Random();

    private TrackerEditorialEndpoints() {
    }

    /** The editorial content of a server, empty until an editor (a test) puts some. */
    public static synchronized TrackerEditorialEndpoints of(StandInServer server) {
        return OF.get(server);
    }

    static void register(final StandInServer server) {
        final Store store = server.store;
        final TrackerEditorialEndpoints c = new TrackerEditorialEndpoints();
        synchronized (TrackerEditorialEndpoints.class) {
            OF.put(server, c);
        }

        // fetchBestComments: List<PoGoodComment>
        server.on("/common/app/evaluate_best.json", call -> StandInServer.ok(new ArrayList<>(c.goodComments)));
        // enterQaTopic: List<String>
        server.on("/huodong/restful/qatopic/into.json", call -> StandInServer.ok(new ArrayList<>(c.qaTopicNames)));
        // fetchRecommendedGoods (fid): PostDetailBottomGoods
        server.on("/huodong/restful/youpinsheng/recommgood.json", call -> {
            List<Map<String, Object>> goods = c.recommendedGoods.get(number(call, "fid", 0));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("glist", goods == null ? new ArrayList<>() : new ArrayList<>(goods));
            return StandInServer.ok(data);
        });
        // fetchGuessYouLike (page, limit): PostGuessYouLike
        server.on("/bbs/restful/forum/thread/best.json",
                call -> StandInServer.ok(page(c.bestThreads, number(call, "page", 1), number(call, "limit", 10))));
        // fetchInteractions (bg_black): BabyWord, one of the words; an empty word when there is none
        server.on(API + "chuobaobao/interaction.json", call -> {
            List<Map<String, Object>> words = c.babyWords.get(number(call, "bg_black", 2));
            return StandInServer.ok(words == null || words.isEmpty() ? new LinkedHashMap<>()
                    : words.get(c.random.nextInt(words.size())));
        });
        // fetchCoupon (code): the page the coupon opens
        server.on(API + "others/coupon.json", call -> {
            String url = c.coupons.get(call.param("code"));
            if (url == null) {
                return StandInServer.error(BabyTrackerContentEndpoints.NO_POST, "没有这个优惠券");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("r_url", url);
            return StandInServer.ok(data);
        });
        // fetchHospital (code): HospitalEntity
        server.on(API + "others/hospital.json", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String title : c.hospitals.getOrDefault(call.param("code"), new ArrayList<>())) {
                Map<String, Object> hospital = new LinkedHashMap<>();
                hospital.put("title", title);
                list.add(hospital);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            return StandInServer.ok(data);
        });
        // fetchAudioCategory: CategoryInfo, the albums with their counts
        server.on(API + "audio/category.json", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> category : c.audioCategories) {
                list.add(c.category(((Number) category.get("category_id")).intValue()));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            return StandInServer.ok(data);
        });
        // fetchAudioList (category_id, tape_id, page, size): AudioListInfo, the editors' audios and in albums 3 and 8
        // the users' voice stories (BabyTrackerContentEndpoints.storyAudios); page 0 with a tape: the page
        // holding it, the tape marked now, collect 1 for the caller's favourites. POST submitAudioList
        // (type 1 favourite, 2 not, category_id, tape_id): the caller's favourites, kept in order
        server.on(API + "audio/list.json", call -> {
            Store.Account user = store.byToken(call.token());
            List<Integer> favourites = user == null ? new ArrayList<>()
                    : c.favourites.computeIfAbsent(user.uid, k -> new ArrayList<>());
            if ("POST".equals(call.method)) {
                if (user == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                Integer tape = number(call, "tape_id", 0);
                if (c.audio(tape) == null && store.trackerContent.story(tape) == null) {
                    return StandInServer.error(BabyTrackerContentEndpoints.NO_POST, "没有这个故事");
                }
                favourites.remove(tape);
                if (number(call, "type", 0) == 1) {
                    favourites.add(tape);
                }
                return StandInServer.ok(new ArrayList<>(favourites));
            }
            int categoryId = number(call, "category_id", 0);
            int tapeId = number(call, "tape_id", 0);
            int size = Math.max(1, number(call, "size", 20));
            int page = number(call, "page", 1);
            List<Map<String, Object>> album = new ArrayList<>();
            List<Map<String, Object>> audios = new ArrayList<>(c.audios);
            audios.addAll(store.trackerContent.storyAudios(categoryId, user == null ? 0 : user.uid));
            for (Map<String, Object> audio : audios) {
                if (((Number) audio.get("category_id")).intValue() == categoryId) {
                    Map<String, Object> entry = new LinkedHashMap<>(audio);
                    entry.put("now", tapeId != 0 && ((Number) audio.get("tape_id")).intValue() == tapeId ? 1 : 0);
                    entry.put("collect", favourites.contains(((Number) audio.get("tape_id")).intValue()) ? 1 : 0);
                    if ((Integer) entry.get("now") == 1 && page < 1) {
                        page = album.size() / size + 1;
                    }
                    album.add(entry);
                }
            }
            page = Math.max(1, page);
            int from = Math.min(album.size(), (page - 1) * size);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("category", c.category(categoryId));
            data.put("page", page);
            data.put("count", album.size());
            data.put("list", new ArrayList<>(album.subList(from, Math.min(album.size(), from + size))));
            return StandInServer.ok(data);
        });
        // fetchTapeMusic: MusicEntity
        server.on(API + "tape/bgm.json", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", new ArrayList<>(c.tapeMusic));
            return StandInServer.ok(data);
        });
        // fetchFetalMusic: List<MusicEntity.ListBean>
        server.on(API + "fetalheart/bgm.json", call -> StandInServer.ok(new ArrayList<>(c.fetalMusic)));
        // fetchFetalGuide: {url}
        server.on(API + "fetalheart/guide.json", call -> StandInServer.ok(new LinkedHashMap<>(c.fetalGuide)));
        // the pregnancy diet and the don'ts
        library(server, API + "diet/", "category.json", "diet.json", "dietinfo.json", "diethot.json", c.diet);
        library(server, API + "donotdothat/", "category.json", "list.json", "info.json", "hot.json", c.doNotDo);
        // fetchEasyDeliveryPapers (page): EasyDeliveryPaperResult
        server.on(API + "jieshunchan/list.json", call -> {
            Map<String, Object> data = page(c.easyDeliveryPapers, number(call, "page", 1), 20);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("share_total", c.easyDeliveryShares.get());
            result.put("list", data.get("list"));
            return StandInServer.ok(result);
        });
        // fetchEasyDeliveryQuickReplies: List<EasyDeliveryQuickReply>
        server.on(API + "jieshunchan/quickreply.json", call -> StandInServer.ok(new ArrayList<>(c.easyDeliveryQuickReplies)));
        // fetchAdvertise: List<AdvertiseType>
        server.on(API + "ad_alldata.json", call -> StandInServer.ok(new ArrayList<>(c.advertiseTypes)));

        // the baby-growth tip of a day (DailyTipsInfo); POST: the user clocks in on tip "id" (WeeklyChangeClock)
        server.on(API + "tips/babygrowth.json", call -> {
            Store.Account user = store.byToken(call.token());
            if ("POST".equals(call.method)) {
                if (user == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                int id = number(call, "id", 0);
                if (!c.growthTips.containsKey(id)) {
                    return StandInServer.error(BabyTrackerContentEndpoints.NO_POST, "没有这天的贴士");
                }
                List<Integer> users = c.growthClockIns.computeIfAbsent(id, k -> new ArrayList<>());
                if (!users.contains(user.uid)) {
                    users.add(user.uid);
                }
                int read = 0;
                for (List<Integer> clocked : c.growthClockIns.values()) {
                    read += clocked.contains(user.uid) ? 1 : 0;
                }
                Map<String, Object> clock = new LinkedHashMap<>();
                clock.put("read_days", read);
                clock.put("users_list", users(users));
                return StandInServer.ok(clock);
            }
            int day = number(call, "day", 0);
            Map<String, Object> tip = c.growthTips.get(day);
            if (tip == null) {
                return StandInServer.error(BabyTrackerContentEndpoints.NO_POST, "没有这天的贴士");
            }
            List<Integer> users = c.growthClockIns.get(day);
            Map<String, Object> info = new LinkedHashMap<>(tip);
            info.put("id", day);
            info.put("day", day);
            info.put("isread", user != null && users != null && users.contains(user.uid) ? 1 : 0);
            info.put("users_list", users(users));
            return StandInServer.ok(info);
        });
        // POST submitCalendarTips: the user's records of today; GET fetchNoticeByType: read back.
        // Both answer {count, tip}: her records with a notice, and the latest one's notice
        server.on(API + "notice.json", call -> {
            Store.Account user = store.byToken(call.token());
            if (user == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            Map<String, String> records = c.calendarRecords.computeIfAbsent(
                    user.uid + "/" + java.time.LocalDate.now(), k -> new LinkedHashMap<>());
            if ("POST".equals(call.method)) {
                for (String record : CALENDAR_RECORDS) {
                    if (call.params.containsKey(record)) {
                        records.remove(record);
                        if (call.has(record)) {
                            records.put(record, call.param(record));
                        }
                    }
                }
            }
            int count = 0;
            String tip = "";
            for (String record : records.keySet()) {
                if (c.calendarNotices.containsKey(record)) {
                    count++;
                    tip = c.calendarNotices.get(record);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("count", count);
            data.put("tip", tip);
            return StandInServer.ok(data);
        });
    }

    /** Categories, a page of the items (category, keyword), an item's detail (id), the hot items. */
    private static void library(StandInServer server, String folder, String categories, String list, String detail,
                                String hot, final Library library) {
        server.on(folder + categories, call -> StandInServer.ok(new ArrayList<>(library.categories)));
        server.on(folder + list, call -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> item : library.items) {
                Object info = item.get("category_info");
                String category = info instanceof Map ? String.valueOf(((Map<?, ?>) info).get("category_id")) : "";
                if ((!call.has("category") || call.param("category").equals(category))
                        && String.valueOf(item.get("title")).contains(call.param("keyword"))) {
                    found.add(item);
                }
            }
            return StandInServer.ok(page(found, number(call, "page", 1), number(call, "limit", 10)));
        });
        server.on(folder + detail, call -> {
            for (Map<String, Object> item : library.items) {
                if (call.param("id").equals(String.valueOf(item.get("code")))) {
                    return StandInServer.ok(item);
                }
            }
            return StandInServer.error(BabyTrackerContentEndpoints.NO_POST, "没有这个食物");
        });
        server.on(folder + hot, call -> StandInServer.ok(new ArrayList<>(library.hot)));
    }

    /** An editor's story (audios) by tape id, or null. */
    Map<String, Object> audio(int tapeId) {
        for (Map<String, Object> audio : audios) {
            if (((Number) audio.get("tape_id")).intValue() == tapeId) {
                return audio;
            }
        }
        return null;
    }

    /** An album with the count of its stories. */
    private Map<String, Object> category(int categoryId) {
        Map<String, Object> category = new LinkedHashMap<>();
        for (Map<String, Object> album : audioCategories) {
            if (((Number) album.get("category_id")).intValue() == categoryId) {
                category.putAll(album);
            }
        }
        int count = 0;
        for (Map<String, Object> audio : audios) {
            count += ((Number) audio.get("category_id")).intValue() == categoryId ? 1 : 0;
        }
        category.put("category_id", categoryId);
        category.put("count", count);
        return category;
    }

    private static int number(StandInServer.Call call, String name, int otherwise) {
        return call.param(name).matches("-?\\d+") ? Integer.parseInt(call.param(name)) : otherwise;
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

    private static List<Map<String, Object>> users(List<Integer> uids) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (uids != null) {
            for (int uid : uids) {
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("uid", String.valueOf(uid));
                list.add(user);
            }
        }
        return list;
    }
}
