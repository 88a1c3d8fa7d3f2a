/*
 * Stand-in server (see StandInServer): the orders of the programs' unified pay screens and their
 * shop. The crazy program's Alipay order (ALIPAY_ORDER, crazy.activity.CommonPayActivity) and the
 * babytracker program's Alipay and WeChat Pay orders (api/pay/alipayapp2.json, wxpayapp2.json,
 * babytracker.ui.pay.CommonPayActivity) keep the order's items ("data", as the H5 order page gave them) with the user, unpaid: no
 * payment provider tells this server of a payment, so an order here is paid only when a test sets
 * "paid" on it. The Taobao orders a user paid in the shop (bindOrderUrl: uid, username, order_ids)
 * are kept bound to her, and the taps on the goods the babytracker home recommends
 * (goodsrecommend/productlist.json PUT: recommend_type, recommend_id) are counted per user.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class PayOrderEndpoints {

    private static final Map<StandInServer, PayOrderEndpoints> OF = new WeakHashMap<>();

    /** The orders made (pay "alipay" or "wechat", out_trade_no, uid, data as sent, items, paid). */
    private final List<Map<String, Object>> orders = new ArrayList<>();
    /** The shop's Taobao orders bound to a user: order id → uid. */
    private final Map<String, String> boundShopOrders = new LinkedHashMap<>();
    /** Taps on recommended goods: "uid type id" → count. */
    private final Map<String, Integer> goodsTaps = new LinkedHashMap<>();

    private PayOrderEndpoints() {
    }

    /** The orders of a server, the newest last. */
    public static synchronized List<Map<String, Object>> orders(StandInServer server) {
        return OF.get(server).orders;
    }

    static void register(final StandInServer server) {
        final Store store = server.store;
        final PayOrderEndpoints p = new PayOrderEndpoints();
        synchronized (PayOrderEndpoints.class) {
            OF.put(server, p);
        }

        // ALIPAY_ORDER and babytracker's createAlipayOrder (data: the order's items): an unpaid order,
        // answered as entity.AlipayOrder (no goods prices are kept here, so it has no total_fee)
        StandInServer.Endpoint alipayOrder = call -> {
            Map<String, Object> order = p.keep(store, call, "alipay");
            if (!order.containsKey("out_trade_no")) {
                return order;
            }
            Map<String, Object> alipay = new LinkedHashMap<>();
            alipay.put("service", "mobile.securitypay.pay");
            alipay.put("partner", "standin");
            alipay.put("_input_charset", "utf-8");
            alipay.put("payment_type", "1");
            alipay.put("notify_url", call.serverUrl + "/api/pay/alipay/notify");
            alipay.put("out_trade_no", order.get("out_trade_no"));
            alipay.put("subject", "order " + order.get("out_trade_no"));
            alipay.put("seller_id", "standin");
            alipay.put("body", call.param("data"));
            alipay.put("it_b_pay", "30m");
            // The sign is random hex, not a signature over the other fields as in the order
            // strings Alipay's own servers accept with sign_type RSA, and the partner and
            // seller_id are fixed text.
            alipay.put("sign", store.randomHex(16));
            alipay.put("sign_type", "RSA");
            alipay.put("logid", order.get("out_trade_no"));
            return StandInServer.ok(alipay);
        };
        server.on("/api/pay/alipay/order", alipayOrder);
        server.on("/api/api/pay/alipayapp2.json", alipayOrder);

        // createWxPayOrder (data: the order's items): an unpaid order, answered as WXPreOrder
        server.on("/api/api/pay/wxpayapp2.json", call -> {
            Map<String, Object> order = p.keep(store, call, "wechat");
            if (!order.containsKey("out_trade_no")) {
                return order;
            }
            order.put("prepay_id", "wx" + store.randomHex(12));
            Map<String, Object> pre = new LinkedHashMap<>();
            pre.put("trade_type", "APP");
            pre.put("prepay_id", order.get("prepay_id"));
            pre.put("nonce_str", store.randomHex(8));
            // Sign, nonce_str and the prepay_id kept on the order are random hex; none of them
            // comes from WeChat Pay, and the sign is not computed over the other fields as WeChat
            // Pay's own signs are.
            pre.put("sign", store.randomHex(16));
            pre.put("logid", order.get("out_trade_no"));
            return StandInServer.ok(pre);
        });

        // bindOrderUrl (uid, username, order_ids "11,12"): the paid shop orders bound to the user
        server.on("/api/store/order/bind", call -> {
            Store.Account account = store.byToken(call.token());
            if (account == null || !account.cuid().equals(call.param("uid"))) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            if (!call.param("order_ids").matches("\\d+(,\\d+)*")) {
                return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "订单号不能为空");
            }
            for (String id : call.param("order_ids").split(",")) {
                p.boundShopOrders.put(id, account.cuid());
            }
            return StandInServer.ok(null);
        });

        // updateGoodsRecommend (PUT recommend_type, recommend_id): a tap on a recommended good
        server.on("/trackerapi/yunji/restful/goodsrecommend/productlist.json", call -> {
            Store.Account account = store.byToken(call.token());
            if (account == null) {
                return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
            }
            if (!call.has("recommend_type") || !call.has("recommend_id")) {
                return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "参数错误");
            }
            p.goodsTaps.merge(account.uid + " " + call.param("recommend_type") + " " + call.param("recommend_id"), 1, Integer::sum);
            return StandInServer.ok(new ArrayList<Object>());
        });
    }

    /** Keeps an unpaid order of the logged-in user; a refusal (no out_trade_no) when it can't. */
    private Map<String, Object> keep(Store store, StandInServer.Call call, String pay) {
        Store.Account account = store.byToken(call.token());
        if (account == null) {
            return StandInServer.error(AccountEndpoints.UNLOGIN, "请先登录");
        }
        Object items;
        try {
            items = new Gson().fromJson(call.param("data"), Object.class);
        } catch (JsonSyntaxException e) {
            items = null;
        }
        if (!(items instanceof Map)) {
            return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "订单信息不完整");
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("pay", pay);
        order.put("out_trade_no", pay + "-" + store.randomHex(8));
        order.put("uid", account.uid);
        order.put("data", call.param("data"));
        order.put("items", items);
        order.put("paid", false);
        orders.add(order);
        return order;
    }
}
