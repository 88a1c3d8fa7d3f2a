/*
 * Drives the cycle calendar screen for a user whose last period began 30 days ago. user() runs
 * before each test and rebuilds the database state. openCalendar() waits until the day-record list
 * can build a row, and record(), recordView() and field() reach the adapters and private fields
 * the assertions need. Tests record pain, temperature and a period start on a day, then check the
 * database, the pending sync records, the server's copy and the PeriodInfoManager prediction. The
 * last two tests check month paging and the layout.
 */
package com.evnotra.crazy.period;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.CalendarNewActivity;
import com.evnotra.crazy.adapter.CalendarGridAdapter;
import com.evnotra.crazy.adapter.CalendarRecordAdapter;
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

import java.lang.reflect.Field;
import java.util.Map;

import standin.server.CrazyCycleEndpoints;
import standin.server.StandInServer;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The cycle calendar, its day records, and a period start moving the prediction. */
@RunWith(RobolectricTestRunner.class)
public class CalendarRecordTest {
    private Store.Account account;
    private DbUtils db;
    /**
     * Set when the instance is made; JUnit makes one instance per test, so each test has its own
     * today.
     */
    private final DateTime today = DateUtil.getToday();

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @org.junit.After
    public void logout() throws Exception {
        CycleUser.logout();
    }

    /** Settings as the first-run setup saves them: a 28-day cycle whose last period began 30 days ago. */
    @Before
    public void user() throws Exception {
        account = CycleUser.login();
        db = DbUtils.getInstance(RuntimeEnvironment.getApplication());
        // resetData() clears what earlier tests saved before the settings are written again.
        db.resetData();
        int lastday = DateUtil.toTimestamp(today.minusDays(30));
        db.saveInitPersonal(new InitPersonal(null, lastday, true, 28, 30, 26, 5, 14, 0, "1990-01-01"));
        Calendar start = db.getCalendar(lastday);
        start.setStatus(1);
        // The start day gets status 1, the same status later expected of a period begun today.
        // updatePoMenses() then rebuilds the period data from it before any screen reads it.
        db.saveCalendar(start);
        CrazyApplication.getInstance().updatePoMenses();
    }

    private CalendarNewActivity openCalendar() throws Exception {
        CalendarNewActivity calendar = Robolectric.buildActivity(CalendarNewActivity.class).setup().get();
        // Waits until the record adapter has rows and can build row 0, which every test needs.
        Screens.idleUntil(() -> record(calendar).getCount() > 0 && recordView(calendar) != null, 5000);
        return calendar;
    }

    private static CalendarRecordAdapter record(CalendarNewActivity calendar) {
        ListView list = calendar.findViewById(R.id.lv);
        return (CalendarRecordAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static View recordView(CalendarNewActivity calendar) {
        ListView list = calendar.findViewById(R.id.lv);
        // A null convertView makes the adapter build a new view on each call, so each call shows
        // the adapter's current state rather than a view already on screen.
        return record(calendar).getView(0, null, list);
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass is not found and NoSuchFieldException is thrown.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void tappedDayTakesAPainRecordKeptForTheSync() throws Exception {
        CalendarNewActivity calendar = openCalendar();
        CalendarGridAdapter grid = (CalendarGridAdapter) field(calendar, "mCalendarGridAdapter");
        // Yesterday, unless today is the 1st, in which case today; this keeps the day inside the
        // month the calendar opens on.
        DateTime day = today.getDay() > 1 ? today.minusDays(1) : today;
        int index = -1;
        // Scans every grid cell for the day through its tag_date_time tag. A later match
        // overwrites an earlier one, and index stays -1 if none matches.
        for (int i = 0; i < grid.getCount(); i++) {
            grid.getItem(i);
            if (((DateTime) grid.getView(i, null, null).getTag(R.integer.tag_date_time)).isSameDayAs(day)) {
                index = i;
            }
        }
        grid.getView(index, null, null).performClick();
        Screens.idleUntil(() -> true, 200);

        // The medium pain box sets the day's dysmenorrhea to 2, which is awaited in the database.
        recordView(calendar).findViewById(R.id.cb_tongjing_medium).performClick();
        Screens.idleUntil(() -> db.getCalendar(DateUtil.toTimestamp(day)).getDysmenorrhea() == 2, 5000);

        assertEquals(2, db.getCalendar(DateUtil.toTimestamp(day)).getDysmenorrhea());
        // kept for the record sync, which sends the day records
        boolean pending = false;
        // The day must be among the pending calendars the sync will send.
        for (Calendar c : db.getPendingCalendars()) {
            pending |= c.getDate() == DateUtil.toTimestamp(day);
        }
        assertTrue(pending);
        assertTrue(((android.widget.CheckBox) recordView(calendar).findViewById(R.id.cb_tongjing_medium)).isChecked());
    }

    @Test
    public void temperatureAskedForOnADayWithNoReadingIsSavedByItsConfirm() throws Exception {
        CalendarNewActivity calendar = openCalendar();
        android.widget.TextView temp = recordView(calendar).findViewById(R.id.tv_add_temp);
        // The hint reads 添加体温 while the day has no reading.
        assertEquals("添加体温", temp.getHint().toString());
        temp.performClick();
        Screens.idleUntil(() -> true, 200);
        View dialog = null;
        // The last DialogFragment among the fragments is taken as the temperature dialog; dialog
        // stays null if none was added.
        for (android.support.v4.app.Fragment f : calendar.getSupportFragmentManager().getFragments()) {
            dialog = f instanceof android.support.v4.app.DialogFragment ? f.getView() : dialog;
        }
        ((android.widget.EditText) dialog.findViewById(R.id.et_temperature)).setText("36.5");
        // The confirm button is found by its text 确定.
        Screens.find(dialog, "确定").performClick();
        assertEquals(36.5, db.getTemperatureOfDay(DateUtil.toTimestamp(today)), 0.01);
    }

    @Test
    public void periodStartedTodayMovesThePrediction() throws Exception {
        PeriodInfo before = PeriodInfoManager.getInstance().getPeriodInfo(DateUtil.toTimestamp(today));
        assertTrue("a period begun 30 days ago in a 28-day cycle is late, still the current one",
                before.firstDate.isSameDayAs(today.minusDays(30)));

        CalendarNewActivity calendar = openCalendar();
        // cb_yj marks today as a period start, awaited as status 1 in the database.
        recordView(calendar).findViewById(R.id.cb_yj).performClick();
        Screens.idleUntil(() -> db.getCalendar(DateUtil.toTimestamp(today)).getStatus() == 1, 5000);

        assertEquals(1, db.getCalendar(DateUtil.toTimestamp(today)).getStatus());
        // The server's record for today must carry status 1 as well, and it comes back as the
        // double 1.0.
        assertEquals(1.0, CrazyCycleEndpoints.day(StandInServer.start(), account.uid, DateUtil.formatDate(today)).get("status"));
        PeriodInfo now = PeriodInfoManager.getInstance().getPeriodInfo(DateUtil.toTimestamp(today));
        // Today becomes the first day of the current period, so ovulation lands 30 − 14 = 16 days
        // after today.
        assertTrue(now.firstDate.isSameDayAs(today));
        // the recorded cycle of 30 days forecasts the next period 30 days on, ovulation 14 days before it
        assertTrue(String.valueOf(now.getOvlDate()), now.getOvlDate().isSameDayAs(today.plusDays(16)));
    }

    @Test
    public void swipeFromTheThirtyFirstOpensTheNextMonth() throws Exception {
        CalendarNewActivity calendar = openCalendar();
        // jumpDate is private, so it is called through reflection with January 31 of the current
        // year.
        java.lang.reflect.Method jump = CalendarNewActivity.class.getDeclaredMethod("jumpDate", DateTime.class);
        jump.setAccessible(true);
        jump.invoke(calendar, DateTime.forDateOnly(today.getYear(), 1, 31));
        Screens.idleUntil(() -> ((DateTime) field(calendar, "selectDate")).getMonth() == 1, 5000);

        android.support.v4.view.ViewPager pager = calendar.findViewById(R.id.months_infinite_pager);
        // Pages one month forward from January 31.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        // February has no 31st, so the selected day must be its last day: the 28th, or the 29th in
        // a leap year.
        DateTime endOfFebruary = DateTime.forDateOnly(today.getYear(), 2, 1).getEndOfMonth();
        // Waits until selectDate has left January before comparing it.
        Screens.idleUntil(() -> ((DateTime) field(calendar, "selectDate")).getMonth() != 1, 5000);
        assertTrue(String.valueOf(field(calendar, "selectDate")),
                ((DateTime) field(calendar, "selectDate")).isSameDayAs(endOfFebruary));
    }

    @Test
    public void monthFitsTheScreenWithTheDayBelowIt() throws Exception {
        CalendarNewActivity calendar = openCalendar();
        ListView list = calendar.findViewById(R.id.lv);
        View month = calendar.findViewById(R.id.months_infinite_pager);
        View dayLine = (View) field(calendar, "dateLine");
        assertTrue(month.getHeight() > 0);
        // The month pager and the dateLine view together may be no taller than the list; the
        // message shows the three heights.
        assertTrue(month.getHeight() + " + " + dayLine.getHeight() + " > " + list.getHeight(),
                month.getHeight() + dayLine.getHeight() <= list.getHeight());
    }
}
