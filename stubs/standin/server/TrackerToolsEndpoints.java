/*
 * Stand-in server (see StandInServer): what the babytracker program's tools call beside the
 * community (com.evnotra.babytracker.api.BabyTrackerApi): the batch upload of pictures (bump photos,
 * baby photos, albums) on the "upfile" host; the daily tips (Store.trackerDailyTips, by pregnancy day)
 * and the weekly changes (Store.trackerWeeklyChanges, by week) with the users' clock-ins on them;
 * the custom cards (Store.trackerCustomCards, by card id; a tool's card has its "alias") with who joined them and their daily clock-ins;
 * the home page (index.json) with the day's tip and the cards the user joined, and her books (the
 * cards with her progress, others/myyunji.json: a tool's card is type 1, a custom card type 2), and her tools as
 * her space lists them (mine).
 * What is sent is kept and answered back.
 * Refusals: 110 no file in the upload, 1000 not logged in, 1404 no tip for the day / no such card.
 */
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TrackerToolsEndpoints {

    private static final String TIPS = "/trackerapi/yunji/restful/tips/";
    /** A card's kind (MyTrackerAdapter): a tool's card, opened by its alias, or a custom card, opened by its id. */
    private static final int CARD_TYPE_TOOL = 1;
    private static final int CARD_TYPE_CUSTOM = 2;

    /** The users (uid) who clocked in on each tip (id = its day), in order. */
    private final Map<Integer, List<Integer>> clockIns = new LinkedHashMap<>();
    /** The users (uid) who clocked in on each weekly change (id = its week), in order. */
    private final Map<Integer, List<Integer>> weekClockIns = new LinkedHashMap<>();

    /** The users (uid) who joined each custom card, in order. */
    private final Map<Integer, List<Integer>> cardJoins = new LinkedHashMap<>();
    /** The days (yyyy-MM-dd) each user (uid) clocked in on each custom card. */
    private final Map<Integer, Map<Integer, List<String>>> cardClockIns = new LinkedHashMap<>();

    private TrackerToolsEndpoints() {
    }

    static void register(final StandInServer server) {
        final Store store = server.store;
        final TrackerToolsEndpoints tools = new TrackerToolsEndpoints();
        store.trackerTools = tools;
        // pictures in the parts "file[]" (UploadFileList: list of {url}); the parser keeps one part a name
        server.on("/upfile/upload_batch.php", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map.Entry<String, Store.Upload> part : call.files.entrySet()) {
                    if (part.getKey().startsWith("file") && part.getValue().bytes.length > 0) {
                        Map<String, Object> file = new LinkedHashMap<>();
                        file.put("url", store.keep(part.getValue(), call.serverUrl));
                        list.add(file);
                    }
                }
                if (list.isEmpty()) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "没有上传的文件");
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", list);
                return StandInServer.ok(data);
            }
        });
        // the tip of a day (DailyTipsInfo); POST: the user clocks in on tip "id" (WeeklyChangeClock)
        server.on(TIPS + "dailytips.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account user = store.byToken(call.token());
                if ("POST".equals(call.method)) {
                    if (user == null) {
                        return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                    }
                    int id = Integer.parseInt(call.param("id"));
                    if (!store.trackerDailyTips.containsKey(id)) {
                        return StandInServer.error(BabyTrackerContentEndpoints.NO_POST, "没有这天的贴士");
                    }
                    List<Integer> users = tools.clockIns.computeIfAbsent(id, k -> new ArrayList<>());
                    if (!users.contains(user.uid)) {
                        users.add(user.uid);
                    }
                    Map<String, Object> clock = new LinkedHashMap<>();
                    clock.put("read_days", tools.readDays(user.uid));
                    clock.put("users_list", tools.users(id));
                    return StandInServer.ok(clock);
                }
                int day = Integer.parseInt(call.param("day"));
                Map<String, Object> tip = store.trackerDailyTips.get(day);
                if (tip == null) {
                    return StandInServer.error(BabyTrackerContentEndpoints.NO_POST, "没有这天的贴士");
                }
                Map<String, Object> info = new LinkedHashMap<>(tip);
                info.put("id", day);
                info.put("day", day);
                List<Integer> users = tools.clockIns.get(day);
                info.put("isread", user != null && users != null && users.contains(user.uid) ? 1 : 0);
                info.put("users_list", tools.users(day));
                return StandInServer.ok(info);
            }
        });
        // the change of a week (MotherAndBabyChangeInfo); POST: the user clocks in on week "id" (WeeklyChangeClock)
        server.on(TIPS + "weeklychange.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account user = store.byToken(call.token());
                if ("POST".equals(call.method)) {
                    if (user == null) {
                        return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                    }
                    int id = Integer.parseInt(call.param("id"));
                    if (!store.trackerWeeklyChanges.containsKey(id)) {
                        return StandInServer.error(BabyTrackerContentEndpoints.NO_POST, "没有这周的变化");
                    }
                    List<Integer> users = tools.weekClockIns.computeIfAbsent(id, k -> new ArrayList<>());
                    if (!users.contains(user.uid)) {
                        users.add(user.uid);
                    }
                    Map<String, Object> clock = new LinkedHashMap<>();
                    clock.put("read_days", tools.weekClockIns(user.uid));
                    clock.put("users_list", tools.users(tools.weekClockIns.get(id)));
                    return StandInServer.ok(clock);
                }
                int week = Integer.parseInt(call.param("week"));
                Map<String, Object> change = store.trackerWeeklyChanges.get(week);
                if (change == null) {
                    return StandInServer.error(BabyTrackerContentEndpoints.NO_POST, "没有这周的变化");
                }
                Map<String, Object> info = new LinkedHashMap<>(change);
                info.put("id", week);
                info.put("week", week);
                List<Integer> users = tools.weekClockIns.get(week);
                info.put("isread", user != null && users != null && users.contains(user.uid) ? 1 : 0);
                info.put("users_list", tools.users(users));
                return StandInServer.ok(info);
            }
        });
        // the overview of the weekly changes (WeeklyChangePandect): how many weeks the user has read, of those published
        server.on(TIPS + "weeklychangeindex.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account user = store.byToken(call.token());
                if (user == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                int read = tools.weekClockIns(user.uid);
                List<Integer> week = tools.weekClockIns.get(Integer.parseInt(call.param("week")));
                Map<String, Object> pandect = new LinkedHashMap<>();
                pandect.put("read_weeks", read);
                pandect.put("read_time", read);
                pandect.put("is_sign", week != null && week.contains(user.uid) ? 1 : 0);
                pandect.put("completion_top", String.valueOf(read));
                pandect.put("completion_bottom", String.valueOf(store.trackerWeeklyChanges.size()));
                return StandInServer.ok(pandect);
            }
        });
        // the overview of the tips (DailyTipsPandect): how many the user has read, of those published
        server.on(TIPS + "dailytipsindex.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account user = store.byToken(call.token());
                if (user == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                int read = tools.readDays(user.uid);
                List<Integer> today = tools.clockIns.get(Integer.parseInt(call.param("day")));
                Map<String, Object> pandect = new LinkedHashMap<>();
                pandect.put("read_days", read);
                pandect.put("read_time", read);
                pandect.put("is_sign", today != null && today.contains(user.uid) ? 1 : 0);
                pandect.put("completion_top", String.valueOf(read));
                pandect.put("completion_bottom", String.valueOf(store.trackerDailyTips.size()));
                return StandInServer.ok(pandect);
            }
        });
        // a custom card with the user's progress (CustomCard); POST: the user clocks in on card "card_id" today
        server.on("/trackerapi/yunji/restful/others/customcard.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account user = store.byToken(call.token());
                if (user == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                int id = Integer.parseInt(call.param("card_id"));
                Map<String, Object> card = store.trackerCustomCards.get(id);
                if (card == null) {
                    return StandInServer.error(BabyTrackerContentEndpoints.NO_POST, "没有这张卡片");
                }
                List<String> days = tools.cardClockIns.computeIfAbsent(id, k -> new LinkedHashMap<>())
                        .computeIfAbsent(user.uid, k -> new ArrayList<>());
                String today = java.time.LocalDate.now().toString();
                if ("POST".equals(call.method)) {
                    if (!days.contains(today)) {
                        days.add(today);
                    }
                    Map<String, Object> clock = new LinkedHashMap<>();
                    clock.put("msg", "已打卡" + days.size() + "天");
                    return StandInServer.ok(clock);
                }
                int series = 0;
                for (java.time.LocalDate day = java.time.LocalDate.now(); days.contains(day.toString()); day = day.minusDays(1)) {
                    series++;
                }
                Map<String, Object> info = new LinkedHashMap<>(card);
                Object bottom = card.get("completion_bottom");
                info.put("is_sign", days.contains(today) ? 1 : 0);
                info.put("is_finish", bottom != null && days.size() >= ((Number) bottom).intValue() ? 1 : 0);
                info.put("sign_total", days.size());
                info.put("sign_series", series);
                info.put("completion_top", days.size());
                return StandInServer.ok(info);
            }
        });
        // the home page (HomeEntity; phase, duedate in seconds): the user's cover, the tip of the
        // pregnancy day and the custom cards she joined (finish_count: clocked in today); no knowledge,
        // stories, ad box or rating prompt until editors publish them. POST type 2 sets the cover
        // (pic_url, empty: none); types 1 (knowledge_id) and 3 (recommend_id) are kept as sent
        final Map<Integer, String> covers = new LinkedHashMap<>();
        final List<Map<String, String>> homeFeedback = new ArrayList<>();
        server.on("/trackerapi/yunji/restful/index.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account user = store.byToken(call.token());
                if (user == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                if ("POST".equals(call.method)) {
                    if ("2".equals(call.param("type"))) {
                        covers.put(user.uid, call.param("pic_url"));
                    } else {
                        Map<String, String> feedback = new LinkedHashMap<>(call.params);
                        feedback.put("uid", String.valueOf(user.uid));
                        homeFeedback.add(feedback);
                    }
                    return StandInServer.ok(new LinkedHashMap<>());
                }
                Map<String, Object> home = new LinkedHashMap<>();
                home.put("cover", covers.getOrDefault(user.uid, ""));
                String today = java.time.LocalDate.now().toString();
                List<Map<String, Object>> cards = new ArrayList<>();
                int finished = 0;
                for (Map.Entry<Integer, List<Integer>> joined : tools.cardJoins.entrySet()) {
                    Map<String, Object> card = store.trackerCustomCards.get(joined.getKey());
                    if (card == null || !joined.getValue().contains(user.uid)) {
                        continue;
                    }
                    List<String> days = tools.cardClockIns.getOrDefault(joined.getKey(), new LinkedHashMap<>()).get(user.uid);
                    finished += days != null && days.contains(today) ? 1 : 0;
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("alias", "custom");
                    item.put("title", card.get("name"));
                    item.put("url", card.get("url"));
                    item.put("bg_pic", card.get("pic"));
                    item.put("custom_list", new ArrayList<>());
                    cards.add(item);
                }
                Map<String, Object> card = new LinkedHashMap<>();
                card.put("finish_count", finished);
                card.put("total_count", cards.size());
                card.put("list", cards);
                home.put("card", card);
                String due = call.param("duedate");
                if (due.matches("\\d+") && Long.parseLong(due) > 0) {
                    java.time.ZoneId zone = java.time.ZoneId.systemDefault();
                    java.time.LocalDate start = java.time.Instant.ofEpochSecond(Long.parseLong(due) - 279L * 86400).atZone(zone).toLocalDate();
                    int day = (int) java.time.temporal.ChronoUnit.DAYS.between(start, java.time.LocalDate.now(zone)) + 1;
                    Map<String, Object> tip = store.trackerDailyTips.get(day);
                    if (tip != null) {
                        Map<String, Object> info = new LinkedHashMap<>();
                        info.put("content", tip.get("content"));
                        home.put("tip_info", info);
                    }
                }
                home.put("knowledge_list", new ArrayList<>());
                home.put("tape_list", new ArrayList<>());
                home.put("story_list", new ArrayList<>());
                return StandInServer.ok(home);
            }
        });
        // the user's books (MyYunji): every custom card with how many joined it, whether she did and her
        // clocked-in days (completion); headcount: the users who joined any. POST: she opened the
        // page that makes one (is_click_url 1 from then on)
        final List<Integer> clickedMyYunji = new ArrayList<>();
        server.on("/trackerapi/yunji/restful/others/myyunji.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account user = store.byToken(call.token());
                if (user == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                if ("POST".equals(call.method)) {
                    if (!clickedMyYunji.contains(user.uid)) {
                        clickedMyYunji.add(user.uid);
                    }
                    return StandInServer.ok(new LinkedHashMap<>());
                }
                List<Map<String, Object>> books = new ArrayList<>();
                List<Integer> everyone = new ArrayList<>();
                for (Map.Entry<Integer, Map<String, Object>> card : store.trackerCustomCards.entrySet()) {
                    List<Integer> joined = tools.cardJoins.getOrDefault(card.getKey(), new ArrayList<Integer>());
                    for (Integer uid : joined) {
                        if (!everyone.contains(uid)) {
                            everyone.add(uid);
                        }
                    }
                    List<String> days = tools.cardClockIns.getOrDefault(card.getKey(), new LinkedHashMap<>()).get(user.uid);
                    Map<String, Object> book = new LinkedHashMap<>();
                    book.put("id", card.getKey());
                    book.put("name", card.getValue().get("name"));
                    book.put("alias", card.getValue().getOrDefault("alias", card.getValue().get("name")));
                    book.put("completion", String.valueOf(days == null ? 0 : days.size()));
                    book.put("headcount", joined.size());
                    book.put("url", card.getValue().get("url"));
                    book.put("pic", card.getValue().get("pic"));
                    book.put("type", card.getValue().containsKey("alias") ? CARD_TYPE_TOOL : CARD_TYPE_CUSTOM);
                    book.put("is_join", joined.contains(user.uid) ? 1 : 0);
                    books.add(book);
                }
                Map<String, Object> mine = new LinkedHashMap<>();
                mine.put("headcount", everyone.size());
                mine.put("url", "");
                mine.put("my_yunji", books);
                mine.put("is_click_url", clickedMyYunji.contains(user.uid) ? 1 : 0);
                return StandInServer.ok(mine);
            }
        });
        // the summary of a card (SummaryPage): who joined it; card_id 0: the card an editor gave the "alias" ("album",
        // "bbt"...); POST: type 1 joins card "card_id", 2 leaves it (progress reset)
        server.on("/trackerapi/yunji/restful/others/summarypage.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account user = store.byToken(call.token());
                int id = Integer.parseInt(call.param("card_id"));
                for (Map.Entry<Integer, Map<String, Object>> named : store.trackerCustomCards.entrySet()) {
                    if (id == 0 && call.has("alias") && call.param("alias").equals(named.getValue().get("alias"))) {
                        id = named.getKey();
                    }
                }
                Map<String, Object> card = store.trackerCustomCards.get(id);
                if (card == null) {
                    return StandInServer.error(BabyTrackerContentEndpoints.NO_POST, "没有这张卡片");
                }
                List<Integer> joined = tools.cardJoins.computeIfAbsent(id, k -> new ArrayList<>());
                if ("POST".equals(call.method)) {
                    if (user == null) {
                        return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                    }
                    joined.remove((Integer) user.uid);
                    if ("1".equals(call.param("type"))) {
                        joined.add(user.uid);
                    } else {
                        tools.cardClockIns.getOrDefault(id, new LinkedHashMap<>()).remove(user.uid);
                    }
                    return StandInServer.ok(new LinkedHashMap<>());
                }
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("id", id);
                info.put("alias", card.getOrDefault("alias", card.get("name")));
                info.put("headcount", joined.size());
                info.put("is_join", user != null && joined.contains(user.uid) ? 1 : 0);
                info.put("type", 8);
                info.put("video", card.get("video"));
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("card_info", info);
                page.put("more_challenge", new ArrayList<>());
                return StandInServer.ok(page);
            }
        });
    }

    /**
     * Her tools as her space lists them (MineInfo.MyYunJi: alias, name, finish/total), those she used: the tips
     * and weeks she clocked in of those published, the weeks of her bump photos of the 40, the days of her
     * synced temperatures and weights since her first, the custom cards she joined with her days of their goal.
     * A tool's name is the one an editor gave its card, if any.
     */
    List<Map<String, Object>> mine(Store store, int uid) {
        Map<String, Map<String, Map<String, Object>>> records = store.trackerRecords.getOrDefault(uid, new LinkedHashMap<>());
        List<Map<String, Object>> mine = new ArrayList<>();
        tool(store, mine, uid, "daily_tips", "每日提示", readDays(uid), store.trackerDailyTips.size());
        tool(store, mine, uid, "weekly_change", "每周变化", weekClockIns(uid), store.trackerWeeklyChanges.size());
        List<Long> weeks = new ArrayList<>();
        for (Map<String, Object> photo : kept(records.get("album"))) {
            long week = number(photo.get("pregnancy_week"));
            if (week > 0 && !weeks.contains(week)) {
                weeks.add(week);
            }
        }
        tool(store, mine, uid, "album", "孕期照片", weeks.size(), 40);
        for (String[] kind : new String[][] {{"bbt", "基础体温"}, {"weight", "体重管理"}}) {
            List<Map<String, Object>> days = kept(records.get(kind[0]));
            long first = Long.MAX_VALUE;
            for (Map<String, Object> day : days) {
                first = Math.min(first, number(day.get("date_day")));
            }
            long since = days.isEmpty() ? 0 : java.time.temporal.ChronoUnit.DAYS.between(java.time.Instant.ofEpochSecond(first)
                    .atZone(java.time.ZoneId.systemDefault()).toLocalDate(), java.time.LocalDate.now()) + 1;
            tool(store, mine, uid, kind[0], kind[1], days.size(), (int) Math.max(since, days.size()));
        }
        for (Map.Entry<Integer, List<Integer>> joined : cardJoins.entrySet()) {
            Map<String, Object> card = store.trackerCustomCards.get(joined.getKey());
            if (card != null && !card.containsKey("alias") && joined.getValue().contains(uid)) {
                int days = cardClockIns.getOrDefault(joined.getKey(), new LinkedHashMap<>()).getOrDefault(uid, new ArrayList<>()).size();
                Object goal = card.get("completion_bottom");
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("alias", "custom");
                item.put("name", card.get("name"));
                item.put("finish", days);
                item.put("total", goal instanceof Number ? ((Number) goal).intValue() : days);
                mine.add(item);
            }
        }
        return mine;
    }

    /** The tool of that alias when she used it or joined its card. */
    private void tool(Store store, List<Map<String, Object>> mine, int uid, String alias, String name, int finish, int total) {
        boolean joined = false;
        for (Map.Entry<Integer, Map<String, Object>> card : store.trackerCustomCards.entrySet()) {
            if (alias.equals(card.getValue().get("alias"))) {
                name = String.valueOf(card.getValue().getOrDefault("name", name));
                joined |= cardJoins.getOrDefault(card.getKey(), new ArrayList<>()).contains(uid);
            }
        }
        if (finish > 0 || joined) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("alias", alias);
            item.put("name", name);
            item.put("finish", finish);
            item.put("total", total);
            mine.add(item);
        }
    }

    /** The synced records not deleted. */
    private static List<Map<String, Object>> kept(Map<String, Map<String, Object>> records) {
        List<Map<String, Object>> kept = new ArrayList<>();
        for (Map<String, Object> record : records == null ? new ArrayList<Map<String, Object>>() : records.values()) {
            if (number(record.get("is_deleted")) != 1) {
                kept.add(record);
            }
        }
        return kept;
    }

    /** A synced field (as sent, a JSON value) as a number; 0 when missing. */
    private static long number(Object value) {
        String text = value == null ? "" : value.toString().replace("\"", "");
        return text.matches("-?\\d+") ? Long.parseLong(text) : 0;
    }

    private int readDays(int uid) {
        int read = 0;
        for (List<Integer> users : clockIns.values()) {
            if (users.contains(uid)) {
                read++;
            }
        }
        return read;
    }

    private int weekClockIns(int uid) {
        int read = 0;
        for (List<Integer> users : weekClockIns.values()) {
            if (users.contains(uid)) {
                read++;
            }
        }
        return read;
    }

    private List<Map<String, Object>> users(int id) {
        return users(clockIns.get(id));
    }

    private List<Map<String, Object>> users(List<Integer> users) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (users != null) {
            for (int uid : users) {
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("uid", String.valueOf(uid));
                list.add(user);
            }
        }
        return list;
    }
}
