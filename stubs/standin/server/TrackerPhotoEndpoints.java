/*
 * Stand-in server (see StandInServer): the babytracker program's albums (the "space" of
 * com.evnotra.babytracker.api.BabyTrackerApi on the "label" host, /huodong/): the user's albums
 * (MemedaSpace), a new album (MemedaSpaceRequest) and the photos added to one (MemedaPhotoRequest:
 * the urls of pictures sent before to the upfile host, see Store.keep). What is sent is kept in
 * memory and answered back: an album counts its photos and shows its first picture as cover.
 * Refusals: 110 no name / no pictures, 1000 not logged in, 1404 no such album of the user.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class TrackerPhotoEndpoints {

    private static final String SPACE = "/huodong/restful/memeda/";
    private static final int NO_ALBUM = 1404;
    private static final Gson GSON = new Gson();

    /** The albums (MineBean fields) by their id, in the order made; "uid" is who made it. */
    private final Map<String, Map<String, Object>> albums = new LinkedHashMap<>();
    /** The photo records of each album (spaceid, date, pics, content), in the order sent. */
    private final Map<String, List<Map<String, Object>>> photos = new LinkedHashMap<>();

    private TrackerPhotoEndpoints() {
    }

    static void register(final StandInServer server) {
        final Store store = server.store;
        final TrackerPhotoEndpoints space = new TrackerPhotoEndpoints();
        // GET: the user's albums (MemedaSpace); POST: a new album of hers
        server.on(SPACE + "space.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account user = store.byToken(call.token());
                if (user == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                if ("POST".equals(call.method)) {
                    if (!call.has("name")) {
                        return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "相册名称未填写");
                    }
                    return StandInServer.ok(space.addAlbum(user, call));
                }
                List<Map<String, Object>> mine = space.albumsOf(user);
                Map<String, Object> owner = new LinkedHashMap<>();
                owner.put("_id", user.cuid());
                owner.put("nickName", user.username);
                owner.put("evnotra_uid", user.uid);
                owner.put("gender", user.gender);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("useTotal", mine.size());
                data.put("mineTotal", mine.size());
                data.put("user", owner);
                data.put("mine", mine);
                return StandInServer.ok(data);
            }
        });
        // photos added to one of the user's albums: pics = JSON array of the uploaded urls
        server.on(SPACE + "photo.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account user = store.byToken(call.token());
                if (user == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                Map<String, Object> album = space.albums.get(call.param("spaceid"));
                if (album == null || !album.get("uid").equals(user.uid)) {
                    return StandInServer.error(NO_ALBUM, "没有这个相册");
                }
                List<String> pics = call.has("pics") ? GSON.<List<String>>fromJson(call.param("pics"),
                        new TypeToken<List<String>>() {
                        }.getType()) : new ArrayList<String>();
                if (pics.isEmpty()) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "没有上传的照片");
                }
                Map<String, Object> photo = new LinkedHashMap<>();
                photo.put("spaceid", call.param("spaceid"));
                photo.put("date", call.has("date") ? Integer.parseInt(call.param("date")) : 0);
                photo.put("pics", pics);
                photo.put("content", call.param("content"));
                space.photos.get(call.param("spaceid")).add(photo);
                return StandInServer.ok(photo);
            }
        });
    }

    private Map<String, Object> addAlbum(Store.Account user, StandInServer.Call call) {
        String id = String.valueOf(albums.size() + 1);
        Map<String, Object> album = new LinkedHashMap<>();
        album.put("uid", user.uid);
        album.put("_id", id);
        album.put("type", call.param("type"));
        album.put("name", call.param("name"));
        album.put("gender", number(call, "gender"));
        album.put("birthday", call.param("birthday"));
        album.put("firstday", number(call, "firstday"));
        album.put("pregnancy_type", number(call, "pregnancy_type"));
        album.put("upload_auth", number(call, "upload_auth"));
        album.put("visit_auth", number(call, "visit_auth"));
        album.put("create_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        album.put("flg_delete", 0);
        Map<String, Object> by = new LinkedHashMap<>();
        by.put("_id", user.cuid());
        by.put("nickName", user.username);
        album.put("create_by", by);
        albums.put(id, album);
        photos.put(id, new ArrayList<Map<String, Object>>());
        return shown(album);
    }

    /** The user's albums as the program reads them: with their photo count and cover. */
    private List<Map<String, Object>> albumsOf(Store.Account user) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> album : albums.values()) {
            if (album.get("uid").equals(user.uid)) {
                mine.add(shown(album));
            }
        }
        return mine;
    }

    private Map<String, Object> shown(Map<String, Object> album) {
        Map<String, Object> out = new LinkedHashMap<>(album);
        out.remove("uid");
        int pictures = 0;
        String cover = null;
        for (Map<String, Object> photo : photos.get((String) album.get("_id"))) {
            List<?> pics = (List<?>) photo.get("pics");
            if (cover == null) {
                cover = (String) pics.get(0);
            }
            pictures += pics.size();
        }
        out.put("picTotal", pictures);
        out.put("videoTotal", 0);
        out.put("cover", cover);
        return out;
    }

    private static int number(StandInServer.Call call, String name) {
        return call.has(name) ? Integer.parseInt(call.param(name)) : 0;
    }
}
