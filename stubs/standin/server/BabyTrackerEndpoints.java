/*
 * Stand-in server (see StandInServer): what the babytracker program calls at its start and login
 * (com.evnotra.babytracker.api.BabyTrackerApi): its config, SMS codes, registering a phone, logging
 * in by password or SMS code, changing the phone by SMS code, the page that resets a password by SMS code, the user's initial data and the sync of the records. Its hosts are folders here as its
 * ServerUrls maps them: "account" (shared with the crazy program's accounts) and "trackerapi".
 * The config carries the community's columns as the editors set them (Store.trackerBbsTabs, trackerBbsTabsBaby);
 * public/district.json (common host) the provinces with their cities as an editor puts them in (Store.trackerDistricts).
 * Third-party login (app/oauth.json, SocialAccountTEntry: oauth_type, oauth_id, type) keeps the account as
 * "oauth_type:oauth_id": type 0 logs in (an account made when the id is seen first), 1 binds the id to the
 * caller, 2 binds a phone to the third-party account by SMS code (a phone of another account: uid 0 when that
 * account already has this platform bound to another id, else that account's uid, unbound), 3 moves the
 * platform of the phone's account to this id, 4 skips the phone. register/bind.json binds a phone to the caller,
 * app/unbind.json (platform 0 sina, 1 qq, 2 wechat, 3 facebook) drops a platform from her.
 * Refusals: 110 an empty field, 1000 not logged in, 1004 no such user, 1010 wrong password,
 * 1011 wrong SMS code, 1012 phone already registered (3010 in register/check.json), 1013 platform not bound.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every handler that register installs on the server reads and writes the one shared server.store,
 * so accounts, tokens, SMS codes, profiles and records persist across calls and endpoints. An SMS
 * code is kept per phone in store.smsCodes, checked by codeMatches, and dropped once a
 * registration, login, reset or binding succeeds, while a failed check leaves it in place for
 * another try. Each login goes through loginInfo, which issues a fresh token with store.login, and
 * later calls find their user by that token. The sync endpoint files each user's records by module
 * and by date_day, or date_ms when date_day is absent, so a record for the same day replaces the
 * earlier one. A GET returns the records whose stored sync_time is later than the one sent.
 */
final class BabyTrackerEndpoints {

    static final int WRONG_CODE = 1011;
    static final int PHONE_TAKEN = 1012;
    /** register/check.json's answer for a registered phone (ForgetPassWordPresenter, LoginHelper read it). */
    static final int PHONE_REGISTERED = 3010;
    static final int NOT_BOUND = 1013;
    /** app/unbind.json's platform numbers (BindAccountActivity) and their keys' prefixes. */
    private static final String[] UNBIND_PLATFORMS = {"sina", "qq", "wechat", "facebook"};

    private BabyTrackerEndpoints() {
    }

    static void register(final StandInServer server) {
        final Store store = server.store;
        registerSync(server);

        registerOauth(server);

        // config.json (entity.ConfigEntity): no splash ads, no captcha before an SMS code, the community's columns
        server.on("/trackerapi/yunji/restful/config.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Map<String, Object> config = new LinkedHashMap<>();
                config.put("start", new ArrayList<Object>());
                config.put("register_token_show", 0);
                config.put("crazy_auth_show", 0);
                config.put("show_qq", 1);
                config.put("bbs_index_tab", new ArrayList<>(store.trackerBbsTabs));
                if (!store.trackerBbsTabsBaby.isEmpty()) {
                    config.put("bbs_index_tab_baby", new ArrayList<>(store.trackerBbsTabsBaby));
                }
                return StandInServer.ok(config);
            }
        });

        // public/district.json (level, version): List<District>, the provinces with their cities
        server.on("/common/public/district.json", call -> StandInServer.ok(new ArrayList<>(store.trackerDistricts)));

        // register/check.json: type=mobile, verification=the phone; refused when it is registered
        server.on("/account/restful/register/check.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                if (!call.has("verification")) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "请输入手机号");
                }
                if (store.byPhone(call.param("verification")) != null) {
                    return StandInServer.error(PHONE_REGISTERED, "该手机号已注册");
                }
                return StandInServer.ok(new ArrayList<Object>());
            }
        });

        // getappmobilecaptcha.json: mobile; "sends" a new code, kept for the phone
        server.on("/account/restful/register/getappmobilecaptcha.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                if (!call.has("mobile")) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "请输入手机号");
                }
                sendCode(store, call.param("mobile"));
                return StandInServer.ok(new ArrayList<Object>());
            }
        });

        // register/findpwd (ServerUrls.findPwdUrl, phone): the page that resets a registered phone's password; its
        // form sends an SMS code (send) or, with the code, sets the new password (reset)
        server.on("/account/register/findpwd", call -> {
            String phone = call.param("phone").replaceAll("[^0-9]", "");
            Store.Account account = store.byPhone(phone);
            String note = "";
            if (account == null) {
                note = phone.isEmpty() ? "" : "该手机号未注册";
            } else if (call.has("send")) {
                sendCode(store, phone);
                note = "验证码已发送";
            } else if (call.has("reset")) {
                if (!codeMatches(store, phone, call.param("mobilecaptcha"))) {
                    note = "验证码错误";
                } else if (!call.has("password")) {
                    note = "请输入新密码";
                } else {
                    account.password = call.param("password");
                    store.smsCodes.remove(phone);
                    note = "密码已重置，请用新密码登录";
                }
            }
            String page = "<html><head><meta charset='utf-8'><title>找回密码</title></head><body><p>" + note + "</p>"
                    + "<form method='post' action='findpwd'>"
                    + "<p>手机号 <input name='phone' value='" + phone + "'> <button name='send' value='1'>获取验证码</button></p>"
                    + "<p>验证码 <input name='mobilecaptcha'></p>"
                    + "<p>新密码 <input type='password' name='password'></p>"
                    + "<p><button name='reset' value='1'>重置密码</button></p></form></body></html>";
            return new Store.Upload("findpwd.html", "text/html; charset=utf-8", page.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });

        // register/index.json: phone, password, mobilecaptcha
        server.on("/account/restful/register/index.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                if (!call.has("phone") || !call.has("password")) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "手机号和密码不能为空");
                }
                String phone = call.param("phone");
                if (!codeMatches(store, phone, call.param("mobilecaptcha"))) {
                    return StandInServer.error(WRONG_CODE, "验证码错误");
                }
                if (store.byPhone(phone) != null) {
                    return StandInServer.error(PHONE_TAKEN, "该手机号已注册");
                }
                Store.Account account = store.newAccount();
                account.username = phone;
                account.phone = phone;
                account.password = call.param("password");
                store.smsCodes.remove(phone);
                return StandInServer.ok(new ArrayList<Object>());
            }
        });

        // evnotra/login.json: account, password (entity.LoginInfo2)
        server.on("/account/restful/evnotra/login.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                if (!call.has("account") || !call.has("password")) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "用户名和密码不能为空");
                }
                Store.Account account = store.byPhone(call.param("account"));
                if (account == null) {
                    account = store.byUsername(call.param("account"));
                }
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.NO_SUCH_USER, "用户不存在");
                }
                if (!call.param("password").equals(account.password)) {
                    return StandInServer.error(AccountEndpoints.WRONG_PASSWORD, "密码错误");
                }
                return StandInServer.ok(loginInfo(store, account));
            }
        });

        // app/codelogin.json: phone, mobilecaptcha; a phone seen first gets an account
        server.on("/account/restful/app/codelogin.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                String phone = call.param("phone");
                if (phone.isEmpty()) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "请输入手机号");
                }
                if (!codeMatches(store, phone, call.param("mobilecaptcha"))) {
                    return StandInServer.error(WRONG_CODE, "验证码错误");
                }
                store.smsCodes.remove(phone);
                Store.Account account = store.byPhone(phone);
                if (account == null) {
                    account = store.newAccount();
                    account.username = phone;
                    account.phone = phone;
                }
                return StandInServer.ok(loginInfo(store, account));
            }
        });

        // app/resetphone.json: type=mobile, phone, phone_prefix, mobilecaptcha (sent to the new
        // phone); the logged-in user's bound phone becomes the new one
        server.on("/account/restful/app/resetphone.json", call -> changePhone(store, call, false));

        // User/init.json (entity.BindAccountInfo): GET reads the user's data, POST keeps what was
        // sent (entity.request.RequestInitData) and answers the data
        server.on("/trackerapi/yunji/restful/User/init.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                Map<String, Object> profile = store.trackerProfiles.get(account.uid);
                if (profile == null) {
                    profile = new LinkedHashMap<>();
                    store.trackerProfiles.put(account.uid, profile);
                }
                if ("POST".equalsIgnoreCase(call.method)) {
                    for (Map.Entry<String, String> param : call.params.entrySet()) {
                        if (!param.getKey().equals("access_token")) {
                            profile.put(param.getKey(), param.getValue());
                        }
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>(profile);
                data.put("uid", account.uid);
                data.put("username", account.username);
                data.put("isrename", account.isrename);
                data.put("oauth", oauth(account));
                return StandInServer.ok(data);
            }
        });
    }

    /** app/oauth.json (third-party login and its phone binding), register/bind.json and app/unbind.json. */
    private static void registerOauth(final StandInServer server) {
        final Store store = server.store;
        server.on("/account/restful/app/oauth.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                if (!call.has("oauth_type") || !call.has("oauth_id")) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "授权信息不完整");
                }
                String platform = call.param("oauth_type") + ":";
                String key = platform + call.param("oauth_id");
                String nickname = call.has("oauth_name") ? call.param("oauth_name") : call.param("oauth_type");
                String type = call.param("type");
                Store.Account third = store.byThirdParty(key);
                if ("1".equals(type)) {
                    Store.Account user = store.byToken(call.token());
                    if (user == null) {
                        return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                    }
                    if (third != null && third != user) {
                        return StandInServer.error(PHONE_TAKEN, "该账号已绑定其他用户");
                    }
                    user.thirdParty.put(key, nickname);
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("uid", user.uid);
                    data.put("msg", "绑定成功");
                    return StandInServer.ok(data);
                }
                if (third == null) {
                    third = store.newAccount();
                    third.username = call.param("oauth_type") + third.uid;
                    third.channel = call.param("qudao");
                    third.thirdParty.put(key, nickname);
                }
                if (!"2".equals(type) && !"3".equals(type)) {
                    return StandInServer.ok(loginInfo(store, third));
                }
                String phone = call.param("phone");
                if (phone.isEmpty()) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "请输入手机号");
                }
                if (!codeMatches(store, phone, call.param("mobilecaptcha"))) {
                    return StandInServer.error(WRONG_CODE, "验证码错误");
                }
                Store.Account owner = store.byPhone(phone);
                if (owner == null || owner == third) {
                    third.phone = phone;
                    store.smsCodes.remove(phone);
                    return StandInServer.ok(loginInfo(store, third));
                }
                boolean platformTaken = false;
                for (String bound : owner.thirdParty.keySet()) {
                    platformTaken |= bound.startsWith(platform);
                }
                if ("2".equals(type)) {
                    // the app asks to unbind the platform (uid 0) or to log in with the phone (its uid)
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("uid", platformTaken ? 0 : owner.uid);
                    data.put("bind_phone", 0);
                    return StandInServer.ok(data);
                }
                owner.thirdParty.keySet().removeIf(bound -> bound.startsWith(platform));
                third.thirdParty.remove(key);
                owner.thirdParty.put(key, nickname);
                store.smsCodes.remove(phone);
                return StandInServer.ok(loginInfo(store, owner));
            }
        });

        // register/bind.json: type=mobile, phone_prefix, phone, mobilecaptcha; the caller's bound phone
        server.on("/account/restful/register/bind.json", call -> changePhone(store, call, true));

        // app/unbind.json: platform (0 sina, 1 qq, 2 wechat, 3 facebook); answers the message to show
        server.on("/account/restful/app/unbind.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account user = store.byToken(call.token());
                if (user == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                String platform = call.param("platform");
                if (!platform.matches("[0-3]")
                        || !user.thirdParty.keySet().removeIf(key -> key.startsWith(UNBIND_PLATFORMS[Integer.parseInt(platform)] + ":"))) {
                    return StandInServer.error(NOT_BOUND, "没有绑定这个账号");
                }
                List<Object> answer = new ArrayList<>();
                answer.add("解绑成功");
                return StandInServer.ok(answer);
            }
        });
    }

    /** The accounts bound to the user (BindAccountInfo.Oauth): her phone, the third parties she logged in with. */
    private static Map<String, Object> oauth(Store.Account account) {
        Map<String, Object> oauth = new LinkedHashMap<>();
        oauth.put("mobile", bound(account.phone.isEmpty() ? null : account.phone));
        String[][] platforms = {{"wechat", "wechat:"}, {"qzone", "qq:"}, {"sina", "sina:"}, {"facebook", "facebook:"}};
        for (String[] platform : platforms) {
            String nickname = null;
            for (Map.Entry<String, String> key : account.thirdParty.entrySet()) {
                if (key.getKey().startsWith(platform[1])) {
                    nickname = key.getValue();
                }
            }
            oauth.put(platform[0], bound(nickname));
        }
        return oauth;
    }

    private static Map<String, Object> bound(String nickname) {
        Map<String, Object> bound = new LinkedHashMap<>();
        bound.put("authorized", nickname == null ? 0 : 1);
        bound.put("nickname", nickname == null ? "" : nickname);
        return bound;
    }

    /** User/sync.json: GET the records changed since sync_time, POST {module, record} items to keep. */
    private static void registerSync(final StandInServer server) {
        final Store store = server.store;
        server.on("/trackerapi/yunji/restful/User/sync.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                Map<String, Map<String, Map<String, Object>>> modules = store.trackerRecords.get(account.uid);
                if (modules == null) {
                    modules = new LinkedHashMap<>();
                    store.trackerRecords.put(account.uid, modules);
                }
                int now = (int) (System.currentTimeMillis() / 1000);
                if ("POST".equalsIgnoreCase(call.method)) {
                    List<Object> answer = new ArrayList<>();
                    JsonArray items = new JsonParser().parse(call.param("param")).getAsJsonArray();
                    for (JsonElement item : items) {
                        String module = item.getAsJsonObject().get("module").getAsString();
                        Map<String, Object> record = new LinkedHashMap<>();
                        for (Map.Entry<String, JsonElement> field : item.getAsJsonObject().getAsJsonObject("record").entrySet()) {
                            record.put(field.getKey(), field.getValue());
                        }
                        record.put("sync_time", now);
                        record.put("sync_status", 1);
                        Map<String, Map<String, Object>> kept = modules.get(module);
                        if (kept == null) {
                            kept = new LinkedHashMap<>();
                            modules.put(module, kept);
                        }
                        kept.put(String.valueOf(record.containsKey("date_day") ? record.get("date_day") : record.get("date_ms")), record);
                        Map<String, Object> synced = new LinkedHashMap<>();
                        synced.put("module", module);
                        Map<String, Object> stamp = new LinkedHashMap<>();
                        stamp.put("sync_time", now);
                        stamp.put("date_day", record.containsKey("date_day") ? record.get("date_day") : 0);
                        stamp.put("date_ms", record.containsKey("date_ms") ? record.get("date_ms") : 0);
                        synced.put("record", stamp);
                        answer.add(synced);
                    }
                    return StandInServer.ok(answer);
                }
                long since = call.has("sync_time") ? Long.parseLong(call.param("sync_time")) : 0;
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("pulltime", now);
                for (JsonElement name : new JsonParser().parse(call.has("module") ? call.param("module") : "[]").getAsJsonArray()) {
                    List<Object> changed = new ArrayList<>();
                    Map<String, Map<String, Object>> kept = modules.get(name.getAsString());
                    if (kept != null) {
                        for (Map<String, Object> record : kept.values()) {
                            if (((Number) record.get("sync_time")).longValue() > since) {
                                changed.add(record);
                            }
                        }
                    }
                    data.put(name.getAsString(), changed);
                }
                return StandInServer.ok(data);
            }
        });
    }

    /** The logged-in user's bound phone (Account.phone) becomes the one sent with its SMS code; refused when another
     *  account has it, or any account when mayBeHers is false. */
    private static Object changePhone(Store store, StandInServer.Call call, boolean mayBeHers) {
        Store.Account user = store.byToken(call.token());
        if (user == null) {
            return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
        }
        String phone = call.param("phone");
        if (phone.isEmpty()) {
            return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "请输入手机号");
        }
        if (!codeMatches(store, phone, call.param("mobilecaptcha"))) {
            return StandInServer.error(WRONG_CODE, "验证码错误");
        }
        Store.Account owner = store.byPhone(phone);
        if (owner != null && (owner != user || !mayBeHers)) {
            return StandInServer.error(PHONE_TAKEN, "该手机号已注册");
        }
        store.smsCodes.remove(phone);
        user.phone = phone;
        return StandInServer.ok(new ArrayList<Object>());
    }

    /** "Sends" a new SMS code to the phone: kept for it. */
    private static void sendCode(Store store, String phone) {
        store.smsCodes.put(phone, String.valueOf(100000 + Integer.parseInt(store.randomHex(2), 16) % 900000));
    }

    private static boolean codeMatches(Store store, String phone, String code) {
        String sent = store.smsCodes.get(phone);
        return sent != null && sent.equals(code);
    }

    /** entity.LoginInfo2 with a new access token */
    private static Map<String, Object> loginInfo(Store store, Store.Account account) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", account.uid);
        data.put("access_token", store.login(account));
        data.put("nickname", account.username);
        data.put("bind_phone", account.phone.isEmpty() ? 0 : 1);
        return data;
    }
}
