package com.evnotra.crazy.settings;

import android.view.View;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.FreshPreferences;
import com.evnotra.crazy.activity.MainActivity;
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.server.StandInServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check at start: the main screen offers the version an editor put in the config. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateOfferTest {

    @Rule
    public final FreshPreferences preferences = new FreshPreferences();

    @Test
    public void mainScreenOffersTheUpdate() throws Exception {
        // With this action declared unbindable, Robolectric makes bindService for it return false
        // instead of binding.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.evnotra.bury.server.BzAIDLService");
        StandInServer server = StandInServer.start();
        SPUtil.getDefault().setAccessToken(server.store.login(server.store.newAccount()));
        Map<String, Object> update = new LinkedHashMap<>();
        update.put("show2", 1);
        update.put("wenan", "新版本来了");
        update.put("url_a", server.url() + "/files/0");
        server.store.crazyConfig.put("mjupdate", update);
        try {
            SPUtil.getDefault().setConfig(HttpClient.getInstance(RuntimeEnvironment.getApplication()).doGet(ApiUrls.CONFIG, null)); // as the launcher saves it
        } finally {
            // The entry is gone from the server before the main screen runs, so the dialog can
            // only come from the config saved in preferences above.
            server.store.crazyConfig.remove("mjupdate"); // offered to this start only
        }
        // Without clearing, the application could keep using a config it loaded earlier instead of
        // the one just saved.
        CrazyApplication.getInstance().clearCrazyConfig();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The result of idleUntil is asserted, so a dialog that never appears within 5000 ms fails
        // here rather than with a NullPointerException below.
        assertTrue(Screens.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("UpdateDialog") != null, 5000));
        ArrayList<View> message = new ArrayList<>();
        main.getSupportFragmentManager().findFragmentByTag("UpdateDialog").getView()
                .findViewsWithText(message, "新版本来了", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(message.isEmpty());
    }
}
