/*
 * Stand-in server (see StandInServer): the old forum program's hosts (com.evnotra.forum.http.
 * HttpUrlParas, each host a folder "/forum-HOST/"). Accounts are the server's accounts (Store);
 * the forum keeps an e-mail per account, captcha codes per token and each user's identity settings
 * (preparing, pregnant, babies) as the program sent them. Requests carry access_token. The
 * groups, thread types, picture-post kinds, update version and home switches are what the editors
 * put in the Store (forumGroupList, forumThreadTypes, forumPictureTypes, forumAppVersion,
 * forumConfiguration, forumHomeAds), none until then; the home tabs list the threads the server
 * holds, a Weibo login makes the account of its Weibo id and the QQ web sign-in logs in the server's one
 * QQ web user (the accounts' one). The feedback the forum's feedback screen
 * sends (the stand-in of its outside feedback service, /vendor/feedback/) is kept in Store.forumFeedback.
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

        // URL_WEIBO_TO_ACCESSTOKEN: sinaid, sina_token, qudao: a Weibo login; the account of that
        // Weibo id, made at its first login
        server.on("/forum-account/restful/site/weibo.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                if (!call.has("sinaid") || !call.has("sina_token")) {
                    return StandInServer.error(EMPTY_FIELD, "微博授权失败");
                }
                Store.Account account = store.byThirdParty("sina:" + call.param("sinaid"));
                if (account == null) {
                    account = store.newAccount();
                    account.username = "sina" + account.uid;
                    account.channel = call.param("qudao");
                    account.thirdParty.put("sina:" + call.param("sinaid"), account.username);
                }
                return StandInServer.ok(login(store, account));
            }
        });

        // LOGIN_QQ: the QQ web sign-in page, as the accounts' one (AccountEndpoints.qqWebSignIn), with the
        // forum's login answer
        AccountEndpoints.qqWebSignIn(server, "/forum-account/", new java.util.function.BiFunction<Store.Account, StandInServer.Call, Object>() {
            @Override
            public Object apply(Store.Account account, StandInServer.Call call) {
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

        // REQUEST_URL_INIT_GROUP: rid "1,2": the fids of the groups for those identities, which
        // become a logged-in user's groups (group_me)
        server.on("/forum-common/bbs2/group_Init.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                List<String> rids = Arrays.asList(call.param("rid").split(","));
                List<String> fids = new ArrayList<>();
                for (Map<String, Object> group : groups(store)) {
                    for (String rid : String.valueOf(group.get("rid")).split(",")) {
                        if (rids.contains(rid)) {
                            fids.add(String.valueOf(group.get("fid")));
                            break;
                        }
                    }
                }
                Store.Account account = store.byToken(call.token());
                if (account != null) {
                    store.forumGroups.put(account.uid, new ArrayList<>(fids));
                }
                return StandInServer.ok(fids);
            }
        });

        // COMMON_CONFIG: the switches of the home screen, as the editors set them (Store.forumConfiguration)
        server.on("/forum-bbs/restful/setting/configuration.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                return StandInServer.ok(new ArrayList<Object>(store.forumConfiguration));
            }
        });

        // USER_INFO: the logged-in user, or the user of uid (another's page: her threads, friends and
        // whether she is the logged-in user's friend), its fields beside the envelope (UserInfo.setUserInfo)
        server.on("/forum-common/ucenter/info.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(UNLOGIN, "请先登录");
                }
                Store.Account shown = call.has("uid") && call.param("uid").matches("\\d+")
                        ? store.accounts.get(Integer.parseInt(call.param("uid"))) : account;
                if (shown == null) {
                    return StandInServer.error(EMPTY_FIELD, "用户不存在");
                }
                int threads = 0;
                for (Map<String, Object> thread : store.forumThreads) {
                    threads += Integer.valueOf(shown.uid).equals(thread.get("authorid")) ? 1 : 0;
                }
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("uid", shown.uid);
                user.put("username", shown.username);
                user.put("avatar", store.forumAvatars.getOrDefault(shown.uid, ""));
                user.put("isrename", shown.isrename);
                user.put("gold", store.forumGold.containsKey(shown.uid) ? store.forumGold.get(shown.uid) : 0);
                user.put("threads", threads);
                user.put("friends", store.forumFriends.getOrDefault(shown.uid, new ArrayList<Integer>()).size());
                user.put("is_friend", store.forumFriends.getOrDefault(account.uid, new ArrayList<Integer>()).contains(shown.uid));
                Map<String, Object> answer = StandInServer.ok(user);
                answer.putAll(user);
                return answer;
            }
        });

        // REQUEST_URL_HOT: the home screen's tabs (one per identity and a hot one), each with its
        // banner ads (the editors' Store.forumHomeAds) and threads (PoHomeContent): an identity's
        // tab the newest threads of the groups for it, the hot tab the threads most viewed and
        // replied to; 20 each
        server.on("/forum-common/bbs2/hot_class.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                List<Object> tabs = new ArrayList<>();
                String[] names = {"备孕", "怀孕", "育儿", "热门"};
                List<Map<String, Object>> hot = reversed(store.forumThreads);
                hot.sort(java.util.Comparator.comparingInt((Map<String, Object> t) -> -count(t.get("views")) - count(t.get("replies"))));
                for (int i = 0; i < names.length; i++) {
                    List<Object> content = new ArrayList<>();
                    for (Map<String, Object> thread : i == 3 ? hot : reversed(store.forumThreads)) {
                        String rid = "," + rid(store, thread.get("fid")) + ",";
                        if (content.size() < 20 && (i == 3 || rid.contains("," + (i + 1) + ","))) {
                            Map<String, Object> item = new LinkedHashMap<>();
                            item.put("tid", thread.get("tid"));
                            item.put("fid", thread.get("fid"));
                            item.put("fname", fname(store, thread.get("fid")));
                            item.put("subject", thread.get("subject"));
                            content.add(item);
                        }
                    }
                    Map<String, Object> tab = new LinkedHashMap<>();
                    tab.put("hid", String.valueOf(i + 1));
                    tab.put("hname", names[i]);
                    tab.put("gid", i + 1);
                    tab.put("order", String.valueOf(i));
                    tab.put("ads", new ArrayList<Object>(store.forumHomeAds));
                    tab.put("content", content);
                    tab.put("content_s", new ArrayList<Object>());
                    tabs.add(tab);
                }
                return StandInServer.ok(tabs);
            }
        });

        // REQUEST_URL_UPDATE_GROUP_STAT: GET the fids of the user's groups; POST fid joins,
        // POST fid with __method=DELETE (or a DELETE) leaves
        server.on("/forum-common/bbs2/group_me.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(UNLOGIN, "请先登录");
                }
                List<String> fids = store.forumGroups.get(account.uid);
                if (fids == null) {
                    fids = new ArrayList<>();
                    store.forumGroups.put(account.uid, fids);
                }
                if (!"GET".equals(call.method)) {
                    if (!call.has("fid")) {
                        return StandInServer.error(EMPTY_FIELD, "请选择群组");
                    }
                    fids.remove(call.param("fid"));
                    if (!"DELETE".equals(call.param("__method")) && !"DELETE".equals(call.method)) {
                        fids.add(call.param("fid"));
                    }
                }
                return StandInServer.ok(new ArrayList<>(fids));
            }
        });

        // REQUEST_ALL_GROUP: every category (gid 0) and group (gid its category's fid), in the editors' order
        server.on("/forum-common/bbs2/group_class.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                List<Object> groups = new ArrayList<>();
                for (Map<String, Object> group : store.forumGroupList) {
                    groups.add(group(store, group));
                }
                return StandInServer.ok(groups);
            }
        });

        // REQUEST_URL_GROUP: the groups of fids "1,2"; without fids the categories and their
        // groups (ChooseGroupActivity), the picture group only with is_pintu=1
        server.on("/forum-common/bbs2/group_list.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                List<String> fids = Arrays.asList(call.param("fids").split(","));
                List<Object> groups = new ArrayList<>();
                for (Map<String, Object> group : store.forumGroupList) {
                    boolean pintu = Boolean.TRUE.equals(group.get("is_pintu"));
                    if (call.has("fids") ? fids.contains(String.valueOf(group.get("fid"))) && count(group.get("gid")) != 0
                            : !pintu || "1".equals(call.param("is_pintu"))) {
                        groups.add(group(store, group));
                    }
                }
                return StandInServer.ok(groups);
            }
        });

        // REQUEST_URL_IS_NEW: the newest thread of each of fids, by fid
        server.on("/forum-common/bbs2/group_list_newthread.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Map<String, Object> newest = new LinkedHashMap<>();
                for (String fid : call.param("fids").split(",")) {
                    for (Map<String, Object> thread : store.forumThreads) {
                        if (fid.equals(String.valueOf(thread.get("fid")))) {
                            newest.put(fid, thread);
                        }
                    }
                }
                return StandInServer.ok(newest);
            }
        });

        // REQUEST_LIST_THEME + fid: the group's thread types (the editors' Store.forumThreadTypes)
        server.on("/forum-bbs/restful/forum/threadtype/list.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                return StandInServer.ok(new ArrayList<Object>(store.forumThreadTypes));
            }
        });

        // REQUEST_LIST_GROUP_DETAILS: fid, page, typeid: the group's threads, newest first, 20 a page
        // (dateline shown as GroupDetailsAdapter shows it)
        server.on("/forum-common/bbs2/thread_list.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                List<Object> threads = new ArrayList<>();
                for (int i = store.forumThreads.size() - 1; i >= 0; i--) {
                    Map<String, Object> thread = store.forumThreads.get(i);
                    if (call.param("fid").equals(String.valueOf(thread.get("fid")))
                            && (!call.has("typeid") || call.param("typeid").equals(String.valueOf(thread.get("typeid"))))) {
                        Map<String, Object> shown = new LinkedHashMap<>(thread);
                        shown.put("dateline", ForumThreadEndpoints.shown(thread.get("dateline")));
                        threads.add(shown);
                    }
                }
                int page = call.has("page") ? Integer.parseInt(call.param("page")) : 1;
                int from = Math.min((page - 1) * 20, threads.size());
                return StandInServer.ok(new ArrayList<>(threads.subList(from, Math.min(from + 20, threads.size()))));
            }
        });

        // URL_PM_SEND: users (the addressee's name), message
        server.on("/forum-common/bbs2/pm_send.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(UNLOGIN, "请先登录");
                }
                Store.Account to = store.byUsername(call.param("users"));
                if (to == null) {
                    return StandInServer.error(NO_SUCH_USER, "用户不存在");
                }
                if (!call.has("message")) {
                    return StandInServer.error(EMPTY_FIELD, "内容不能为空");
                }
                Map<String, Object> pm = new LinkedHashMap<>();
                pm.put("pmid", store.forumMessages.size() + 1);
                pm.put("authorid", account.uid);
                pm.put("touid", to.uid);
                pm.put("message", call.param("message"));
                pm.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
                store.forumMessages.add(pm);
                return StandInServer.ok(pm);
            }
        });

        // CHAT_LIST: touid: the conversation with that user, oldest first (PmInfo; userID is the other side)
        server.on("/forum-common/bbs2/pm_view.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(UNLOGIN, "请先登录");
                }
                String other = call.param("touid");
                String me = String.valueOf(account.uid);
                List<Object> messages = new ArrayList<>();
                for (Map<String, Object> pm : store.forumMessages) {
                    String from = String.valueOf(pm.get("authorid"));
                    String to = String.valueOf(pm.get("touid"));
                    if ((from.equals(me) && to.equals(other)) || (from.equals(other) && to.equals(me))) {
                        Map<String, Object> info = new LinkedHashMap<>(pm);
                        info.put("userID", Integer.parseInt(other));
                        messages.add(info);
                    }
                }
                return StandInServer.ok(messages);
            }
        });

        // SEND_POST: fid, typeid, subject, message (sortid and its fields, special and price are kept as sent)
        server.on("/forum-common/bbs2/thread_add.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(UNLOGIN, "请先登录");
                }
                if (!call.has("fid") || !call.has("subject") || !call.has("message")) {
                    return StandInServer.error(EMPTY_FIELD, "请完整填写发帖信息");
                }
                // a reward thread (special 3) pays its price in gold
                int price = "3".equals(call.param("special")) && call.has("price") ? Integer.parseInt(call.param("price")) : 0;
                int gold = store.forumGold.containsKey(account.uid) ? store.forumGold.get(account.uid) : 0;
                if (price > gold) {
                    return StandInServer.error(EMPTY_FIELD, "金豆不足");
                }
                store.forumGold.put(account.uid, gold - price);
                Map<String, Object> thread = new LinkedHashMap<>(call.params);
                thread.remove("access_token");
                thread.put("tid", 1000 + store.forumThreads.size() + 1);
                thread.put("fid", Integer.parseInt(call.param("fid")));
                thread.put("typeid", call.has("typeid") ? Integer.parseInt(call.param("typeid")) : 0);
                thread.put("author", account.username);
                thread.put("authorid", account.uid);
                thread.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
                thread.put("replies", 0);
                thread.put("views", 0);
                store.forumThreads.add(thread);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("tid", thread.get("tid"));
                return StandInServer.ok(data);
            }
        });

        // URL_PINTU_TYPE: the kinds of picture posts (the editors' Store.forumPictureTypes)
        server.on("/forum-common/bbs2/pintu_type.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                return StandInServer.ok(new ArrayList<Object>(store.forumPictureTypes));
            }
        });

        // URL_PINTU: GET page, limit, typeid: the picture posts, newest first; POST fid, describe,
        // content (its pictures as "[img w=.. h=..]url[/img]"): a picture post, answered with its tid;
        // PUT tid, typeid: the post's kind (WfSendPostSuccess)
        server.on("/forum-common/bbs2/pintu_list.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (!"GET".equals(call.method) && account == null) {
                    return StandInServer.error(UNLOGIN, "请先登录");
                }
                if ("PUT".equals(call.method)) {
                    for (Map<String, Object> picture : store.forumPictures) {
                        if (String.valueOf(picture.get("tid")).equals(call.param("tid")) && picture.get("authorid").equals(account.uid)) {
                            picture.put("typeid", Integer.parseInt(call.param("typeid")));
                            return StandInServer.ok(null);
                        }
                    }
                    return StandInServer.error(EMPTY_FIELD, "图片不存在");
                }
                if ("POST".equals(call.method)) {
                    List<Object> content = new ArrayList<>();
                    java.util.regex.Matcher img = java.util.regex.Pattern.compile("\\[img w=(\\d+) h=(\\d+)\\](.*?)\\[/img\\]").matcher(call.param("content"));
                    while (img.find()) {
                        Map<String, Object> picture = new LinkedHashMap<>();
                        picture.put("img", img.group(3));
                        picture.put("width", Integer.parseInt(img.group(1)));
                        picture.put("height", Integer.parseInt(img.group(2)));
                        content.add(picture);
                    }
                    if (content.isEmpty()) {
                        return StandInServer.error(EMPTY_FIELD, "请选择图片");
                    }
                    Map<String, Object> post = new LinkedHashMap<>();
                    post.put("tid", String.valueOf(100000 + store.forumPictures.size() + 1));
                    post.put("fid", Integer.parseInt(call.param("fid")));
                    post.put("typeid", 0);
                    post.put("author", account.username);
                    post.put("authorid", account.uid);
                    post.put("describe", call.param("describe"));
                    post.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
                    post.put("cover", content.get(0));
                    post.put("content", content);
                    store.forumPictures.add(post);
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("tid", post.get("tid"));
                    return StandInServer.ok(data);
                }
                List<Object> pictures = new ArrayList<>();
                for (int i = store.forumPictures.size() - 1; i >= 0; i--) {
                    Map<String, Object> picture = store.forumPictures.get(i);
                    if (!call.has("typeid") || call.param("typeid").equals(String.valueOf(picture.get("typeid")))) {
                        pictures.add(picture);
                    }
                }
                int limit = call.has("limit") ? Integer.parseInt(call.param("limit")) : 20;
                int page = call.has("page") ? Integer.parseInt(call.param("page")) : 1;
                int from = Math.min((page - 1) * limit, pictures.size());
                return StandInServer.ok(new ArrayList<>(pictures.subList(from, Math.min(from + limit, pictures.size()))));
            }
        });

        // UPDATE_APK: the newest version on offer (Store.forumAppVersion; none: no version above the installed one)
        server.on("/forum-common/update/app.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                return StandInServer.ok(new LinkedHashMap<>(store.forumAppVersion));
            }
        });

        // the outside feedback service (stand-in com.umeng.fb.ConversationActivity): content, contact (a JSON object)
        server.on("/vendor/feedback/send.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                if (!call.has("content")) {
                    return StandInServer.error(EMPTY_FIELD, "请填写反馈内容");
                }
                Map<String, Object> feedback = new LinkedHashMap<>();
                feedback.put("content", call.param("content"));
                feedback.put("contact", call.param("contact"));
                feedback.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
                store.forumFeedback.add(feedback);
                return StandInServer.ok(feedback);
            }
        });
    }

    /** The groups as the editors set them (Store.forumGroupList), without the categories. */
    static List<Map<String, Object>> groups(Store store) {
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Map<String, Object> group : store.forumGroupList) {
            if (count(group.get("gid")) != 0) {
                groups.add(group);
            }
        }
        return groups;
    }

    /** The name of group fid, "" when there is none. */
    static String fname(Store store, Object fid) {
        for (Map<String, Object> group : groups(store)) {
            if (String.valueOf(group.get("fid")).equals(String.valueOf(fid))) {
                return String.valueOf(group.get("fname"));
            }
        }
        return "";
    }

    private static String rid(Store store, Object fid) {
        for (Map<String, Object> group : groups(store)) {
            if (String.valueOf(group.get("fid")).equals(String.valueOf(fid))) {
                return String.valueOf(group.get("rid"));
            }
        }
        return "";
    }

    private static int count(Object number) {
        return number == null ? 0 : Integer.parseInt(String.valueOf(number));
    }

    private static List<Map<String, Object>> reversed(List<Map<String, Object>> list) {
        List<Map<String, Object>> copy = new ArrayList<>(list);
        java.util.Collections.reverse(copy);
        return copy;
    }

    /** A group (or a category) as the lists show it (PoGroup, PoGroupAll). */
    private static Map<String, Object> group(Store store, Map<String, Object> group) {
        String fid = String.valueOf(group.get("fid"));
        int members = 0;
        for (List<String> fids : store.forumGroups.values()) {
            members += fids.contains(fid) ? 1 : 0;
        }
        int threads = 0;
        for (Map<String, Object> thread : store.forumThreads) {
            threads += fid.equals(String.valueOf(thread.get("fid"))) ? 1 : 0;
        }
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("fid", group.get("fid"));
        g.put("id", fid);
        g.put("fname", group.get("fname"));
        g.put("gid", count(group.get("gid")));
        g.put("fimg", "");
        g.put("member_count", members);
        g.put("thread_count", threads);
        g.put("is_hot", Boolean.TRUE.equals(group.get("is_hot")));
        g.put("is_new", false);
        g.put("is_pintu", Boolean.TRUE.equals(group.get("is_pintu")));
        g.put("member", new ArrayList<Object>());
        g.put("thread_list", new ArrayList<Object>());
        return g;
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
