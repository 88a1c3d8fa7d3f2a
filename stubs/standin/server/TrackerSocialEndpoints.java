/*
 * Stand-in server (see StandInServer): what the babytracker program's community, profile,
 * settings, payment and rating screens call (com.evnotra.babytracker.api.BabyTrackerApi) that the
 * other babytracker families lack. What is sent is kept in memory and answered back.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TrackerSocialEndpoints {

    private static final Gson GSON = new Gson();

    /** Each user's review for the gift (evaluate: a JSON list) and contact for sending it, by uid. */
    private final Map<Integer, Object> reviews = new HashMap<>();
    private final Map<Integer, Object> contacts = new HashMap<>();
    /** The reports of posts and floors (rtype, rid, tid, fid, message). */
    private final List<Map<String, String>> reports = new ArrayList<>();
    /** When a review was last kept (seconds). */
    private int lastReview;

    private TrackerSocialEndpoints() {
    }

    static void register(final StandInServer server) {
        final Store store = server.store;
        final TrackerSocialEndpoints social = new TrackerSocialEndpoints();

        // the user's review for the gift (RatingInfoEntity); PUT evaluate = the review's items
        server.on("/common/app/evaluate_evaluate.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account user = store.byToken(call.token());
                if (user == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                if ("PUT".equals(call.method) || "POST".equals(call.method)) {
                    if (!call.has("evaluate")) {
                        return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "评论不能为空");
                    }
                    social.reviews.put(user.uid, GSON.fromJson(call.param("evaluate"), new TypeToken<List<Object>>() {
                    }.getType()));
                    social.lastReview = (int) (System.currentTimeMillis() / 1000);
                    return StandInServer.ok(new ArrayList<Object>());
                }
                Map<String, Object> data = new LinkedHashMap<>();
                Object review = social.reviews.get(user.uid);
                data.put("evaluate", review == null ? new ArrayList<Object>() : review);
                return StandInServer.ok(data);
            }
        });
        // when the reviews last changed (last_time)
        server.on("/common/app/evaluate_evaluatepoint.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("last_time", social.lastReview);
                return StandInServer.ok(data);
            }
        });
        // the user's personal info with the contact for gifts (BBSUserInfo); POST type=1, params = the contact
        server.on("/account/restful/personal.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account user = store.byToken(call.token());
                if (user == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                if ("POST".equals(call.method)) {
                    if (!call.has("params")) {
                        return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "联系信息不能为空");
                    }
                    social.contacts.put(user.uid, GSON.fromJson(call.param("params"), Map.class));
                    return StandInServer.ok(new ArrayList<Object>());
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("uid", user.uid);
                data.put("username", user.username);
                data.put("contact", social.contacts.get(user.uid));
                return StandInServer.ok(data);
            }
        });
        // a new password (oldpwd, newpwd, confirmpwd) for the logged-in user
        server.on("/account/restful/app/resetpwd.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account user = store.byToken(call.token());
                if (user == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                if (!call.has("newpwd")) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "新密码不能为空");
                }
                if (!call.param("oldpwd").equals(user.password)) {
                    return StandInServer.error(AccountEndpoints.WRONG_PASSWORD, "原密码错误");
                }
                if (!call.param("newpwd").equals(call.param("confirmpwd"))) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "两次输入密码不一致");
                }
                user.password = call.param("newpwd");
                return StandInServer.ok("修改成功");
            }
        });
        // a report of a post (rtype=post, rid, tid, fid, message = the reason)
        server.on("/bbs/restful/misc/report.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                if (store.byToken(call.token()) == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                if (!call.has("message")) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "请选择举报理由");
                }
                synchronized (social.reports) {
                    social.reports.add(new LinkedHashMap<>(call.params));
                }
                return StandInServer.ok(new ArrayList<Object>());
            }
        });
        // the captcha token before a post or reply (PoToken): the stand-in asks for no captcha
        server.on("/bbs/restful/misc/token.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("token", "");
                return StandInServer.ok(data);
            }
        });
    }
}
