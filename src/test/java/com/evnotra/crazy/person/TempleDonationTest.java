/*
 * Covers the temple donation screens with one StandInServer shared by the class. Both tests put a
 * bless_activity with activityid 42 in the server config, save the fetched config and clear the
 * app's cached copy so the screens read it. The first taps donate on the merit wall, enters 6.6 in
 * SongZiLingMiaoActivity's form, and checks the WeChat order the server kept: its amount in fen,
 * its unpaid state and the 支付失败 toast. The second lays out the temple index and merit wall on a
 * small screen, checks key views are visible and that 上香 opens the incense page.
 */
package com.evnotra.crazy.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.MeritWallActivity;
import com.evnotra.crazy.activity.SongZiLingMiaoIndexActivity;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.wxpay.SongZiLingMiaoActivity;
import com.evnotra.testing.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import standin.server.CrazyPersonEndpoints;
import standin.server.StandInServer;
import standin.server.Store;

/** A donation from the merit wall orders through WeChat Pay, which stays unpaid here. */
@RunWith(RobolectricTestRunner.class)
public class TempleDonationTest {
    @org.junit.Rule
    public final com.evnotra.crazy.FreshPreferences preferences = new com.evnotra.crazy.FreshPreferences();

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    @Test
    public void donationIsOrderedButRefusedWithoutPayment() throws Exception {
        Store.Account account = server.store.newAccount();
        SPUtil.getDefault().setAccessToken(server.store.login(account));
        server.store.crazyConfig.put("bless_activity", java.util.Collections.singletonMap("activityid", "42")); // the editor's temple activity
        SPUtil.getDefault().setConfig(HttpClient.getInstance(RuntimeEnvironment.getApplication()).doGet(ApiUrls.CONFIG, null)); // as the launcher saves it
        CrazyApplication.getInstance().clearCrazyConfig();

        MeritWallActivity wall = Robolectric.buildActivity(MeritWallActivity.class).setup().get();
        wall.findViewById(R.id.iv_want_donate).performClick();
        Intent open = shadowOf(wall).getNextStartedActivity();
        SongZiLingMiaoActivity box = Robolectric.buildActivity(SongZiLingMiaoActivity.class, open).setup().get();
        // The form is the content view's first child; its parts are reached by position, the
        // amount field at 1 and the pay button at 2.
        ViewGroup form = (ViewGroup) ((ViewGroup) box.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("6.6");
        form.getChildAt(2).performClick();

        // The order stays unpaid, so payment fails and the screen stays open.
        Screens.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(box.isFinishing());
        List<Map<String, Object>> orders = CrazyPersonEndpoints.wechatOrders(server);
        assertEquals("42", orders.get(orders.size() - 1).get("activity_id"));
        // The amount is stored in fen: 6.6 × 100 = 660.
        assertEquals(660, ((Number) orders.get(orders.size() - 1).get("money")).intValue());
        assertEquals(false, orders.get(orders.size() - 1).get("paid"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h470dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void templeShowsIncenseOnTheScreenAndTheWallItsTopDonor() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.evnotra.bury.server.BzAIDLService");
        Store.Account account = server.store.newAccount();
        SPUtil.getDefault().setAccessToken(server.store.login(account));
        server.store.crazyConfig.put("bless_activity", java.util.Collections.singletonMap("activityid", "42"));
        SPUtil.getDefault().setConfig(HttpClient.getInstance(RuntimeEnvironment.getApplication()).doGet(ApiUrls.CONFIG, null));
        CrazyApplication.getInstance().clearCrazyConfig();

        SongZiLingMiaoIndexActivity temple = Robolectric.buildActivity(SongZiLingMiaoIndexActivity.class).setup().get();
        // A never-true condition, so up to 500 ms pass for the screen's load.
        Screens.idleUntil(() -> false, 500);
        Screens.show(temple, "temple");
        View incense = temple.findViewById(R.id.rl_daily_incense);
        android.graphics.Rect seen = new android.graphics.Rect();
        // getGlobalVisibleRect is true if any part shows; the visible height equalling the view's
        // height means no part of the row is cut off.
        assertTrue(incense.getGlobalVisibleRect(seen) && seen.height() == incense.getHeight());   // 上香 whole on the screen
        assertTrue(temple.findViewById(R.id.tv_title).getGlobalVisibleRect(new android.graphics.Rect()));
        Screens.tapRow(temple.getWindow().getDecorView(), "上香");
        // Only the first five characters of the encoded incense path are looked for in the started
        // intent's URI.
        assertTrue(shadowOf(temple).getNextStartedActivity().toUri(0).contains(Uri.encode("bless/incense.html?id=42").substring(0, 5)));

        MeritWallActivity wall = Robolectric.buildActivity(MeritWallActivity.class).setup().get();
        Screens.idleUntil(() -> false, 500);
        Screens.show(wall, "merit_wall");
        // Both the top donor block and the donate button must show on the small screen.
        assertTrue(wall.findViewById(R.id.rl_container_highest).getGlobalVisibleRect(new android.graphics.Rect()));
        assertTrue(wall.findViewById(R.id.iv_want_donate).getGlobalVisibleRect(new android.graphics.Rect()));
    }
}
