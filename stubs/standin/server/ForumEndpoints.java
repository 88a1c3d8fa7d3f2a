/*
 * Stand-in server (see StandInServer): the old forum program's hosts (com.evnotra.forum.http.
 * HttpUrlParas, each host a folder "/forum-HOST/"). Accounts are the server's accounts (Store);
 * the forum keeps an e-mail per account, captcha codes per token and each user's identity settings
 * (preparing, pregnant, babies) as the program sent them. Requests carry access_token.
 * Refusals: 110 an empty field, 1000 not logged in, 1004 no such user, 1010 wrong password,
 * 1011 wrong captcha, 1012 name or e-mail taken.
 */
package standin.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class ForumEndpoints {

    static final int EMPTY_FIELD = 110;
    static final int UNLOGIN = 1000;
    static final int NO_SUCH_USER = 1004;
    static final int WRONG_PASSWORD = 1010;
    static final int WRONG_CODE = 1011;
    static final int TAKEN = 1012;

    /** The groups of the forum: fid, name, and the identities (rid 1 preparing, 2 pregnant, 3 babies) it is for. */
    static final Object[][] GROUPS = {
            {1, "备孕交流", "1"},
            {2, "怀孕圈", "2"},
            {3, "育儿圈", "3"},
            {4, "同城妈妈", "1,2,3"},
    };

    private ForumEndpoints() {
    }

    static void register(final StandInServer server) {
        final Store store = server.store;

        // HttpUrlParas.REGISTER (GET): type username|email, value; whether it is taken
        server.on("/forum-common/ucenter/register.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                String type = call.param("type");
                String value = call.param("value");
                boolean isset = "email".equals(type) ? byEmail(store, value) != null
                        : store.byUsername(value) != null;
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("type", type);
                data.put("isset", isset);
                return StandInServer.ok(data);
            }
        });

        // URL_AUTH_CODE_TOKEN: a captcha for the form of "type"
        server.on("/forum-bbs/restful/misc/token.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                String token = store.randomHex(8);
                store.forumCaptchas.put(token, String.valueOf(1000 + (store.randomHex(2).hashCode() & 0x7fffffff) % 9000));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("token", token);
                data.put("imgurl", call.serverUrl + "/forum-bbs/restful/misc/captcha.json?token=" + token);
                return StandInServer.ok(data);
            }
        });

        // URL_AUTH_CODE: GET token: the captcha picture; POST token, code: whether the code is right
        server.on("/forum-bbs/restful/misc/captcha.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                String code = store.forumCaptchas.get(call.param("token"));
                if ("GET".equals(call.method)) {
                    return code == null ? null : new Store.Upload("captcha.png", "image/png", picture(code));
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("ret", code != null && code.equals(call.param("code")));
                return StandInServer.ok(data);
            }
        });

        // NEW_REGISTER: username, password, email, gender, token and code when a captcha was given
        server.on("/forum-account/restful/site/register.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                if (!call.has("username") || !call.has("password") || !call.has("email")) {
                    return StandInServer.error(EMPTY_FIELD, "请完整填写注册信息");
                }
                if (call.has("token")) {
                    String code = store.forumCaptchas.remove(call.param("token"));
                    if (code == null || !code.equals(call.param("code"))) {
                        return StandInServer.error(WRONG_CODE, "验证码错误");
                    }
                }
                if (store.byUsername(call.param("username")) != null) {
                    return StandInServer.error(TAKEN, "该用户名已被注册");
                }
                if (byEmail(store, call.param("email")) != null) {
                    return StandInServer.error(TAKEN, "该邮箱已被注册");
                }
                Store.Account account = store.newAccount();
                account.username = call.param("username");
                account.password = call.param("password");
                account.gender = call.has("gender") ? Integer.parseInt(call.param("gender")) : 0;
                account.channel = call.param("qudao");
                store.forumEmails.put(account.uid, call.param("email"));
                Map<String, Object> data = login(store, account);
                data.put("username", account.username);
                data.put("email", call.param("email"));
                return StandInServer.ok(data);
            }
        });

        // NEW_LOGIN: account, password
        server.on("/forum-account/restful/site/login.json", new StandInServer.Endpoint() {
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
                return StandInServer.ok(login(store, account));
            }
        });

        // FORGOT_PWD: type username|email, value
        server.on("/forum-common/bbs/auth_lostpass.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                if (!call.has("value")) {
                    return StandInServer.error(EMPTY_FIELD, "请输入用户名或邮箱");
                }
                Store.Account account = "email".equals(call.param("type")) ? byEmail(store, call.param("value"))
                        : store.byUsername(call.param("value"));
                if (account == null) {
                    return StandInServer.error(NO_SUCH_USER, "用户不存在");
                }
                store.passwordResets.add(account.username);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("message", "重置密码的邮件已发送到 " + mask(store.forumEmails.get(account.uid)));
                return StandInServer.ok(data);
            }
        });

        // BABY_INFO: GET the identity settings (uid 0 while there are none); POST preInfo,
        // pregInfo, babyInfo to keep them
        server.on("/forum-common/ucenter/baby.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(UNLOGIN, "请先登录");
                }
                if ("POST".equals(call.method)) {
                    Map<String, String> settings = new LinkedHashMap<>();
                    for (String key : Arrays.asList("preInfo", "pregInfo", "babyInfo")) {
                        if (call.has(key)) {
                            settings.put(key, call.param(key));
                        }
                    }
                    store.forumSettings.put(account.uid, settings);
                    return StandInServer.ok(null);
                }
                Map<String, String> settings = store.forumSettings.get(account.uid);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("uid", settings == null ? 0 : account.uid);
                if (settings != null) {
                    for (Map.Entry<String, String> e : settings.entrySet()) {
                        data.put(e.getKey(), com.google.gson.JsonParser.parseString(e.getValue()));
                    }
                }
                return StandInServer.ok(data);
            }
        });

        // REQUEST_URL_INIT_GROUP: rid "1,2": the fids of the groups for those identities
        server.on("/forum-common/bbs2/group_Init.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                List<String> rids = Arrays.asList(call.param("rid").split(","));
                List<String> fids = new ArrayList<>();
                for (Object[] group : GROUPS) {
                    for (String rid : ((String) group[2]).split(",")) {
                        if (rids.contains(rid)) {
                            fids.add(String.valueOf(group[0]));
                            break;
                        }
                    }
                }
                return StandInServer.ok(fids);
            }
        });

        // COMMON_CONFIG: the switches of the home screen; none is set here
        server.on("/forum-bbs/restful/setting/configuration.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                return StandInServer.ok(new ArrayList<Object>());
            }
        });

        // USER_INFO: the logged-in user, its fields beside the envelope (UserInfo.setUserInfo)
        server.on("/forum-common/ucenter/info.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(UNLOGIN, "请先登录");
                }
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("uid", account.uid);
                user.put("username", account.username);
                user.put("avatar", "");
                user.put("isrename", account.isrename);
                Map<String, Object> answer = StandInServer.ok(user);
                answer.putAll(user);
                return answer;
            }
        });

        // REQUEST_URL_HOT: the home screen's tabs (one per identity and a hot one), each with its
        // banner ads and threads; no thread has been posted here yet
        server.on("/forum-common/bbs2/hot_class.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                List<Object> tabs = new ArrayList<>();
                String[] names = {"备孕", "怀孕", "育儿", "热门"};
                for (int i = 0; i < names.length; i++) {
                    Map<String, Object> tab = new LinkedHashMap<>();
                    tab.put("hid", String.valueOf(i + 1));
                    tab.put("hname", names[i]);
                    tab.put("gid", i + 1);
                    tab.put("order", String.valueOf(i));
                    tab.put("ads", new ArrayList<Object>());
                    tab.put("content", new ArrayList<Object>());
                    tab.put("content_s", new ArrayList<Object>());
                    tabs.add(tab);
                }
                return StandInServer.ok(tabs);
            }
        });

        // UPDATE_APK: the newest version is the one installed (version 1)
        server.on("/forum-common/update/app.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("version", 1);
                data.put("url", "");
                data.put("content", "");
                return StandInServer.ok(data);
            }
        });
    }

    private static Store.Account byEmail(Store store, String email) {
        for (Map.Entry<Integer, String> e : store.forumEmails.entrySet()) {
            if (e.getValue().equalsIgnoreCase(email)) {
                return store.accounts.get(e.getKey());
            }
        }
        return null;
    }

    private static Map<String, Object> login(Store store, Store.Account account) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", account.uid);
        data.put("access_token", store.login(account));
        data.put("seedit_auth", store.randomHex(16));
        return data;
    }

    private static String mask(String email) {
        if (email == null || email.indexOf('@') < 1) {
            return "注册邮箱";
        }
        return email.charAt(0) + "***" + email.substring(email.indexOf('@'));
    }

    /** The captcha as a picture: its digits, dark on light. */
    private static byte[] picture(String code) {
        BufferedImage image = new BufferedImage(80, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xEEEEEE));
        g.fillRect(0, 0, 80, 32);
        g.setColor(new Color(0x333333));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 22));
        g.drawString(code, 10, 24);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
