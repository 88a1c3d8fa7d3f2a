/*
 * Stand-in server (see StandInServer): the crazy program's shop beside its home page. The free-try
 * list (STORE_FREE_TRY: page, limit) is the goods an editor put up for trial in freeTries(server)
 * (entity.StoreFreeTry.FreeTry: productid, title, pic, price, copies, starttime and endtime in
 * seconds, appredirecturl...), in the order put, each with its estatus as of now (2 before its
 * starttime, 1 until its endtime, 3 after), under time (now), page, limit and count (all of them).
 * The flash deals (StoreWebUtil.itemsUrl: page, page_size, cid) are the goods an editor put up in
 * flashDeals(server) (entity.FlashDeals.FlashDeal), those of the asked cid (or of none) in the order put.
 * The user's coupons (COUPON_URL, an H5 page of the web view): the page of a logged-in user
 * (access_token; the page's script asks the web view's Crazy.getBZToken for it when it is missing)
 * lists the coupon codes she exchanged (AppEndpoints' EXCHANGE_COUPON), or says she has none; an
 * unknown token is asked to log in.
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class CrazyStoreEndpoints {

    private static final Map<StandInServer, CrazyStoreEndpoints> OF = new WeakHashMap<>();

    /** The goods up for trial (entity.StoreFreeTry.FreeTry). */
    private final List<Map<String, Object>> freeTries = new ArrayList<>();

    /** The flash deals (entity.FlashDeals.FlashDeal; "cid" the pregnancy status they are for, if any). */
    private final List<Map<String, Object>> flashDeals = new ArrayList<>();

    private CrazyStoreEndpoints() {
    }

    /** The flash deals of a server, none until an editor (a test) puts one. */
    public static synchronized List<Map<String, Object>> flashDeals(StandInServer server) {
        return OF.get(server).flashDeals;
    }

    /** The goods up for trial of a server, none until an editor (a test) puts one. */
    public static synchronized List<Map<String, Object>> freeTries(StandInServer server) {
        return OF.get(server).freeTries;
    }

    static void register(final StandInServer server) {
        final CrazyStoreEndpoints c = new CrazyStoreEndpoints();
        synchronized (CrazyStoreEndpoints.class) {
            OF.put(server, c);
        }

        // STORE_FREE_TRY (page, limit): a page of the goods up for trial (entity.StoreFreeTry)
        server.on("/api/store/freetry", call -> {
            int page = call.has("page") ? Integer.parseInt(call.param("page")) : 1;
            int limit = call.has("limit") ? Integer.parseInt(call.param("limit")) : 10;
            int now = (int) (System.currentTimeMillis() / 1000);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> item : c.freeTries.subList(Math.min(c.freeTries.size(), (page - 1) * limit),
                    Math.min(c.freeTries.size(), page * limit))) {
                Map<String, Object> entry = new LinkedHashMap<>(item);
                int start = ((Number) item.getOrDefault("starttime", 0)).intValue();
                int end = ((Number) item.getOrDefault("endtime", Integer.MAX_VALUE)).intValue();
                entry.put("estatus", now < start ? 2 : now <= end ? 1 : 3);
                list.add(entry);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("page", page);
            data.put("limit", limit);
            data.put("count", c.freeTries.size());
            data.put("time", now);
            data.put("list", list);
            return StandInServer.ok(data);
        });

        // StoreWebUtil.itemsUrl (page, page_size, cid): a page of the flash deals for the cid
        server.on("/merchant/openapi/other/getItems", call -> {
            int page = call.has("page") ? Integer.parseInt(call.param("page")) : 1;
            int size = call.has("page_size") ? Integer.parseInt(call.param("page_size")) : 10;
            List<Map<String, Object>> deals = new ArrayList<>();
            for (Map<String, Object> deal : c.flashDeals) {
                if (!deal.containsKey("cid") || String.valueOf(deal.get("cid")).equals(call.param("cid"))) {
                    deals.add(deal);
                }
            }
            return StandInServer.ok(new ArrayList<>(deals.subList(Math.min(deals.size(), (page - 1) * size),
                    Math.min(deals.size(), page * size))));
        });

        // COUPON_URL: the user's coupons, those she exchanged
        server.on("/m/coupon/index.html", call -> {
            Store.Account account = server.store.byToken(call.token());
            StringBuilder mine = new StringBuilder();
            for (Map.Entry<String, Integer> coupon : server.store.crazyCouponsExchanged.entrySet()) {
                if (account != null && coupon.getValue() == account.uid) {
                    mine.append("<p><a href='").append(server.store.crazyCoupons.get(coupon.getKey())).append("'>")
                            .append(coupon.getKey()).append("</a></p>");
                }
            }
            String body = !call.has("access_token")
                    ? "<script>if(window.Crazy)location.replace(location.pathname+'?access_token='+encodeURIComponent(Crazy.getBZToken()));</script>"
                    : account == null ? "<p>请先登录</p>" : mine.length() > 0 ? mine.toString() : "<p>暂无优惠券</p>";
            String page = "<html><head><meta charset='utf-8'><title>我的优惠券</title></head><body>" + body + "</body></html>";
            return new Store.Upload("index.html", "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        });
    }
}
