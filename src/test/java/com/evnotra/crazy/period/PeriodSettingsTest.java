/*
 * Tests the period history, the calendar tab and the settings screen against one setup. Before
 * each test the user logs in, and both the local database and the server's kept personal settings
 * get a regular 28-day cycle starting 30 days ago. period then records that period in the
 * calendar. Changes made through the screens are checked on both sides, and the forecast from
 * PeriodInfoManager must follow the new settings.
 */
package com.evnotra.crazy.period;

import android.support.v4.app.DialogFragment;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.ModifyInitSettingActivity;
import com.evnotra.crazy.activity.PeriodListActivity;
import com.evnotra.crazy.activity.PeriodManagerNewActivity;
import com.evnotra.crazy.db.Calendar;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.InitPersonal;
import com.evnotra.crazy.entity.PeriodInfo;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.testing.Screens;

import hirondelle.date4j.DateTime;

import org.junit.Before;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Deleting a period from the history; changing the initial settings; the prediction follows. */
@RunWith(RobolectricTestRunner.class)
public class PeriodSettingsTest {
    private final DateTime today = DateUtil.getToday();
    private Store.Account account;
    private DbUtils db;
    private int lastday;

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @org.junit.After
    public void logout() throws Exception {
        CycleUser.logout();
    }

    /** A recorded period 30 days ago (5 days long) of a 28-day cycle set up on the server and here. */
    @Before
    public void user() throws Exception {
        account = CycleUser.login();
        db = DbUtils.getInstance(RuntimeEnvironment.getApplication());
        db.resetData();
        lastday = DateUtil.toTimestamp(today.minusDays(30));
        db.saveInitPersonal(new InitPersonal(null, lastday, true, 28, 30, 26, 5, 14, 0, "1990-01-01"));
        // A new account may have no personal group, so an empty map is put into the kept data
        // first. The same map is then filled in place.
        Map<String, Object> personal = CrazyCycleEndpoints.kept(StandInServer.start(), account.uid).get("personal");
        if (personal == null) {
            personal = new java.util.LinkedHashMap<>();
            CrazyCycleEndpoints.kept(StandInServer.start(), account.uid).put("personal", personal);
        }
        // Every value goes in as a string, the form the tests later compare against.
        personal.put("lastday", DateUtil.formatDate(today.minusDays(30)));
        personal.put("law", "1");
        personal.put("cycle", "28");
        personal.put("days", "5");
        personal.put("luteal_phase", "14");
        period(30);
    }

    private void period(int ago) {
        // Status 1 on the start day and 2 on the day five later mark one period. For example,
        // period(30) runs from 30 to 25 days ago.
        Calendar start = db.getCalendar(DateUtil.toTimestamp(today.minusDays(ago)));
        start.setStatus(1);
        db.saveCalendar(start);
        Calendar end = db.getCalendar(DateUtil.toTimestamp(today.minusDays(ago - 5)));
        end.setStatus(2);
        db.saveCalendar(end);
        // updatePoMenses runs after each period, so PeriodInfoManager's list includes it.
        CrazyApplication.getInstance().updatePoMenses();
    }

    @Test
    public void periodDeletedFromTheHistoryIsClearedHereAndOnTheServer() throws Exception {
        // A second, older period 60 days ago makes the newest row the one from 30 days ago, and
        // leaves one period after the delete.
        period(60);
        // The count before the delete, which must drop by exactly one.
        int periods = PeriodInfoManager.getInstance().getPeriodInfoList().size();
        PeriodManagerNewActivity manager = Robolectric.buildActivity(PeriodManagerNewActivity.class).setup().get();
        manager.findViewById(R.id.btn_go_list).performClick();
        // The list is started for a result, and its intent is taken from the manager's shadow to
        // build the screen.
        PeriodListActivity list = Robolectric.buildActivity(PeriodListActivity.class,
                shadowOf(manager).getNextStartedActivityForResult().intent).setup().get();
        ListView rows = list.findViewById(R.id.lv_period);
        // Row 0's view is built through the adapter and its right-hand button is clicked. This
        // opens the confirm dialog found below by the tag DEL_dialog.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_right).performClick(); // 删除: the newest
        Screens.idleUntil(() -> true, 300);
        DialogFragment dialog = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("DEL_dialog");
        // Confirms the delete through the dialog's own right-hand button.
        dialog.getDialog().findViewById(R.id.tv_right).performClick();
        int start = DateUtil.toTimestamp(today.minusDays(30));
        // The start day's status is polled for up to 5000 until it drops back to 0, before the
        // checks run.
        Screens.idleUntil(() -> db.getCalendar(start).getStatus() == 0, 5000);

        assertEquals(0, db.getCalendar(start).getStatus());
        // The server day's status must equal the Double 0.0, and an Integer 0 would not be equal
        // to it.
        assertEquals(0.0, CrazyCycleEndpoints.day(StandInServer.start(), account.uid, DateUtil.formatDate(today.minusDays(30))).get("status"));
        assertEquals(periods - 1, PeriodInfoManager.getInstance().getPeriodInfoList().size());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h470dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void calendarTabShowsTheDaysAWeekARow() throws Exception {
        period(60);
        PeriodManagerNewActivity manager = Robolectric.buildActivity(PeriodManagerNewActivity.class).setup().get();
        // Opens the calendar tab by finding the view that shows its caption.
        Screens.find(manager.getWindow().getDecorView(), "日历").performClick();
        android.widget.GridView days = manager.findViewById(R.id.peroidManageView1);
        // More than seven children means at least part of a second week is laid out.
        assertTrue(Screens.idleUntil(() -> days.getChildCount() > 7, 5000));
        Screens.show(manager, "period_manager_calendar");
        // Children 0 to 6 share a top and child 7 starts lower, which means the grid has seven
        // columns.
        assertEquals(days.getChildAt(0).getTop(), days.getChildAt(6).getTop());   // a week in one row
        assertTrue(days.getChildAt(7).getTop() > days.getChildAt(0).getTop());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h470dp")
    public void longerCycleSetInTheSettingsMovesTheForecast() throws Exception {
        ModifyInitSettingActivity settings = Robolectric.buildActivity(ModifyInitSettingActivity.class).setup().get();
        TextView cycle = settings.findViewById(R.id.tv_looper_days);
        // The test waits for the screen to show the saved 28 before changing it.
        Screens.idleUntil(() -> "28".equals(cycle.getText().toString()), 5000);
        // a regular cycle: its length stands, with its caption, on a small screen too
        assertTrue(cycle.getGlobalVisibleRect(new android.graphics.Rect()));
        assertTrue(Screens.find((android.view.View) cycle.getParent(), "月经周期") != null);
        // Only the cycle changes, and the next assertions check that lastday comes through the
        // save unchanged.
        cycle.setText("32");
        settings.findViewById(R.id.btn_title_right).performClick();
        Screens.idleUntil(settings::isFinishing, 5000);

        InitPersonal saved = db.getInitPersonal();
        assertEquals(32, saved.getCycle());
        assertEquals(lastday, saved.getLastday());
        assertEquals("32", CrazyCycleEndpoints.kept(StandInServer.start(), account.uid).get("personal").get("cycle"));
        // no period recorded since the one 30 days ago: the next is forecast 32 days after it
        // (with 28 days it would be late, and the cycle ran on to today)
        PeriodInfo next = PeriodInfoManager.getInstance().getPeriodInfo(DateUtil.toTimestamp(today.plusDays(5)));
        // Thirty days ago plus 32 is 2 days from today. With 5-day periods, a day five days from
        // today falls in the period that starts then, so its firstDate must be today plus 2.
        assertTrue(String.valueOf(next.firstDate), next.firstDate.isSameDayAs(today.plusDays(2)));
    }
}
