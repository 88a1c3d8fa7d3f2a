/*
 * Stand-in server (see StandInServer): accounts and logins. An account is what was made here: a
 * visitor account, a third-party login seen for the first time, or one that a program registered;
 * the app's user profile is made by CREATE_ACCOUNT. A login answers an access_token, which later
 * requests carry; each login keeps its time and address on the account (the first one is the
 * registration's). USER_INFO with a uid is that user's profile page, her own included. Refusals: 110 an empty field, 1004 no such user, 1010 wrong password, 1000 not
 * logged in, 5000 no user profile yet.
 */
package standin.server;

import java.util.LinkedHashMap;
import java.util.Map;

final class AccountEndpoints {

    static final int EMPTY_FIELD = 110;
    static final int UNLOGIN = 1000;
    static final int NO_SUCH_USER = 1004;
    static final int WRONG_PASSWORD = 1010;
    static final int NO_PROFILE = 5000;

    private AccountEndpoints() {
    }

    static void register(final StandInServer server) {
        final Store store = server.store;

        // LOGIN: account, password
        server.on("/account/login", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                if (!call.has("account") || !call.has("password")) {
                    return StandInServer.error(EMPTY_FIELD, "用户名和密码不能为空");
                }
                Store.Account account = store.byUsername(call.param("account"));
                if (account == null) {
                    return StandInServer.error(NO_SUCH_USER, "用户不存在");
                }
                if (!call.param("password").equals(account.password)) {
                    return StandInServer.error(WRONG_PASSWORD, "密码错误");
                }
                return StandInServer.ok(token(store, account, call));
            }
        });

        // VISITOR: a new visitor account, its name and key (password) and a login
        server.on("/account/visitor", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.newAccount();
                account.visitor = true;
                account.username = "visitor" + account.uid;
                account.password = store.randomHex(8);
                account.channel = call.param("qudao");
                Map<String, Object> data = token(store, account, call);
                data.put("username", account.username);
                data.put("key", account.password);
                return StandInServer.ok(data);
            }
        });

        // SINA_LOGIN, QQ_LOGIN, WECHAT_LOGIN, FACEBOOK_LOGIN: the platform's user id and token
        thirdPartyLogin(server, "sina", "sinaid", "sina_token");
        thirdPartyLogin(server, "qq", "qqid", "qq_token");
        thirdPartyLogin(server, "wechat", "openid", "token");
        thirdPartyLogin(server, "facebook", "userid", "token");

        // BASE_URL + "oauth/qq/device/mobile": the QQ web sign-in page (qqWebSignIn)
        qqWebSignIn(server, "/account/", new java.util.function.BiFunction<Store.Account, StandInServer.Call, Object>() {
            @Override
            public Object apply(Store.Account account, StandInServer.Call call) {
                return StandInServer.ok(token(store, account, call));
            }
        });

        // CREATE_ACCOUNT: the app's user for the logged-in account
        server.on("/api/user/create", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(UNLOGIN, "请先登录");
                }
                if (!call.has("gender")) {
                    return StandInServer.error(EMPTY_FIELD, "请选择性别");
                }
                account.gender = Integer.parseInt(call.param("gender"));
                account.channel = call.param("channel");
                account.profile = true;
                return StandInServer.ok(user(account));
            }
        });

        // USER_INFO: the logged-in user (entity.User, with her community profile);
        // PUT type 1 keeps "params" as her contact (the gift address of "rate to win a gift")
        server.on("/api/user/info", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(UNLOGIN, "请先登录");
                }
                if (call.has("uid")) {
                    // a user's profile page, her own too (crazy UserInfoActivity)
                    Map<String, Object> other = CrazyExtraEndpoints.otherUser(server, account, call.param("uid"));
                    return other == null ? StandInServer.error(NO_SUCH_USER, "用户不存在") : StandInServer.ok(other);
                }
                if ("PUT".equals(call.method)) {
                    return CrazyPersonEndpoints.keepContact(server, account, call);
                }
                if (!account.profile) {
                    return StandInServer.error(NO_PROFILE, "服务端尚无该用户的账户");
                }
                // read as entity.User and, by "rate to win a gift", as the community profile (BBSUserInfo)
                Map<String, Object> user = CrazyPersonEndpoints.bbsUser(server, account);
                user.putAll(user(account));
                return StandInServer.ok(user);
            }
        });

        // FIND_PASSWORD: username; answers its third-party logins, or if it has none, that the reset was sent
        server.on("/account/password/find", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                if (!call.has("username")) {
                    return StandInServer.error(EMPTY_FIELD, "请输入用户名");
                }
                Store.Account account = store.byUsername(call.param("username"));
                if (account == null) {
                    return StandInServer.error(NO_SUCH_USER, "用户不存在");
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("qzone", bound(account, "qq"));
                data.put("sina", bound(account, "sina"));
                data.put("wechat", bound(account, "wechat"));
                data.put("facebook", bound(account, "facebook"));
                if (account.thirdParty.isEmpty()) {
                    // bound to no third party: the reset is sent (one with a third party signs in through it)
                    store.passwordResets.add(account.username);
                    data.put("message", "重置密码的邮件已发送，请查收");
                }
                return StandInServer.ok(data);
            }
        });

        // VALIDATION_TOKEN_URL: the stand-in asks for no captcha (an empty token)
        server.on("/account/validation/token", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("token", "");
                return StandInServer.ok(data);
            }
        });
    }

    private static void thirdPartyLogin(StandInServer server, final String platform, final String idParam,
                                        final String tokenParam) {
        final Store store = server.store;
        server.on("/account/oauth/" + platform + "/login", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                if (!call.has(idParam) || !call.has(tokenParam)) {
                    return StandInServer.error(EMPTY_FIELD, "授权信息不完整");
                }
                Store.Account account = thirdPartyAccount(store, platform + ":" + call.param(idParam),
                        call.param("username"), call.param("qudao"));
                return StandInServer.ok(token(store, account, call));
            }
        });
    }

    /**
     * root + "oauth/qq/device/mobile": a QQ web sign-in page. The stand-in asks nothing and sends the WebView on
     * (302) to root + "auth/welcome", which signs in this server's one QQ web user: that page (text/html) has the
     * login answer (of the account and the call) for its body, which the app's WebView reads.
     */
    static void qqWebSignIn(StandInServer server, final String root,
            final java.util.function.BiFunction<Store.Account, StandInServer.Call, Object> answer) {
        final Store store = server.store;
        server.on(root + "oauth/qq/device/mobile", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                return new StandInServer.Redirect(call.serverUrl + root + "auth/welcome");
            }
        });
        server.on(root + "auth/welcome", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                String page = new com.google.gson.Gson().toJson(answer.apply(thirdPartyAccount(store, "qq:web", "", ""), call));
                return new Store.Upload("welcome.html", "text/html; charset=utf-8", page.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
        });
    }

    /** The account of a third-party login ("qq:ID"), made when the login is seen first. */
    private static Store.Account thirdPartyAccount(Store store, String key, String username, String channel) {
        Store.Account account = store.byThirdParty(key);
        if (account == null) {
            account = store.newAccount();
            account.username = username.length() > 0 ? username : key.substring(0, key.indexOf(':')) + account.uid;
            account.channel = channel;
            account.thirdParty.put(key, account.username);
        }
        return account;
    }

    private static Map<String, Object> token(Store store, Store.Account account, StandInServer.Call call) {
        account.regip = account.regip.isEmpty() ? call.ip : account.regip;
        account.lastip = call.ip;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", account.uid);
        data.put("access_token", store.login(account));
        data.put("expires_in", 30L * 24 * 3600);
        return data;
    }

    /** entity.User */
    static Map<String, Object> user(Store.Account account) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", account.uid);
        user.put("username", account.username);
        user.put("gender", account.gender);
        user.put("pregnancy", account.pregnancy);
        user.put("cuid", account.cuid());
        user.put("isrename", account.isrename);
        user.put("mate", account.mate);
        user.put("mateusername", account.mateusername);
        return user;
    }

    private static Map<String, Object> bound(Store.Account account, String platform) {
        Map<String, Object> bound = new LinkedHashMap<>();
        String nickname = null;
        for (Map.Entry<String, String> entry : account.thirdParty.entrySet()) {
            if (entry.getKey().startsWith(platform + ":")) {
                nickname = entry.getValue();
            }
        }
        bound.put("authorized", nickname != null ? "1" : "0");
        bound.put("nickname", nickname != null ? nickname : "");
        return bound;
    }
}
