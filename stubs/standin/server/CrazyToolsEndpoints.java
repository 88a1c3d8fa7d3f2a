/*
 * Stand-in server (see StandInServer): the crazy program's cycle tools. BBT analysis feedback
 * (ACCURATE_FEEDBACK), kept as sent; the paid B-scan service (BSCAN_SERVE_INFO says has_serve 1
 * only for an account with a paid order; BSCAN_ALIPAY_ORDER / BSCAN_WXPAY_ORDER make an unpaid
 * order of a service held here; an order is paid only through markPaid, which a test calls in
 * place of the payment provider's notice; BSCAN_ORDER_SERVE and BSCAN_SERVE_LIST are the H5 pages
 * of the services on offer and of the user's paid ones); the pregnancy diet (DIET_*), answered from the foods
 * held here (none until someone puts one here).
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class CrazyToolsEndpoints {

    /** What one server holds. */
    public static final class Data {
        /** Feedback on BBT analyses as sent, with "uid". */
        public final List<Map<String, String>> accurateFeedback = new ArrayList<>();
        /** B-scan services on offer: serve_id → price (yuan, as text). */
        public final Map<String, String> bscanServes = new LinkedHashMap<>();
        /** B-scan orders as made (out_trade_no, serve_id, uid, realname, phone, id_card, pay, paid). */
        public final List<Map<String, Object>> bscanOrders = new ArrayList<>();
        /** Diet categories (entity.CategoryItem: cid, category_name). */
        public final List<Map<String, Object>> dietCategories = new ArrayList<>();
        /** Foods (DietItem: code, title, sub_title, thumb, node_status1..3, category (a cid), node_list). */
        public final List<Map<String, Object>> foods = new ArrayList<>();
        /** How often each food (by code) was found by a search. */
        public final Map<Object, Integer> dietSearches = new LinkedHashMap<>();
    }

    private static final Map<StandInServer, Data> DATA = new WeakHashMap<>();

    private CrazyToolsEndpoints() {
    }

    public static synchronized Data data(StandInServer server) {
        Data data = DATA.get(server);
        if (data == null) {
            data = new Data();
            DATA.put(server, data);
        }
        return data;
    }

    /** The payment provider's notice that the order is paid. */
    public static void markPaid(StandInServer server, String outTradeNo) {
        synchronized (server.store) {
            for (Map<String, Object> order : data(server).bscanOrders) {
                if (outTradeNo.equals(order.get("out_trade_no"))) {
                    order.put("paid", true);
                }
            }
        }
    }

    static void register(final StandInServer server) {
        final Store store = server.store;
        final Data data = data(server);

        // ACCURATE_FEEDBACK: types (1 accurate, 0 not), comment, start_time, end_time, period
        server.on("/api/accurate/feedback", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                if (!call.has("types")) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "参数错误");
                }
                Map<String, String> kept = new LinkedHashMap<>(call.params);
                kept.remove("access_token");
                kept.put("uid", account.cuid());
                data.accurateFeedback.add(kept);
                return StandInServer.ok(null);
            }
        });

        // BSCAN_SERVE_INFO: has_serve 1 once the account has a paid order
        server.on("/api/bscan/serve/info", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                int hasServe = 0;
                for (Map<String, Object> order : data.bscanOrders) {
                    if (account.cuid().equals(order.get("uid")) && Boolean.TRUE.equals(order.get("paid"))) {
                        hasServe = 1;
                    }
                }
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("has_serve", hasServe);
                return StandInServer.ok(info);
            }
        });

        StandInServer.Endpoint order = new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                Store.Account account = store.byToken(call.token());
                if (account == null) {
                    return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
                }
                String price = data.bscanServes.get(call.param("serve_id"));
                if (price == null) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "服务不存在");
                }
                if (!call.has("realname") || !call.has("phone") || !call.has("id_card")) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "参数错误");
                }
                boolean wechat = call.path.contains("wechat");
                Map<String, Object> kept = new LinkedHashMap<>();
                kept.put("out_trade_no", store.randomHex(8));
                kept.put("serve_id", call.param("serve_id"));
                kept.put("uid", account.cuid());
                kept.put("realname", call.param("realname"));
                kept.put("phone", call.param("phone"));
                kept.put("id_card", call.param("id_card"));
                kept.put("pay", wechat ? "wechat" : "alipay");
                kept.put("paid", false);
                data.bscanOrders.add(kept);

                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("logid", kept.get("out_trade_no"));
                if (wechat) {
                    // WXPreOrder
                    answer.put("prepay_id", "wx" + kept.get("out_trade_no"));
                    answer.put("nonce_str", store.randomHex(8));
                    // The nonce_str and sign here are random hex, unlike WeChat Pay, whose sign is
                    // a hash computed over the other order parameters with the merchant key.
                    answer.put("sign", store.randomHex(16));
                } else {
                    // AlipayOrder
                    answer.put("service", "mobile.securitypay.pay");
                    answer.put("partner", "standin");
                    answer.put("_input_charset", "utf-8");
                    answer.put("payment_type", "1");
                    answer.put("notify_url", call.serverUrl + "/api/bscan/notify");
                    answer.put("out_trade_no", kept.get("out_trade_no"));
                    answer.put("subject", "B超服务");
                    answer.put("total_fee", price);
                    answer.put("seller_id", "standin");
                    answer.put("body", "B超服务 " + call.param("serve_id"));
                    answer.put("it_b_pay", "30m");
                    // The sign here is random hex, unlike a real Alipay mobile order, whose sign
                    // is an RSA signature computed over its other fields, as its sign_type says.
                    answer.put("sign", store.randomHex(16));
                    answer.put("sign_type", "RSA");
                }
                return StandInServer.ok(answer);
            }
        };
        server.on("/api/bscan/alipay/order", order);
        server.on("/api/bscan/wechat/order", order);

        // BSCAN_ORDER_SERVE (an H5 page of the web view): the services on offer with their prices,
        // each linking (fkzr://) to the program's order screen
        server.on("/api/bscan/order/serve", call -> {
            StringBuilder body = new StringBuilder("<ul>");
            for (Map.Entry<String, String> serve : data.bscanServes.entrySet()) {
                String action = "{\"type\":\"bscanPay\",\"serve_id\":\"" + serve.getKey()
                        + "\",\"serve_price\":\"" + serve.getValue() + "\"}";
                body.append("<li data-serve-id='").append(serve.getKey()).append("'><a href='fkzr://")
                        .append(action).append("'>B超服务 ")
                        .append(serve.getKey()).append(" ").append(serve.getValue()).append("元</a></li>");
            }
            return page("预约B超", data.bscanServes.isEmpty() ? "<p>暂无服务</p>" : body + "</ul>");
        });

        // BSCAN_SERVE_LIST (an H5 page): the services the user paid for (the page's script asks
        // the web view's Crazy.getBZToken for her token when it is missing)
        server.on("/api/bscan/serve/list", call -> {
            Store.Account account = store.byToken(call.token());
            if (!call.has("access_token")) {
                return page("我的B超服务", "<script>if(window.Crazy)location.replace(location.pathname"
                        + "+'?access_token='+encodeURIComponent(Crazy.getBZToken()));</script>");
            }
            if (account == null) {
                return page("我的B超服务", "<p>请先登录</p>");
            }
            StringBuilder body = new StringBuilder("<ul>");
            for (Map<String, Object> made : data.bscanOrders) {
                if (account.cuid().equals(made.get("uid")) && Boolean.TRUE.equals(made.get("paid"))) {
                    body.append("<li>B超服务 ").append(made.get("serve_id")).append(" ")
                            .append(made.get("realname")).append(" ").append(made.get("out_trade_no")).append("</li>");
                }
            }
            return page("我的B超服务", body + "</ul>");
        });

        // DIET_CATEGORY_LIST
        server.on("/api/diet/category", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                return StandInServer.ok(new ArrayList<>(data.dietCategories));
            }
        });

        // DIET_LIST: category (cid, "" for all) and page/limit, or keyword (search)
        server.on("/api/diet/list", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                String category = call.param("category");
                String keyword = call.param("keyword");
                int page = call.has("page") ? Integer.parseInt(call.param("page")) : 1;
                int limit = call.has("limit") ? Integer.parseInt(call.param("limit")) : 20;
                List<Map<String, Object>> matched = new ArrayList<>();
                for (Map<String, Object> food : data.foods) {
                    if ((category.isEmpty() || category.equals(food.get("category")))
                            && String.valueOf(food.get("title")).contains(keyword)) {
                        matched.add(food);
                    }
                }
                for (Map<String, Object> food : keyword.isEmpty() ? new ArrayList<Map<String, Object>>() : matched) {
                    Integer n = data.dietSearches.get(food.get("code"));
                    data.dietSearches.put(food.get("code"), n == null ? 1 : n + 1);
                }
                Map<String, Object> model = new LinkedHashMap<>();
                int from = Math.min(matched.size(), (page - 1) * limit);
                model.put("list", new ArrayList<>(matched.subList(from, Math.min(matched.size(), from + limit))));
                model.put("count", matched.size());
                model.put("page", page);
                model.put("limit", limit);
                return StandInServer.ok(model);
            }
        });

        // DIET_DETAIL_URL: the food with that code
        server.on("/api/diet/detail", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                for (Map<String, Object> food : data.foods) {
                    if (call.param("id").equals(String.valueOf(food.get("code")))) {
                        return StandInServer.ok(food);
                    }
                }
                return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "内容不存在");
            }
        });

        // DIET_POPULAR_SEARCH: the foods found most by searches
        server.on("/api/diet/popular", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> food : data.foods) {
                    if (data.dietSearches.containsKey(food.get("code"))) {
                        list.add(food);
                    }
                }
                list.sort((a, b) -> data.dietSearches.get(b.get("code")) - data.dietSearches.get(a.get("code")));
                return StandInServer.ok(list);
            }
        });

        // DIET_INTO: a visit of the diet pages
        server.on("/api/diet/into", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                return StandInServer.ok(null);
            }
        });
    }

    private static Store.Upload page(String title, String body) {
        String html = "<html><head><meta charset='utf-8'><title>" + title + "</title></head><body>" + body + "</body></html>";
        return new Store.Upload("index.html", "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
