/*
 * Binds two accounts on the StandInServer through the wife's BindMateActivity, then unbinds them.
 * The wife's token is saved, so the app acts as her. The QR view's tag carries the encoded bind
 * page, and the husband opens it with his own token. A tap on the no-network view makes the screen
 * show the bound state with his name. Confirming the unbind dialog brings back the bind view and
 * empties both accounts' mate lists on the server.
 */
package com.evnotra.crazy.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BindMateActivity;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.testing.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

import standin.server.StandInServer;
import standin.server.Store;

/** The husband opens the wife's bind page; she sees him bound and can unbind him. */
@RunWith(RobolectricTestRunner.class)
public class BindMateTest {
    /**
     * FreshPreferences is a per-test rule, so the saved token starts empty in each test.
     */
    @org.junit.Rule
    public final com.evnotra.crazy.FreshPreferences preferences = new com.evnotra.crazy.FreshPreferences();

    /**
     * Shared by all tests of the class and set once in startServer.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    @Test
    public void husbandBindsThroughTheWifesPageAndSheUnbindsHim() throws Exception {
        Store.Account wife = server.store.newAccount();
        wife.username = "wife";
        Store.Account husband = server.store.newAccount();
        husband.username = "husband";
        // The wife's token is saved, so every request the screen makes is made as her.
        new SPUtil(RuntimeEnvironment.getApplication()).setAccessToken(server.store.login(wife));

        BindMateActivity screen = Robolectric.buildActivity(BindMateActivity.class).setup().get();
        View qr = screen.findViewById(R.id.iv_qcode);
        // The tag is set only once the QR code is ready, so the test waits for it before reading
        // it.
        Screens.idleUntil(() -> qr.getTag() != null, 5000);
        // the husband opens the page of the QR code, logged in as himself
        String page = URLDecoder.decode(qr.getTag().toString(), "UTF-8");
        // The token is appended with "&", so the decoded page address already has a query string.
        // A 200 response means the server accepted the husband's visit.
        HttpURLConnection open = (HttpURLConnection) new URL(page + "&access_token=" + server.store.login(husband)).openConnection();
        assertEquals(200, open.getResponseCode());

        // This tap is what makes the screen ask the server again, after which the unbind panel
        // should appear.
        screen.findViewById(R.id.ll_no_network).performClick();
        Screens.idleUntil(() -> screen.findViewById(R.id.ll_unbind).getVisibility() == View.VISIBLE, 5000);
        assertEquals("husband", ((TextView) screen.findViewById(R.id.tv_bind_name)).getText().toString());


        screen.findViewById(R.id.btn_unbind).performClick();
        Screens.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("unbindDialog") != null, 1000);
        // tv_right is the confirming button of the unbind dialog.
        screen.getSupportFragmentManager().findFragmentByTag("unbindDialog").getView().findViewById(R.id.tv_right).performClick();
        Screens.idleUntil(() -> screen.findViewById(R.id.sv_bind).getVisibility() == View.VISIBLE, 5000);
        // Both sides' mate lists must be empty on the server, not just on the screen.
        assertTrue(wife.mate.isEmpty() && husband.mate.isEmpty());
    }
}
