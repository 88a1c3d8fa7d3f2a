/*
 * Drives an in-app web page's pay request end to end under Robolectric. The page's WebView client
 * catches a bzinner link that carries a URI-encoded JSON order and starts CommonPayActivity for a
 * result. The test taps the pay button and hands the result back, so the page gets a javascript
 * payResultWithType call. pay(String) runs that whole path and returns the last URL the WebView
 * loaded, which the tests match by prefix. StandInServer is started once per class and keeps the
 * orders. The PayTask test flag and the login are reset after every test, so each test begins
 * logged out and unpaid.
 */
package com.evnotra.babytracker.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.testing.Screens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import standin.server.PayOrderEndpoints;
import standin.server.StandInServer;
import standin.server.Store;

/** An H5 order page asks to pay (goToUnifiedPay); the order is paid with Alipay or WeChat Pay and the page told. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class UnifiedPayTest {

    /**
     * orderPrice 1990 is the figure the pay screen must show as 确认支付￥19.9. The whole JSON is
     * URI-encoded so it travels as one part after the scheme. WECHAT_ORDER below replaces the
     * first encoded opening brace, %7B, with an encoded brace followed by orderType, so the same
     * JSON gains that key first.
     */
    private static final String ORDER = "bzinner://" + Uri.encode("{\"type\":\"goToUnifiedPay\",\"orderPrice\":1990,"
            + "\"orderName\":\"孕期课程\",\"orderDetail\":\"12节\",\"orderItems\":{\"goods_id\":7,\"num\":1}}");
    /** The same order where the page offers WeChat Pay only. */
    private static final String WECHAT_ORDER = ORDER.replaceFirst("%7B", Uri.encode("{\"orderType\":\"10\","));

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @After
    public void unpaid() {
        // Without this reset, a test that set the flag to true would let the next test's order
        // succeed.
        PayTask.setTestPaid(false);
        TrackerUser.logOut();
    }

    /** Opens the order page, taps its pay link and the pay button; the page's last call. */
    private static String pay() throws Exception {
        return pay(ORDER);
    }

    private static String pay(String order) throws Exception {
        // The fragment is shown inside an activity whose class is read from the started intent and
        // loaded by name, because only the launch helper chooses it.
        WebViewFragment.launch(RuntimeEnvironment.getApplication(), "about:blank");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        WebView web = page.findViewById(R.id.webview);
        // Returning true means the client handled the bzinner link itself instead of loading it,
        // and handling it is what starts the pay screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, order));

        Intent payIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        Activity payScreen = Robolectric.buildActivity(CommonPayActivity.class, payIntent).setup().get();
        assertTrue(Screens.texts(payScreen).contains("确认支付￥19.9"));
        payScreen.findViewById(R.id.btn_pay).performClick();
        // Paying finishes asynchronously; the pay screen finishing within ten seconds shows that
        // it has set its result.
        assertTrue(Screens.idleUntil(payScreen::isFinishing, 10000));
        // Robolectric does not pass results between activities by itself, so the pay screen's
        // result code and data are handed to the page here; the page then loads the javascript
        // call that is returned.
        shadowOf(page).receiveResult(payIntent, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void orderStaysUnpaidUnlessAlipayPays() throws Exception {
        TrackerUser.logIn("13800000080");
        // With the test flag unset the Alipay call does not pay, so the first attempt reports
        // PAY_FAILED with 支付失败. The same order then succeeds, with an empty message, once the flag
        // is set.
        assertTrue(pay().startsWith("javascript:payResultWithType(" + CommonPayActivity.PAY_FAILED + ",'支付失败'"));

        PayTask.setTestPaid(true);
        assertTrue(pay().startsWith("javascript:payResultWithType(" + CommonPayActivity.PAY_SUCCESS + ",''"));
    }

    /** A page that asks to pay without order items: the pay screen opens all the same. */
    @Test
    public void orderWithoutItemsOpensThePayScreen() throws Exception {
        WebViewFragment.launch(RuntimeEnvironment.getApplication(), "about:blank");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        WebView web = page.findViewById(R.id.webview);
        // Removes the comma and the orderItems pair in their encoded form, leaving an order with
        // only price, name and detail.
        String order = ORDER.replace(Uri.encode(",\"orderItems\":{\"goods_id\":7,\"num\":1}"), "");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, order));
        Activity payScreen = Robolectric.buildActivity(CommonPayActivity.class,
                shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
        assertTrue(Screens.texts(payScreen).contains("确认支付￥19.9"));
    }

    @Test
    public void weChatOrderIsKeptUnpaid() throws Exception {
        Store.Account user = TrackerUser.logIn("13800000081");
        // The server's order list is fetched before paying and its last entry is read afterwards,
        // as the order this payment created.
        List<Map<String, Object>> orders = PayOrderEndpoints.orders(StandInServer.start());
        // WeChat cannot be opened here, so the page gets PAY_FAILED and 未能打开微信, followed by the
        // new order's out_trade_no.
        assertTrue(pay(WECHAT_ORDER).startsWith("javascript:payResultWithType(" + CommonPayActivity.PAY_FAILED + ",'未能打开微信','"
                + orders.get(orders.size() - 1).get("out_trade_no")));
        assertEquals(user.uid, orders.get(orders.size() - 1).get("uid"));
        // The order's data is the orderItems object written back as JSON, and paid stays false
        // because no payment went through.
        assertEquals("{\"goods_id\":7,\"num\":1}", orders.get(orders.size() - 1).get("data"));
        assertEquals(false, orders.get(orders.size() - 1).get("paid"));
    }
}
