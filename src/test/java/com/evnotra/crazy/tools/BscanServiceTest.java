/*
 * Exercises ordering the paid B-scan service. The serve button on the B-scan page opens a web
 * page. A link from the order page is handed to that web view's client, and the intent it starts
 * opens the pay confirmation page, whose confirm button sends an order to the server. The tests
 * read the server's bscanOrders list directly to see whether an order arrived and how it was
 * marked. Before each test, service 7 is given a price of 199. Whether the payment library reports
 * success is set per test and reset to unpaid after each one, so a paid state never carries into
 * the next test.
 */
package com.evnotra.crazy.tools;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BscanActivityNew;
import com.evnotra.crazy.activity.BscanPayConfirmActivity;
import com.evnotra.crazy.activity.CommonActivity;
import com.evnotra.crazy.activity.PaySuccessActivity;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.views.PaymentOptionView;
import com.evnotra.testing.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.CrazyToolsEndpoints;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The paid B-scan service, ordered from a service on the order page, stays behind has_serve; an unpaid order does not reach PaySuccessActivity. */
@RunWith(RobolectricTestRunner.class)
public class BscanServiceTest {
    private static StandInServer server;
    /**
     * Its size is read before and after a confirm; growth is how the tests see that an order was
     * sent.
     */
    private List<Map<String, Object>> orders;

    @BeforeClass
    public static void server() {
        server = StandInServer.start();
    }

    @Before
    public void user() {
        Cycle.login(server);
        orders = CrazyToolsEndpoints.data(server).bscanOrders;
        // Service 7 at 199 is what the order page's link and the serve_price check rely on.
        CrazyToolsEndpoints.data(server).bscanServes.put("7", "199");
    }

    @After
    public void unpaid() {
        PayTask.setTestPaid(false);
    }

    private Intent serveButton() throws Exception {
        // A new B-scan page on each call, so it asks the server afresh whether the user has the
        // service; the 700 ms idle lets that answer arrive before the click.
        BscanActivityNew bscan = Robolectric.buildActivity(BscanActivityNew.class).setup().get();
        Screens.idleUntil(() -> false, 700); // BSCAN_SERVE_INFO
        bscan.findViewById(R.id.btn_bscan_serve).performClick();
        return shadowOf(bscan).getNextStartedActivity();
    }

    private String serveButtonOpens() throws Exception {
        // The extras' string form is enough to see which URL the button chose: the order-serve URL
        // while unpaid, the serve-list URL once paid.
        return String.valueOf(serveButton().getExtras());
    }

    /** The service's link on the order page, tapped in the page's web view. */
    private Intent serveLinkOpens() throws Exception {
        String page;
        // Fetches the order page straight from the server; with the \A delimiter, next() returns
        // the whole stream as one string.
        try (Scanner in = new Scanner(new URL(ApiUrls.BSCAN_ORDER_SERVE).openStream(), "UTF-8")) {
            page = in.useDelimiter("\\A").next();
        }
        // Captures the custom-scheme link for service 7; if it is not found, the assertion prints
        // the whole page.
        Matcher link = Pattern.compile("href='(fkzr://[^']+)'>B超服务 7 ").matcher(page);
        assertTrue(page, link.find());
        CommonActivity web = Robolectric.buildActivity(CommonActivity.class, serveButton()).setup().get();
        WebView view = web.findViewById(R.id.webview);
        // The link goes straight to the web view's client; a true return means the client handled
        // it itself, and the activity it started is read next.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1)));
        return shadowOf(web).getNextStartedActivity();
    }

    private BscanPayConfirmActivity orderWithAlipay() throws Exception {
        Intent order = serveLinkOpens();
        // The price set in user() must reach the order intent's extra_data bundle.
        assertEquals("199", order.getBundleExtra("extra_data").getString("serve_price"));
        BscanPayConfirmActivity pay = Robolectric.buildActivity(BscanPayConfirmActivity.class, order).setup().get();
        ((EditText) pay.findViewById(R.id.et_real_name)).setText("李梅");
        ((EditText) pay.findViewById(R.id.et_phone_num)).setText("13800138000");
        ((EditText) pay.findViewById(R.id.et_id_card)).setText("11010519491231002X");
        ((PaymentOptionView) pay.findViewById(R.id.pay_option_view)).setPayType(2);
        // Counted before the click, so the wait below can tell when the server holds a new order.
        int before = orders.size();
        // A 300 ms idle gives the page a layout pass, so the top and bottom compared next are real
        // positions.
        Screens.idleUntil(() -> false, 300);
        android.view.View confirm = Screens.find(pay.getWindow().getDecorView(), "确认支付");   // below the fields
        assertTrue(confirm.getTop() > pay.findViewById(R.id.et_id_card).getBottom());
        confirm.performClick();
        // Up to 5 s for the server to record the order, then 700 ms more for the payment result to
        // reach the page.
        assertTrue(Screens.idleUntil(() -> orders.size() > before, 5000));
        Screens.idleUntil(() -> false, 700); // the payment's answer
        return pay;
    }

    @Test
    public void unpaidOrderIsRefusedAndTheServiceStaysClosed() throws Exception {
        assertTrue(serveButtonOpens().contains(ApiUrls.BSCAN_ORDER_SERVE));
        BscanPayConfirmActivity pay = orderWithAlipay();
        // The last order is the one just sent: pay type 2 was recorded as alipay, and it is not
        // marked paid.
        assertEquals("alipay", orders.get(orders.size() - 1).get("pay"));
        assertEquals(false, orders.get(orders.size() - 1).get("paid"));
        // Nothing was started, so the unpaid order never reached PaySuccessActivity.
        assertNull(shadowOf(pay).getNextStartedActivity());
        // A new B-scan page still sends the user to the order page.
        assertTrue(serveButtonOpens().contains(ApiUrls.BSCAN_ORDER_SERVE));
    }

    @Test
    public void paidOrderOpensTheServiceList() throws Exception {
        // From here the payment library reports success, so the confirm page goes on to
        // PaySuccessActivity.
        PayTask.setTestPaid(true);
        BscanPayConfirmActivity pay = orderWithAlipay();
        assertEquals(PaySuccessActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        // The server counts the order as paid only once markPaid gets its out_trade_no; after
        // that, a new B-scan page opens the service list.
        CrazyToolsEndpoints.markPaid(server, (String) orders.get(orders.size() - 1).get("out_trade_no"));
        assertTrue(serveButtonOpens().contains(ApiUrls.BSCAN_SERVE_LIST));
    }

    @Test
    public void incompleteFormSendsNoOrder() throws Exception {
        // Built from an intent carrying only serve_id, skipping the web page; the form has no ID
        // number and a seven-digit phone.
        Bundle serve = new Bundle();
        serve.putString("serve_id", "7");
        BscanPayConfirmActivity pay = Robolectric.buildActivity(BscanPayConfirmActivity.class,
                new Intent().putExtra("extra_data", serve)).setup().get();
        ((EditText) pay.findViewById(R.id.et_real_name)).setText("李梅");
        ((EditText) pay.findViewById(R.id.et_phone_num)).setText("1380013");
        int before = orders.size();
        // Submitting the incomplete form must send no order and leave the page open.
        pay.findViewById(R.id.btn_view_service).performClick();
        Screens.idleUntil(() -> false, 500);
        assertEquals(before, orders.size());
        assertFalse(pay.isFinishing());
    }
}
