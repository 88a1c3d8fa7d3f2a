/*
 * Checks that marking pregnancy on today's calendar row is stored locally, in PeriodInfoManager
 * and on the StandInServer, and that a later period entry ends it with a reason. The test logs in
 * and seeds a 40-day cycle whose period started 24 days ago. It then drives CalendarNewActivity
 * through the rows that row() builds. After the pregnancy is set it ticks the period box, which
 * opens the "CancelPregnant" dialog, and picks the first reason. reloads() counts the calendar's
 * reload broadcasts, which is how the test knows the server has answered and the calendar has
 * refreshed. The server is started once per class, and the user is logged out after each test.
 */
package com.evnotra.crazy.period;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.CalendarNewActivity;
import com.evnotra.crazy.adapter.CalendarRecordAdapter;
import com.evnotra.crazy.db.Calendar;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.InitPersonal;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.testing.Screens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.server.CrazyCycleEndpoints;
import standin.server.StandInServer;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pregnant marked on the calendar's day (before the forecast ovulation) counts from that day; the period coming
 * ends the pregnancy with a reason.
 */
@RunWith(RobolectricTestRunner.class)
public class PregnancyRecordTest {

    /**
     * Runs once for the class, so every test in it talks to the same StandInServer.
     */
    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    /**
     * Logging out after each test keeps the account and its local records from carrying over into
     * the next test.
     */
    @After
    public void logout() throws Exception {
        CycleUser.logout();
    }

    /**
     * Builds a fresh view for the position from the calendar's own adapter (convertView is null),
     * so clicks on it reach the adapter's listeners even when that row is not laid out on screen.
     */
    private static View row(CalendarNewActivity calendar, int position) {
        // The list carries headers or footers, so its adapter is a HeaderViewListAdapter, and the
        // CalendarRecordAdapter has to be unwrapped from it.
        ListView list = calendar.findViewById(R.id.lv);
        return ((CalendarRecordAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getView(position, null, list);
    }

    /**
     * Counts every reload broadcast the application has sent so far. The count only grows, so
     * callers compare it with an earlier snapshot.
     */
    private static long reloads() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> "com.evnotra.crazy.activity.CalendarNewActivity.ReloadData".equals(intent.getAction())).count();
    }

    @Test
    public void pregnancyMarkedTodayEndsWithTheReasonWhenThePeriodComes() throws Exception {
        Store.Account account = CycleUser.login();
        DbUtils db = DbUtils.getInstance(RuntimeEnvironment.getApplication());
        // Going 24 days back keeps today inside the cycle started on lastday.
        int lastday = DateUtil.toTimestamp(DateUtil.getToday().minusDays(24)); // 40-day cycles: ovulation is still to come
        db.saveInitPersonal(new InitPersonal(null, lastday, true, 40, 42, 38, 5, 14, 0, "1990-01-01"));
        // Marking lastday with status 1 makes it the saved period start, and updatePoMenses then
        // rebuilds the forecast from it. It must run after the save, before the calendar opens.
        Calendar start = db.getCalendar(lastday);
        start.setStatus(1);
        db.saveCalendar(start);
        CrazyApplication.getInstance().updatePoMenses();
        int today = DateUtil.toTimestamp(DateUtil.getToday());

        CalendarNewActivity calendar = Robolectric.buildActivity(CalendarNewActivity.class).setup().get();
        // The adapter may not be able to build row 2 until the calendar has loaded its data, so
        // the test waits for that first.
        Screens.idleUntil(() -> row(calendar, 2) != null, 5000);
        row(calendar, 2).findViewById(R.id.sw_pregnant).performClick();
        // The switch's save is asynchronous, so the test waits until the day in the database reads
        // pregnancy 1 before checking the manager.
        Screens.idleUntil(() -> db.getCalendar(today).getPregnancy() == 1, 5000);
        assertTrue(PeriodInfoManager.getInstance().isInPregnancy(today));
        // The same map is read again for preendmsg later without being fetched again, so the test
        // relies on day() returning the map the server keeps updating.
        Map<String, Object> kept = CrazyCycleEndpoints.day(StandInServer.start(), account.uid, DateUtil.formatDate(DateUtil.getToday()));
        // The expected value boxes to Double 1.0, so an Integer 1 in the map would not be equal to
        // it.
        assertEquals(1.0, kept.get("pregnancy"));

        // The condition is never true, so this simply idles for the full 3000 ms.
        Screens.idleUntil(() -> false, 3000); // the calendar reloads the day (a broadcast, then a worker thread)
        row(calendar, 0).findViewById(R.id.cb_yj).performClick(); // 月经来了, in the pregnancy
        Screens.idleUntil(() -> calendar.getSupportFragmentManager().findFragmentByTag("CancelPregnant") != null, 5000);
        // The dialog's content view is taken by its fragment tag, which the wait above has just
        // proved is present.
        View reasons = ((DialogFragment) calendar.getSupportFragmentManager().findFragmentByTag("CancelPregnant")).getView();
        assertEquals("怀孕期姨妈来了?", ((TextView) reasons.findViewById(R.id.tv_title)).getText().toString());
        // This snapshot is taken before the reason is chosen, so only reloads caused by ending the
        // pregnancy count in the wait below.
        long reloads = reloads();
        reasons.findViewById(R.id.tv_right).performClick(); // the first reason
        // Pregnancy 2 in the local record marks the pregnancy as ended.
        Screens.idleUntil(() -> db.getCalendar(today).getPregnancy() == 2, 5000);
        assertTrue(Screens.idleUntil(() -> reloads() > reloads, 5000)); // the server's answer is in and the calendar reloads

        // The first reason's text is stored as preendmsg both in the local day and in the server's
        // day map.
        assertEquals("已经生育", db.getCalendar(today).getPreendmsg());
        assertEquals("已经生育", kept.get("preendmsg"));
        // Tomorrow must fall outside the pregnancy, because it ended today.
        assertFalse(PeriodInfoManager.getInstance().isInPregnancy(DateUtil.toTimestamp(DateUtil.getToday().plusDays(1))));
        assertTrue(Screens.idleUntil(Screens::answered, 5000)); // ending it syncs several days
    }
}
