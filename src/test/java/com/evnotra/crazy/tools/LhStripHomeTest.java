/*
 * Exercises OvulationMainActivity, the LH strip home, against one StandInServer shared by the
 * class. Before each test it logs in a new user whose period began 12 days back, stores the CONFIG
 * reply as the launcher keeps it, and pauses Choreographer frames. Frames are unpaused again after
 * each test. homeWithStripsOf writes one strip per LH value given, builds the home and returns the
 * popup that appears within 1500 ms, or null. Other tests reach the help screen, read the list's
 * rows, drive a refresh through the activity's handler, and finish a home before its reminder is
 * due.
 */
package com.evnotra.crazy.tools;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.activity.OvulationMainActivity;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.Ovulation;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.testing.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The LH strip home shows this cycle's newest strips and reminds to test every 4 hours once it has a strong positive. */
@RunWith(RobolectricTestRunner.class)
public class LhStripHomeTest {
    private static StandInServer server;
    /**
     * Set by homeWithStripsOf, so a test may only read it after calling that method.
     */
    private OvulationMainActivity home;

    @BeforeClass
    public static void server() {
        server = StandInServer.start();
    }

    @After
    public void frames() {
        // ShadowChoreographer's pause is static, so it is undone here to keep it from leaking into
        // later tests in the same run.
        ShadowChoreographer.setPaused(false);
    }

    @Before
    public void user() {
        ShadowChoreographer.setPaused(true);   // the home animates for ever: frames only as the clock moves
        Cycle.login(server);
        // The 第12天 check of the newest strips test relies on this 12.
        Cycle.periods(12);
        // the config the launcher keeps from CONFIG
        BaseFragmentActivity.spfUtil.setConfig(HttpClient.getInstance(CrazyApplication.getInstance()).doGet(ApiUrls.CONFIG, null));
    }

    /**
     * Strips fall on consecutive days, the last one yesterday, each at 09:00.
     */
    private PopupWindow homeWithStripsOf(int... lh) throws Exception {
        DbUtils db = DbUtils.getInstance(CrazyApplication.getInstance());
        int today = DateUtil.toTimestamp(DateUtil.getToday());
        // Strip i of n is stored at today minus (n − i) days plus 9 hours; for (30, 160) that is
        // 30 two days ago and 160 yesterday.
        for (int i = 0; i < lh.length; i++) {
            // The LH reading is the ninth constructor argument; the other numbers are 0 and the
            // strings are empty.
            db.updateOvulation(new Ovulation(null, today - (lh.length - i) * Cycle.DAY + 9 * 3600, 0, 0, 0, 0, 0, 0, lh[i], "", "", "", 0));
        }
        home = Robolectric.buildActivity(OvulationMainActivity.class).setup().get();
        // The reminder is not shown at once, so the looper is run for up to 1500 ms; if no popup
        // appears, null is returned.
        Screens.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 1500);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void aStrongPositiveBringsTheFourHourReminder() throws Exception {
        // A reading of 160 yesterday counts as strong positive, which brings the four-hour
        // reminder.
        PopupWindow tip = homeWithStripsOf(30, 160);
        assertEquals("进入强阳期间，建议每４个小时测一次", ((TextView) tip.getContentView()).getText().toString());
    }

    @Test
    public void weakStripsBringNoReminder() throws Exception {
        // With 30 and then 60, no popup appears within the wait, so the method returns null.
        assertNull(homeWithStripsOf(30, 60));
    }

    @Test
    public void itsHelpOpensOnTheSkills() throws Exception {
        homeWithStripsOf(30);
        // The title's right button opens the help screen, whose intent builds
        // OvulationHelpActivity.
        home.findViewById(com.evnotra.crazy.R.id.btn_title_right).performClick();   // 新手TIPS
        android.app.Activity help = Robolectric.buildActivity(com.evnotra.crazy.activity.OvulationHelpActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(Screens.texts(help).contains("第一步：将试纸放在白色背景上，光线充足"));
    }

    @Test
    @Config(qualifiers = "h600dp")
    public void theHomeShowsTheNewestStripsOfThisCycle() throws Exception {
        // Touch mode is set before the home is built, so the home is created already in it.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);   // her finger is on the screen
        homeWithStripsOf(20, 30, 60, 90, 120);
        // With five strips, up to 5000 ms are allowed for the newest one, 120, to be drawn.
        Screens.idleUntil(() -> Screens.texts(home).contains("120"), 5000);
        List<String> shown = Screens.texts(home);
        assertTrue(shown.toString(), shown.contains("第12天") && shown.contains("120"));
    }

    /** A refresh of the home reads the strips on its own thread but changes the rows the list shows on the main one. */
    @Test
    public void aRefreshChangesTheRowsOnlyOnTheMainThread() throws Exception {
        homeWithStripsOf(30, 60);
        // The adapter is held so that its row count can be compared before and after the refresh.
        android.widget.ListAdapter rows = ((com.evnotra.crazy.views.OvulationPullDownView) home.findViewById(com.evnotra.crazy.R.id.list)).getListView().getAdapter();
        int shown = rows.getCount();
        // A third strip, today at 08:00 with 90, is added behind the open home's back.
        DbUtils.getInstance(CrazyApplication.getInstance()).updateOvulation(new Ovulation(null,
                DateUtil.toTimestamp(DateUtil.getToday()) + 8 * 3600, 0, 0, 0, 0, 0, 0, 90, "", "", "", 0));
        // dispatchMessage runs the refresh on the test thread right away, as if the handler had
        // received it.
        home.ovHandler.dispatchMessage(home.ovHandler.obtainMessage(OvulationMainActivity.MSG_REFRESH_ALL_DATA));
        // The main looper is not run during this sleep, so any row change posted to the main
        // thread must still be waiting.
        Thread.sleep(1500);   // the strips are read while the main thread draws the list
        // The count is still the old one, so the adapter was not changed from the reading thread.
        assertEquals(shown, rows.getCount());
        // Once the main looper runs, the posted change lands, and there is exactly one row more.
        assertTrue(Screens.idleUntil(() -> rows.getCount() == shown + 1, 3000));
    }

    /** The strong-positive reminder comes a second after the strips are read; a home left before then shows none. */
    @Test
    public void aHomeLeftBeforeItsReminderShowsNone() throws Exception {
        // A single reading of 160 yesterday at 09:00 is strong positive, so the home would
        // schedule its reminder.
        DbUtils.getInstance(CrazyApplication.getInstance()).updateOvulation(new Ovulation(null,
                DateUtil.toTimestamp(DateUtil.getToday()) - Cycle.DAY + 9 * 3600, 0, 0, 0, 0, 0, 0, 160, "", "", "", 0));
        org.robolectric.android.controller.ActivityController<OvulationMainActivity> screen = Robolectric.buildActivity(OvulationMainActivity.class).setup();
        android.widget.ListView list = ((com.evnotra.crazy.views.OvulationPullDownView) screen.get().findViewById(com.evnotra.crazy.R.id.list)).getListView();
        // At most 300 rounds of 10 ms looper time plus a 20 ms sleep, until the adapter holds more
        // than its headers and footers.
        for (int i = 0; i < 300 && list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));   // till the strips are read
            Thread.sleep(20);
        }
        // finish is called and the controller is then taken through pause, stop and destroy before
        // the reminder's second has passed.
        screen.get().finish();
        screen.pause().stop().destroy();
        // The condition is never true, so the looper runs for the whole 1500 ms, past the moment
        // the reminder was due.
        Screens.idleUntil(() -> false, 1500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
