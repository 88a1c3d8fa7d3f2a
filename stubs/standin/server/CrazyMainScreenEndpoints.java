/*
 * Stand-in server (see StandInServer): what the crazy program's main screen asks for as it opens,
 * beside its config and messages. The home skin (SKIN_CONFIG) is the one an editor put in
 * skin(server) (entity.HomeSkin.DataEntity: skin_url of its zip, update_time, start_time,
 * end_time); none until one is put. The upload host's key (IMAGE_AUTHKEY) is a new key for each
 * asking, kept in authkeys(server); the stand-in upload host forces no file name and calls nothing
 * back (forcename, callback empty). The home's changes of baby and mother (PREGNANCY_CHANGE, day)
 * are those an editor put in changes(server) by pregnancy day (entity.PregnancyChange: baby_change,
 * mother_change, link): the one of the latest day not after the asked one; none before.
 */
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

public final class CrazyMainScreenEndpoints {

    private static final Map<StandInServer, CrazyMainScreenEndpoints> OF = new WeakHashMap<>();

    private final Map<String, Object> skin = new LinkedHashMap<>();
    private final List<String> authkeys = new ArrayList<>();
    private final TreeMap<Integer, Map<String, Object>> changes = new TreeMap<>();

    private CrazyMainScreenEndpoints() {
    }

    /** The home skin on offer, empty until an editor (a test) fills it. */
    public static synchronized Map<String, Object> skin(StandInServer server) {
        return OF.get(server).skin;
    }

    /** The changes of baby and mother by pregnancy day, empty until an editor (a test) fills it. */
    public static synchronized Map<Integer, Map<String, Object>> changes(StandInServer server) {
        return OF.get(server).changes;
    }

    /** The upload keys given out. */
    public static synchronized List<String> authkeys(StandInServer server) {
        return OF.get(server).authkeys;
    }

    static void register(final StandInServer server) {
        final CrazyMainScreenEndpoints c = new CrazyMainScreenEndpoints();
        synchronized (CrazyMainScreenEndpoints.class) {
            OF.put(server, c);
        }

        // SKIN_CONFIG: the skin on offer, or no data
        server.on("/api/skin/config", call -> StandInServer.ok(c.skin.isEmpty() ? null : new LinkedHashMap<>(c.skin)));

        // PREGNANCY_CHANGE (day): the change of the latest day up to it, or no data
        server.on("/api/pregnancy/change", call -> {
            Map.Entry<Integer, Map<String, Object>> change = call.param("day").matches("-?\\d+")
                    ? c.changes.floorEntry(Integer.parseInt(call.param("day"))) : null;
            return StandInServer.ok(change == null ? null : change.getValue());
        });

        // IMAGE_AUTHKEY: a new upload key
        server.on("/upfile/authkey", call -> {
            String authkey = server.store.randomHex(16);
            c.authkeys.add(authkey);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("authkey", authkey);
            data.put("forcename", "");
            data.put("callback", "");
            return StandInServer.ok(data);
        });
    }
}
