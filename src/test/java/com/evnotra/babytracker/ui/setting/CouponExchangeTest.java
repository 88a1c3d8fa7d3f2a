/*
 * Registers a coupon code and its page address on the server's editorial endpoints. It then goes
 * from the Mine tab to settings and the coupon screen, enters the code and taps exchange. The test
 * passes when the coupon screen starts an activity whose url extra is exactly the registered page,
 * so the screen must pass on the address the server maps the code to.
 */
package com.evnotra.babytracker.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.babytracker.ui.main.view.MainActivity;
import com.evnotra.testing.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;
import standin.server.TrackerEditorialEndpoints;

/** Mine tab, settings, exchange a coupon code; the coupon's page opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class CouponExchangeTest {

    @After
    public void logOut() {
        TrackerUser.logOut();
    }

    @Test
    public void couponCodeOpensItsPage() throws Exception {
        StandInServer server = StandInServer.start();
        // Built from server.url(), so the expected value is the address this run's server gives.
        String page = server.url() + "/m/coupon/index.html?id=9";
        // SPRING9 is the code typed on screen below, and it maps to the page built above.
        TrackerEditorialEndpoints.of(server).coupons.put("SPRING9", page);
        TrackerUser.logIn("13800000179");
        Activity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", MainActivity.TAB_MINE))
                .setup().get();
        Screens.idleUntil(() -> false, 2000);
        main.findViewById(R.id.tv_setting).performClick();
        Activity settings = TrackerUser.next(main);
        Screens.tapRow(settings.getWindow().getDecorView(), "优惠券兑换");   // the row she sees
        Activity coupon = TrackerUser.next(settings);

        ((EditText) coupon.findViewById(R.id.et_coupon)).setText("SPRING9");
        coupon.findViewById(R.id.tv_exchange).performClick();
        // The result of this wait is not asserted. If nothing starts, getNextStartedActivity below
        // returns null and the test fails there. peek leaves the intent queued for that call.
        Screens.idleUntil(() -> shadowOf(coupon).peekNextStartedActivity() != null, 10000);
        assertEquals(page, shadowOf(coupon).getNextStartedActivity().getStringExtra("url"));
    }
}
