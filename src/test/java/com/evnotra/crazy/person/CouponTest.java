/*
 * Covers the personal centre's coupons against a StandInServer that each test starts itself. The
 * first test saves a token and the server's config, as the launcher would. It then follows a deep
 * link to PersonActivity and taps the coupon row, which must start CommonActivity with
 * ApiUrls.COUPON_URL. The test checks that the web view loads that URL and that the page reports
 * no coupons for the token. The second test registers one code on the server and exchanges it in
 * ExchangeCouponsActivity. An unknown code gets a toast, and the known code closes the screen and
 * shows up on the coupon page.
 */
package com.evnotra.crazy.person;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.FreshPreferences;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.CommonActivity;
import com.evnotra.crazy.activity.ExchangeCouponsActivity;
import com.evnotra.crazy.activity.PersonActivity;
import com.evnotra.crazy.activity.ShareHandlerActivity;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre's coupons open the coupon page in the web view; a code exchanged is hers. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    /**
     * Resets the saved preferences for each test, including the token and config saved here.
     */
    @Rule
    public final FreshPreferences preferences = new FreshPreferences();

    @Test
    public void couponEntryOpensTheCouponPage() throws Exception {
        // declareActionUnbindable makes binding to a service with that action fail under
        // Robolectric, so the app runs without that service.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.evnotra.bury.server.BzAIDLService");
        StandInServer server = StandInServer.start();
        String token = server.store.login(server.store.newAccount());
        SPUtil.getDefault().setAccessToken(token);
        // The config is fetched from the server and saved. clearCrazyConfig then drops what the
        // application already held, so it reads the saved one.
        SPUtil.getDefault().setConfig(HttpClient.getInstance(RuntimeEnvironment.getApplication()).doGet(ApiUrls.CONFIG, null)); // as the launcher saves it
        CrazyApplication.getInstance().clearCrazyConfig();

        // The fkzr link carries URL-encoded JSON whose type personalCenter must route to
        // PersonActivity.
        ShareHandlerActivity link = Robolectric.buildActivity(ShareHandlerActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("fkzr://" + Uri.encode("{\"type\":\"personalCenter\"}")))).setup().get();
        Intent next = shadowOf(link).getNextStartedActivity();
        assertEquals(PersonActivity.class.getName(), next.getComponent().getClassName());
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class, next).setup().get();
        ((android.view.View) Screens.find(person.getWindow().getDecorView(), "优惠券").getParent()).performClick();
        Intent page = shadowOf(person).getNextStartedActivity();
        assertEquals(ApiUrls.COUPON_URL, page.getStringExtra("url"));

        CommonActivity web = Robolectric.buildActivity(CommonActivity.class, page).setup().get();
        WebView view = web.findViewById(R.id.webview);
        // the page's frame has the whole screen under its title bar (Robolectric's web view itself measures nothing)
        assertTrue(Screens.idleUntil(() -> web.findViewById(R.id.rl_parent).getHeight() > 400, 1000));
        assertTrue(Screens.idleUntil(() -> ApiUrls.COUPON_URL.equals(shadowOf(view).getLastLoadedUrl()), 3000));
        // The coupon page must also load with no token in the URL.
        assertEquals(200, ((HttpURLConnection) new URL(ApiUrls.COUPON_URL).openConnection()).getResponseCode());
        // the page's script asks the web view for the token and comes back with it
        try (Scanner html = new Scanner(new URL(ApiUrls.COUPON_URL + "?access_token=" + token).openStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // page as one string.
            assertTrue(html.useDelimiter("\\A").next().contains("暂无优惠券"));
        }
    }

    @Test
    public void aCodeTheEditorPutInIsExchangedOnceAndAWrongOneRefused() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.evnotra.bury.server.BzAIDLService");
        StandInServer server = StandInServer.start();
        String token = server.store.login(server.store.newAccount());
        SPUtil.getDefault().setAccessToken(token);
        // Registers FK2026 as the only exchangeable code, and FK2025 stays unknown.
        server.store.crazyCoupons.put("FK2026", ApiUrls.COUPON_URL);

        ExchangeCouponsActivity exchange = Robolectric.buildActivity(ExchangeCouponsActivity.class).setup().get();
        ((EditText) exchange.findViewById(R.id.et_code)).setText("FK2025");
        exchange.findViewById(R.id.btn_exchange).performClick();
        // Waits for the server's refusal, because the toast appears only after the request
        // returns.
        assertTrue(Screens.idleUntil(() -> "兑换码不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));
        ((EditText) exchange.findViewById(R.id.et_code)).setText("FK2026");
        exchange.findViewById(R.id.btn_exchange).performClick();
        // A successful exchange closes the screen.
        assertTrue(Screens.idleUntil(exchange::isFinishing, 5000));
        try (Scanner html = new Scanner(new URL(ApiUrls.COUPON_URL + "?access_token=" + token).openStream(), "UTF-8")) {
            // The exchanged code must now appear on the coupon page fetched with this account's
            // token.
            assertTrue(html.useDelimiter("\\A").next().contains("FK2026"));
        }
    }
}
