/*
 * Stand-in server (see StandInServer): the crazy program's post replies (POST_REPLY), kept with
 * the replying account and numbered per server, the home tab's entries (HOME_ENTER) and the
 * science columns (SCIENCE_COLUMN).
 */
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class RecordsEndpoints {

    private static final Map<StandInServer, List<Map<String, Object>>> HOME_ENTRIES = new WeakHashMap<>();
    private static final Map<StandInServer, Map<Integer, Map<String, Object>>> COLUMNS = new WeakHashMap<>();
    private static final Map<StandInServer, List<Map<String, Object>>> REPLIES = new WeakHashMap<>();

    private RecordsEndpoints() {
    }

    /**
     * The home tab's entries of a server (entity.HomeEnterEntity: title, pic, link, e.g. an
     * fkzr:// action); none until someone puts one here.
     */
    public static synchronized List<Map<String, Object>> homeEntries(StandInServer server) {
        List<Map<String, Object>> entries = HOME_ENTRIES.get(server);
        if (entries == null) {
            entries = new ArrayList<>();
            HOME_ENTRIES.put(server, entries);
        }
        return entries;
    }

    /**
     * The science columns of a server by cid (entity.ScienceColumnEntity: title, info, column_pic,
     * article, service, ...); none until someone puts one here.
     */
    public static synchronized Map<Integer, Map<String, Object>> scienceColumns(StandInServer server) {
        Map<Integer, Map<String, Object>> columns = COLUMNS.get(server);
        if (columns == null) {
            columns = new LinkedHashMap<>();
            COLUMNS.put(server, columns);
        }
        return columns;
    }

    /** The post replies a server keeps (POST_REPLY), in order; synchronize on the list. */
    public static synchronized List<Map<String, Object>> replies(StandInServer server) {
        List<Map<String, Object>> replies = REPLIES.get(server);
        if (replies == null) {
            replies = new ArrayList<>();
            REPLIES.put(server, replies);
        }
        return replies;
    }

    static void register(final StandInServer server) {
        final Store store = server.store;
        final List<Map<String, Object>> replies = replies(server);

        // HOME_ENTER: the entries held
        server.on("/api/home/enter", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                synchronized (RecordsEndpoints.class) {
                    return StandInServer.ok(new ArrayList<>(homeEntries(server)));
                }
            }
        });

        // SCIENCE_COLUMN: the column held under cid
        server.on("/api/science/column", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                synchronized (RecordsEndpoints.class) {
                    Map<String, Object> column = call.has("cid")
                            ? scienceColumns(server).get(Integer.parseInt(call.param("cid"))) : null;
                    return column == null ? StandInServer.error(AccountEndpoints.EMPTY_FIELD, "专栏不存在")
                            : StandInServer.ok(column);
                }
            }
        });

        // POST_REPORT: a report of a thread or one floor of it, kept as sent
        server.on("/bbs/report", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                if (store.byToken(call.token()) == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                if (!call.has("tid") || !call.has("message")) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "请选择举报原因");
                }
                synchronized (store.postReports) {
                    store.postReports.add(new LinkedHashMap<>(call.params));
                }
                return StandInServer.ok(null);
            }
        });

        // POST_REPLY: a reply to a thread (tid) or to one floor of it (pid)
        server.on("/bbs/reply/send", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                if (!call.has("tid") || !call.has("content")) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "回复内容不能为空");
                }
                synchronized (replies) {
                    Map<String, Object> reply = new LinkedHashMap<>();
                    reply.put("pid", replies.size() + 1);
                    reply.put("tid", Integer.parseInt(call.param("tid")));
                    reply.put("quote_pid", call.has("pid") ? Integer.parseInt(call.param("pid")) : 0);
                    reply.put("authorid", account.uid);
                    reply.put("author", account.username);
                    reply.put("content", call.param("content"));
                    reply.put("dateline", (int) (System.currentTimeMillis() / 1000));
                    replies.add(reply);
                    return StandInServer.ok(reply);
                }
            }
        });
    }
}
