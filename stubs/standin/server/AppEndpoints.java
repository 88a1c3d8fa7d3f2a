/*
 * Stand-in server (see StandInServer): the crazy program's start, its config, advertisements and
 * their reports, and the upload host (files kept in memory and served back under /files/).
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

        // UPLOAD_IMAGE, UPLOAD_IMAGE_URL, UPLOAD_BBS_IMAGE: the part "file" is kept, data.url serves it
        StandInServer.Endpoint upload = new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Upload file = call.files.get("file");
                if (file == null || file.bytes.length == 0) {
                    return StandInServer.error(2060, "没有上传的图片");
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("url", store.keep(file, call.serverUrl));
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
        Map<String, Object> options = new LinkedHashMap<>();
        options.put("share", 1);
        options.put("share_content", shareContent);
        options.put("store", new ArrayList<String>());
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

        // the community's tabs: column_id, name, order, shown first
        String[] tabs = {"接好孕", "群组", "姐妹", "深夜开扒", "造人现场", "医生有话说", "精彩活动"};
        List<Map<String, Object>> bbsTabs = new ArrayList<>();
        for (int i = 0; i < tabs.length; i++) {
            Map<String, Object> tab = new LinkedHashMap<>();
            tab.put("column_id", i);
            tab.put("column_name", tabs[i]);
            tab.put("column_order", i);
            tab.put("is_point", i == 1 ? 1 : 0);
            tab.put("is_beiyun_hide", 0);
            tab.put("is_pregnancy_hide", 0);
            bbsTabs.add(tab);
        }
        config.put("bbs_tab", bbsTabs);
        config.put("sysmessage_name", "系统消息");
        Map<String, Object> thermometer = new LinkedHashMap<>(); // the thermometer button, every version
        thermometer.put("show", 1);
        thermometer.put("version", "0");
        config.put("hardware_bbt", thermometer);
        return config;
    }
}
