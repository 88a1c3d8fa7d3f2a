/*
 * Stand-in server (see StandInServer): the crazy program's start, its config (with the entries an
 * editor put in store.crazyConfig, the rating stores of store.crazyRatingStores and the share
 * texts of store.crazyShareContent), advertisements
 * and their reports and clicks, coupon codes exchanged (EXCHANGE_COUPON: code, one of those an
 * editor put in store.crazyCoupons, once; answers the url of what it gives), and the upload host
 * (files kept in memory and served back under /files/; an upload of class app_avatar is the
 * uploader's avatar, served at the path AvatarUtil makes of her uid, middle and small alike).
 */
package standin.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AppEndpoints {

    private AppEndpoints() {
    }

    static void register(final StandInServer server) {
        final Store store = server.store;

        // CONFIG: the settings this server gives the app (entity.ConfigEntry)
        server.on("/api/config", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                return StandInServer.ok(config(store));
            }
        });
        // ADVERTISE: the advertisements held
        server.on("/api/advertise", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                return StandInServer.ok(new ArrayList<>(store.advertisements));
            }
        });
        // VERSION_INFO: the newest version on offer
        server.on("/api/version", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                return StandInServer.ok(store.appVersion);
            }
        });
        // bury's analytics upload (bury.upload.Uploader): the flows are kept as sent
        StandInServer.Endpoint flows = new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                store.trackerFlows.add(new LinkedHashMap<>(call.params));
                return StandInServer.ok(null);
            }
        };
        server.on("/tracker/app/common_flows.json", flows);
        server.on("/tracker/api/appflows.json", flows);
        // advertiseReport: kept as sent
        server.on("/api/advertise/report", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                store.advertiseReports.add(new LinkedHashMap<>(call.params));
                return StandInServer.ok(null);
            }
        });
        // AD_STATISTICS: the sync's batch of ad views and clicks ("params", json), kept with the reports
        server.on("/api/advertise/statistics", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                store.advertiseReports.add(new LinkedHashMap<>(call.params));
                return StandInServer.ok(null);
            }
        });

        // AD_CLICK (id, type l/r): a click on an advertisement held, kept with the reports
        server.on("/api/advertise/click", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                for (Map<String, Object> ad : store.advertisements) {
                    if (String.valueOf(ad.get("id")).equals(call.param("id"))) {
                        store.advertiseReports.add(new LinkedHashMap<>(call.params));
                        return StandInServer.ok(null);
                    }
                }
                return StandInServer.error(AccountEndpoints.NO_SUCH_USER, "广告不存在");
            }
        });
        // EXCHANGE_COUPON (code): a coupon an editor put in, once; data.url what it gives
        server.on("/api/exchange/coupon", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                String code = call.param("code");
                if (!store.crazyCoupons.containsKey(code)) {
                    return StandInServer.error(AccountEndpoints.NO_SUCH_USER, "兑换码不存在");
                }
                if (store.crazyCouponsExchanged.containsKey(code)) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "兑换码已被使用");
                }
                store.crazyCouponsExchanged.put(code, account.uid);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("url", store.crazyCoupons.get(code));
                return StandInServer.ok(data);
            }
        });

        // UPLOAD_IMAGE, UPLOAD_IMAGE_URL, UPLOAD_BBS_IMAGE: the part "file" is kept, data.url serves
        // it; of class app_avatar it is the avatar of the account of its authkey (access_token)
        StandInServer.Endpoint upload = new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Upload file = call.files.get("file");
                if (file == null || file.bytes.length == 0) {
                    return StandInServer.error(2060, "没有上传的图片");
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("url", store.keep(file, call.serverUrl));
                if ("app_avatar".equals(call.param("class"))) {
                    Store.Account account = store.byToken(call.has("authkey") ? call.param("authkey") : call.token());
                    if (account == null) {
                        return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                    }
                    store.crazyAvatars.put(account.uid, file);
                }
                return StandInServer.ok(data);
            }
        };
        server.on("/upfile/image", upload);
        server.on("/upfile/image/feedback", upload);
        server.on("/upfile/image/bbs", upload);
        server.on("/files/", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                String id = call.path.substring("/files/".length());
                if (!id.matches("\\d+") || Integer.parseInt(id) >= store.uploads.size()) {
                    return null;
                }
                return store.uploads.get(Integer.parseInt(id));
            }
        });
        // AvatarUtil.getAvatarUrl / getSmallAvatarUrl: the avatar a user uploaded
        server.on("/bbs/data/avatar/", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                for (Map.Entry<Integer, Store.Upload> avatar : store.crazyAvatars.entrySet()) {
                    if (call.path.equals(avatarPath(avatar.getKey(), "middle"))
                            || call.path.equals(avatarPath(avatar.getKey(), "small"))) {
                        return avatar.getValue();
                    }
                }
                return null;
            }
        });
    }

    /** Where AvatarUtil looks for a uid's avatar: the uid in 9 digits, parted 3/2/2/2. */
    static String avatarPath(int uid, String size) {
        String id = String.format("%09d", uid);
        return "/bbs/data/avatar/" + id.substring(0, 3) + "/" + id.substring(3, 5) + "/" + id.substring(5, 7) + "/"
                + id.substring(7, 9) + "_avatar_" + size + ".jpg";
    }

    /** The config, in the fields of entity.ConfigEntry. */
    private static Map<String, Object> config(Store store) {
        Map<String, Object> config = new LinkedHashMap<>();

        Map<String, Object> weixin = new LinkedHashMap<>();
        weixin.put("titile", "");
        weixin.put("thumb", "");
        weixin.put("message", "");
        weixin.put("webpage", "");
        Map<String, Object> weibo = new LinkedHashMap<>();
        weibo.put("message", "");
        weibo.put("thumb", "");
        Map<String, Object> sms = new LinkedHashMap<>();
        sms.put("message", "");
        Map<String, Object> shareContent = new LinkedHashMap<>();
        shareContent.put("weixin", weixin);
        shareContent.put("weibo", weibo);
        shareContent.put("sms", sms);
        // the editor's share texts over the empty ones
        weixin.putAll(store.crazyShareContent.getOrDefault("weixin", new LinkedHashMap<>()));
        weibo.putAll(store.crazyShareContent.getOrDefault("weibo", new LinkedHashMap<>()));
        sms.putAll(store.crazyShareContent.getOrDefault("sms", new LinkedHashMap<>()));
        Map<String, Object> options = new LinkedHashMap<>();
        options.put("share", 1);
        options.put("share_content", shareContent);
        options.put("store", new ArrayList<>(store.crazyRatingStores));
        config.put("options", options);

        // upload parameters of each kind of picture
        for (String kind : Arrays.asList("page", "rili", "zzy", "feedback", "report", "bchao", "antenatal", "askDoctor")) {
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("class", "app_" + kind);
            config.put(kind, params);
        }

        config.put("advertise", new ArrayList<>());
        List<Map<String, Object>> splash = new ArrayList<>();
        for (Map<String, Object> ad : store.advertisements) {
            if ("start".equals(ad.get("position"))) {
                splash.add(ad);
            }
        }
        config.put("start", splash);

        config.put("sysmessage_name", "系统消息");
        // what an editor put in: the community's tabs (bbs_tab), the thermometer button
        // (hardware_bbt), the gift pack (haoyunlibao), the update offer (mjupdate), the temple's
        // activity (bless_activity)...
        config.putAll(store.crazyConfig);
        return config;
    }
}
