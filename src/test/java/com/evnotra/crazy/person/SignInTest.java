/*
 * Checks the daily check-in on SignInActivity against a StandInServer shared by the class. The
 * bean total starts at 0. One check-in raises it to 5 and records today's date on the server. A
 * second tap is refused by a toast with no new date. The details tab then opens
 * SignInDetailActivity. The app's analytics service is built and registered for binding before the
 * screen starts, and native graphics give real text sizes for the layout checks.
 */
package com.evnotra.crazy.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.widget.TextView;

import com.evnotra.bury.server.BzRemoteService;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.SignInActivity;
import com.evnotra.crazy.activity.SignInDetailActivity;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.testing.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import standin.server.CrazyPersonEndpoints;
import standin.server.StandInServer;
import standin.server.Store;

/** The daily check-in earns beans once a day. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @org.junit.Rule
    public final com.evnotra.crazy.FreshPreferences preferences = new com.evnotra.crazy.FreshPreferences();

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the texts' real heights: is 兑换 on the first screen
    public void checkInEarnsBeansAndASecondTapIsRefused() throws Exception {
        Store.Account account = server.store.newAccount();
        new SPUtil(RuntimeEnvironment.getApplication()).setAccessToken(server.store.login(account));
        // the app's analytics service, bound as Android binds it
        BzRemoteService analytics = Robolectric.buildService(BzRemoteService.class).create().get();
        // Registers the service's binder for its component, so a bind from the screen connects to
        // this instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BzRemoteService.class), analytics.onBind(null));
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class).setup().get();
        TextView beans = screen.findViewById(R.id.tv_totalkedou_count);
        // Waits for the server's total, 0 for a new account; not asserted, the checks that follow
        // fail if it never came.
        Screens.idleUntil(() -> "0".contentEquals(beans.getText()), 5000);
        // the week stands in one row, so 兑换 is on the first screen
        android.view.View exchange = Screens.find(screen.findViewById(R.id.lv_flash_deal), "兑换");
        int[] at = new int[2];
        exchange.getLocationInWindow(at);
        // The button's bottom in window coordinates, at[1] plus its height, must lie within the
        // decor view's height.
        assertTrue(at[1] + exchange.getHeight() <= screen.getWindow().getDecorView().getHeight());

        // the check-in button of the list's header, tapped by its word (the title says 签到 too)
        android.view.View checkIn = (android.view.View) Screens.find(screen.findViewById(R.id.lv_flash_deal), "签到").getParent();
        checkIn.performClick();
        // One check-in earns 5 beans, so the total goes from 0 to 5.
        Screens.idleUntil(() -> "5".contentEquals(beans.getText()), 5000);
        assertEquals("5", beans.getText().toString());
        // The last recorded day must be today by the JVM's clock.
        assertEquals(LocalDate.now(), CrazyPersonEndpoints.signDays(server, account.uid).last());

        checkIn.performClick();
        // The second tap shows the refusal toast, and the server still holds one day.
        assertEquals("今天已经签到，请明天再来", ShadowToast.getTextOfLatestToast());
        assertEquals(1, CrazyPersonEndpoints.signDays(server, account.uid).size());

        // her bean details: the details tab's page has the screen under her name
        screen.findViewById(R.id.tv_details).performClick();
        SignInDetailActivity detail = Robolectric.buildActivity(SignInDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // A height over 250 px shows the detail header has been laid out with its content; polled
        // for up to 1000 ms.
        assertTrue(Screens.idleUntil(() -> detail.findViewById(R.id.rl_detail).getHeight() > 250, 1000));
    }
}
