/*
 * Checks how PeriodInfoManager forecasts periods and ovulation from the local database, and one
 * guard of the setup screens. Before each test, a new login resets the data and saves a regular
 * 28-day cycle whose last period began 10 days ago. start marks recorded period starts. periodOn
 * always calls updatePoMenses before asking for a day's period info, so records saved in between
 * are taken in.
 */
package com.evnotra.crazy.period;

import android.content.Intent;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.InitHuangTiActivity;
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
import org.robolectric.shadows.ShadowToast;

import standin.server.CrazyCycleEndpoints;
import standin.server.StandInServer;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the cycle tests rest on: the forecast follows the records over the settings. */
@RunWith(RobolectricTestRunner.class)
public class PeriodRulesTest {
    /**
     * JUnit makes a new instance for each test, so every offset within a test counts from the same
     * day.
     */
    private final DateTime today = DateUtil.getToday();
    private DbUtils db;
    private Store.Account account;

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @org.junit.After
    public void logout() throws Exception {
        CycleUser.logout();
    }

    @Before
    public void user() throws Exception {
        account = CycleUser.login();
        db = DbUtils.getInstance(RuntimeEnvironment.getApplication());
        db.resetData();
        db.saveInitPersonal(new InitPersonal(null, DateUtil.toTimestamp(today.minusDays(10)), true, 28, 30, 26, 5, 14, 0, ""));
    }

    private void start(int daysAgo) {
        // Status 1 marks the day as a recorded period start.
        Calendar c = db.getCalendar(DateUtil.toTimestamp(today.minusDays(daysAgo)));
        c.setStatus(1);
        db.saveCalendar(c);
    }

    private PeriodInfo periodOn(DateTime day) {
        CrazyApplication.getInstance().updatePoMenses();
        return PeriodInfoManager.getInstance().getPeriodInfo(DateUtil.toTimestamp(day));
    }

    @Test
    public void recordedCyclesOutweighTheSetCycle() {
        start(10);
        // With only the set cycle to go on, the period after the one 10 days ago starts 28 days
        // later, which is 18 days from today.
        assertTrue(periodOn(today.plusDays(20)).firstDate.isSameDayAs(today.plusDays(18)));
        // Starts 70, 40 and 10 days ago leave gaps of 30 and 30 days. Ten days ago plus 30 is 20
        // days from today, which replaces the 18 the set cycle gave.
        start(70);
        start(40);
        // two recorded 30-day cycles: the next period is due 30 days after the last start
        assertTrue(periodOn(today.plusDays(25)).firstDate.isSameDayAs(today.plusDays(20)));
    }

    @Test
    public void markedOvulationDayReplacesTheCountedOne() {
        start(10);
        PeriodInfo counted = periodOn(today);
        assertTrue(counted.isForecastOvulateDay);
        assertTrue(counted.getOvlDate().isSameDayAs(today.plusDays(4))); // 28 - 14 days after the start
        Calendar marked = db.getCalendar(DateUtil.toTimestamp(today.minusDays(2)));
        // Ovulate 1 records ovulation on the day 2 days ago. The forecast must then use that day
        // and stop flagging it as counted.
        marked.setOvulate(1);
        db.saveCalendar(marked);
        PeriodInfo recorded = periodOn(today);
        assertFalse(recorded.isForecastOvulateDay);
        assertTrue(recorded.getOvlDate().isSameDayAs(today.minusDays(2)));
    }

    @Test
    public void setupRefusesBleedingAndLutealDaysLongerThanTheCycle() throws Exception {
        InitPersonal personal = new InitPersonal(null);
        personal.setLaw(true);
        personal.setCycle(18);
        personal.setLastday(DateUtil.toTimestamp(today.minusDays(3)));
        InitHuangTiActivity luteal = Robolectric.buildActivity(InitHuangTiActivity.class,
                new Intent().putExtra("extra_data", personal)).setup().get();
        // doNextStep runs the step's check directly, with the screen's starting bleeding and
        // luteal days. Those days, added together, must exceed the 18-day cycle for the refusal
        // below.
        luteal.doNextStep(null);
        // The condition never holds, so this only lets pending work run for the full 500 before
        // the checks.
        Screens.idleUntil(() -> false, 500);
        assertEquals("您的月经来潮和黄体期天数之和，超过了平均月经周期。请确认填写是否正确", ShadowToast.getTextOfLatestToast());
        // A refusal starts no next screen and keeps no personal settings on the server.
        assertNull(shadowOf(luteal).getNextStartedActivity());
        assertNull(CrazyCycleEndpoints.kept(StandInServer.start(), account.uid).get("personal"));
    }
}
