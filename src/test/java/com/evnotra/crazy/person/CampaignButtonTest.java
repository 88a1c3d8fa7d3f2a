/*
 * Checks that MainActivity turns the server's campaign and home entries into buttons that open
 * CommonActivity with the matching page URL. Each test edits a structure held by the
 * StandInServer, the campaign map or the home entries list. A finally block clears it so other
 * tests see no campaign or entry. Before tapping, each test drains the activities the main screen
 * started on its own, so the next started activity can only come from the tap.
 */
package com.evnotra.crazy.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.CommonActivity;
import com.evnotra.crazy.activity.MainActivity;
import com.evnotra.testing.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import standin.server.CrazyPersonEndpoints;
import standin.server.RecordsEndpoints;
import standin.server.StandInServer;

/** The server's campaign shows its button on the home tab, which opens the campaign page; the home's entries open theirs. */
@RunWith(RobolectricTestRunner.class)
public class CampaignButtonTest {
    @org.junit.Rule
    public final com.evnotra.crazy.FreshPreferences preferences = new com.evnotra.crazy.FreshPreferences();

    /**
     * Shared by both tests, so their changes to the server's campaign and entries must be undone
     * in finally.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    @Test
    public void campaignButtonOpensItsPage() throws Exception {
        // The campaign map is filled in place, so the server serves these values to the app.
        Map<String, Object> campaign = CrazyPersonEndpoints.campaign(server);
        campaign.put("icon", server.url() + "/files/0");
        campaign.put("url", server.url() + "/m/huodong.html");
        campaign.put("show", 1);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            View button = main.findViewById(R.id.ib_huodong);
            Screens.idleUntil(() -> button.getVisibility() == View.VISIBLE, 5000);
            // Each call removes one started intent from the queue, so the empty loop runs until
            // the queue is empty.
            while (shadowOf(main).getNextStartedActivity() != null) {
                // what the main screen opened by itself
            }
            button.performClick();
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(CommonActivity.class.getName(), page.getComponent().getClassName());
            // The page URL is searched for in the string form of all extras, so the test does not
            // depend on the extra's key.
            assertTrue(String.valueOf(page.getExtras()).contains(server.url() + "/m/huodong.html"));
        } finally {
            campaign.clear();
        }
    }

    @Test
    public void homeEntryOpensByItsWord() throws Exception {
        Map<String, Object> entry = new HashMap<>();
        entry.put("title", "百宝箱");
        entry.put("pic", server.url() + "/files/0");
        entry.put("link", server.url() + "/m/baibaoxiang.html");
        // An entry with a title, picture and link is added to the server's home list before the
        // main screen loads it.
        RecordsEndpoints.homeEntries(server).add(entry);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            View decor = main.getWindow().getDecorView();
            // find may return null until the entries arrive, so both the lookup and isShown are
            // checked.
            Screens.idleUntil(() -> Screens.find(decor, "百宝箱") != null && Screens.find(decor, "百宝箱").isShown(), 5000);
            while (shadowOf(main).getNextStartedActivity() != null) {
                // what the main screen opened by itself
            }
            // The entry is tapped by its title text.
            Screens.tapRow(decor, "百宝箱");
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(CommonActivity.class.getName(), page.getComponent().getClassName());
            assertTrue(String.valueOf(page.getExtras()).contains(server.url() + "/m/baibaoxiang.html"));
        } finally {
            RecordsEndpoints.homeEntries(server).clear();
        }
    }
}
