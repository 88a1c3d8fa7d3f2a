/*
 * Stand-in server (see StandInServer): the babytracker program's fetal-heart melodies
 * (BabyTrackerApi fetalheart/audio.json and list.json, host "trackerapi"). A melody is a recording
 * of a fetal-heart record (its date_ms) that the user published with a line of text: POST keeps it
 * and answers it, GET list.json answers those of one record (entity.HeartListEntity), DELETE drops
 * one by its audio_id. Refusals: 110 an empty field, 1000 not logged in, 1404 no such melody.
 */
package standin.server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TrackerHeartEndpoints {

    private TrackerHeartEndpoints() {
    }

    static void register(final StandInServer server) {
        final Store store = server.store;
        // uid, date_ms of the record, audio_id, title (the text), url of the recording
        final List<Map<String, Object>> melodies = new ArrayList<>();
        final int[] nextId = {1};

        server.on("/trackerapi/yunji/restful/fetalheart/audio.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                if ("DELETE".equalsIgnoreCase(call.method)) {
                    boolean found = false;
                    for (Iterator<Map<String, Object>> it = melodies.iterator(); it.hasNext(); ) {
                        Map<String, Object> melody = it.next();
                        if (melody.get("uid").equals(account.uid) && melody.get("audio_id").equals(call.param("audio_id"))) {
                            it.remove();
                            found = true;
                        }
                    }
                    return found ? StandInServer.ok(new LinkedHashMap<String, Object>())
                            : StandInServer.error(BabyTrackerContentEndpoints.NO_POST, "没有这段胎心音");
                }
                if (!call.has("url") || !call.has("date_ms")) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "没有胎心音频");
                }
                Map<String, Object> melody = new LinkedHashMap<>();
                melody.put("uid", account.uid);
                melody.put("date_ms", call.param("date_ms"));
                melody.put("audio_id", String.valueOf(nextId[0]++));
                melody.put("title", call.param("content"));
                melody.put("url", call.param("url"));
                melodies.add(melody);
                return StandInServer.ok(melody);
            }
        });

        server.on("/trackerapi/yunji/restful/fetalheart/list.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> melody : melodies) {
                    if (melody.get("uid").equals(account.uid) && melody.get("date_ms").equals(call.param("date_ms"))) {
                        list.add(melody);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", list);
                return StandInServer.ok(data);
            }
        });
    }
}
