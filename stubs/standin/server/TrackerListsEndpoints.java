/*
 * Stand-in server (see StandInServer): the babytracker program's lists of the user's own
 * (com.evnotra.babytracker.api.BabyTrackerApi). Check-up reports (host "api", checklist/info.json):
 * POST keeps one (report_name, check_time in seconds, pic: the uploaded pictures' urls joined by
 * ","; answers its checklist_id), GET (checklist_id) gives it (entity.ChecklistEntity), PUT changes
 * it, DELETE removes it; checklist/list.json (page of 20) lists them, the latest check first, as
 * the archive reads them (checklist_id, type 1 a report, report_name, check_time, img).
 * Sign-ups to events (host "bbs", forum/misc/activity/applies.json): an event is a community
 * thread (Store.trackerThreads) whose "activity" (entity.PoActivity without is_apply: the
 * sign-up form's fieldids) an organiser set; GET (tid) gives the form with is_apply and the values
 * the user filled in, POST (tid and every field by fieldid, message optional) signs her up, PUT
 * (tid, message) cancels, the message kept as her reason.
 * Ads the user hid in a feed (feedflow/adfilteradd.json: ad_id, type) are kept by uid.
 * Refusals: 110 an empty field, 1000 not logged in, 1404 no such report or event.
 */
package standin.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TrackerListsEndpoints {

    private static final String API = "/trackerapi/yunji/restful/";
    private static final int NONE = 1404;
    private static final int PAGE = 20;

    /** The check-up reports by id: uid, checklist_id, report_name, check_time, pic. */
    private final Map<Integer, Map<String, Object>> reports = new LinkedHashMap<>();
    /** Sign-ups to events: tid, uid and the form's values by fieldid. */
    private final List<Map<String, Object>> applications = new ArrayList<>();
    /** Cancelled sign-ups: tid, uid, message. */
    private final List<Map<String, Object>> cancellations = new ArrayList<>();
    /** Hidden ads: uid, ad_id, type. */
    private final List<Map<String, Object>> adFilters = new ArrayList<>();
    private int nextReport = 1;

    private TrackerListsEndpoints() {
    }

    static void register(final StandInServer server) {
        final Store store = server.store;
        final TrackerListsEndpoints lists = new TrackerListsEndpoints();

        server.on(API + "checklist/info.json", call -> {
            Store.Account user = store.byToken(call.token());
            if (user == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            if ("POST".equals(call.method)) {
                return lists.keepReport(user, new LinkedHashMap<String, Object>(), call);
            }
            Map<String, Object> report = lists.reports.get(number(call, "checklist_id"));
            if (report == null || !report.get("uid").equals(user.uid)) {
                return StandInServer.error(NONE, "检查单不存在");
            }
            if ("PUT".equals(call.method)) {
                return lists.keepReport(user, report, call);
            }
            if ("DELETE".equals(call.method)) {
                lists.reports.remove(report.get("checklist_id"));
                return StandInServer.ok(idOf(report));
            }
            Map<String, Object> shown = new LinkedHashMap<>();
            shown.put("report_name", report.get("report_name"));
            shown.put("check_time", report.get("check_time"));
            shown.put("pic", report.get("pic"));
            return StandInServer.ok(shown);
        });
        server.on(API + "checklist/list.json", call -> {
            Store.Account user = store.byToken(call.token());
            if (user == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> report : lists.reports.values()) {
                if (report.get("uid").equals(user.uid)) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("checklist_id", report.get("checklist_id"));
                    item.put("type", 1);
                    item.put("report_name", report.get("report_name"));
                    item.put("check_time", report.get("check_time"));
                    item.put("img", report.get("pic"));
                    mine.add(item);
                }
            }
            mine.sort((a, b) -> Long.compare((Long) b.get("check_time"), (Long) a.get("check_time")));
            int from = Math.min(mine.size(), (Math.max(1, number(call, "page")) - 1) * PAGE);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", new ArrayList<>(mine.subList(from, Math.min(mine.size(), from + PAGE))));
            return StandInServer.ok(data);
        });

        server.on("/bbs/restful/forum/misc/activity/applies.json", call -> {
            Store.Account user = store.byToken(call.token());
            if (user == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            Map<String, Object> thread = store.trackerThreads.get(number(call, "tid"));
            @SuppressWarnings("unchecked")
            Map<String, Object> event = thread == null ? null : (Map<String, Object>) thread.get("activity");
            if (event == null) {
                return StandInServer.error(NONE, "活动不存在");
            }
            return lists.apply(user, thread.get("tid"), event, call);
        });

        server.on(API + "feedflow/adfilteradd.json", call -> {
            Store.Account user = store.byToken(call.token());
            if (user == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            if (!call.has("ad_id")) {
                return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "广告不能为空");
            }
            Map<String, Object> filter = new LinkedHashMap<>();
            filter.put("uid", user.uid);
            filter.put("ad_id", number(call, "ad_id"));
            filter.put("type", number(call, "type"));
            lists.adFilters.add(filter);
            Map<String, Object> hidden = new LinkedHashMap<>();
            hidden.put("ad_id", filter.get("ad_id"));
            return StandInServer.ok(hidden);
        });
    }

    /** POST (a new report) or PUT (the given one changed): the user's report as sent. */
    private Object keepReport(Store.Account user, Map<String, Object> report, StandInServer.Call call) {
        List<String> pics = new ArrayList<>(Arrays.asList(call.param("pic").split(",")));
        pics.removeIf(String::isEmpty);
        if (!call.has("report_name") || pics.isEmpty()) {
            return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "报告名或图片为空");
        }
        if (report.isEmpty()) {
            report.put("uid", user.uid);
            report.put("checklist_id", nextReport++);
            reports.put((Integer) report.get("checklist_id"), report);
        }
        report.put("report_name", call.param("report_name"));
        report.put("check_time", (long) number(call, "check_time"));
        report.put("pic", pics);
        return StandInServer.ok(idOf(report));
    }

    private static Map<String, Object> idOf(Map<String, Object> report) {
        Map<String, Object> id = new LinkedHashMap<>();
        id.put("checklist_id", report.get("checklist_id"));
        return id;
    }

    /** The event's form (GET), a sign-up (POST) or its cancellation (PUT). */
    @SuppressWarnings("unchecked")
    private Object apply(Store.Account user, Object tid, Map<String, Object> event, StandInServer.Call call) {
        Map<String, Object> mine = null;
        for (Map<String, Object> application : applications) {
            if (application.get("uid").equals(user.uid) && application.get("tid").equals(tid)) {
                mine = application;
            }
        }
        List<Map<String, Object>> fields = event.get("fieldids") == null ? new ArrayList<Map<String, Object>>()
                : (List<Map<String, Object>>) event.get("fieldids");
        if ("GET".equals(call.method)) {
            Map<String, Object> form = new LinkedHashMap<>(event);
            form.put("tid", tid);
            form.put("is_apply", mine == null ? 0 : 1);
            List<Map<String, Object>> filled = new ArrayList<>();
            for (Map<String, Object> field : fields) {
                Map<String, Object> copy = new LinkedHashMap<>(field);
                copy.put("myvalue", mine == null ? "" : mine.get(String.valueOf(field.get("fieldid"))));
                filled.add(copy);
            }
            form.put("fieldids", filled);
            return StandInServer.ok(form);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("tid", tid);
        if ("PUT".equals(call.method)) {
            if (mine == null) {
                return StandInServer.error(NONE, "没有报名");
            }
            applications.remove(mine);
            Map<String, Object> cancel = new LinkedHashMap<>();
            cancel.put("tid", tid);
            cancel.put("uid", user.uid);
            cancel.put("message", call.param("message"));
            cancellations.add(cancel);
            answer.put("is_apply", 0);
            return StandInServer.ok(answer);
        }
        Map<String, Object> application = new LinkedHashMap<>();
        application.put("tid", tid);
        application.put("uid", user.uid);
        for (Map<String, Object> field : fields) {
            String id = String.valueOf(field.get("fieldid"));
            if (!call.has(id)) {
                return StandInServer.error(AccountEndpoints.EMPTY_FIELD, field.get("title") + "不能为空");
            }
            application.put(id, call.param(id));
        }
        application.put("message", call.param("message"));
        applications.remove(mine);
        applications.add(application);
        answer.put("is_apply", 1);
        return StandInServer.ok(answer);
    }

    private static int number(StandInServer.Call call, String name) {
        return call.param(name).matches("\\d+") ? Integer.parseInt(call.param(name)) : 0;
    }
}
