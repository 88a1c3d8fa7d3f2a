/*
 * Checks PeriodManager's day status, cycle day and period-end answers against two recorded states.
 * setUp opens the database for uid 63 and gives the user phase 2, 5 bleeding days and a 28-day
 * cycle. It then records a period start ten days ago and an end five days ago. Last, it calls
 * getMenses(true) so the marks are built before any assertion runs; logOut afterwards clears the
 * user.
 */
package com.evnotra.babytracker.ui.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.db.State;
import com.evnotra.babytracker.db.User;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.utils.PeriodManager;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import org.junit.Before;
import com.evnotra.babytracker.ui.TrackerUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The calendar's period marks come from the recorded states through the Lua script. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class PeriodManagerTest {

    /**
     * Turns an offset in days from today into that day's start in seconds, the same form that
     * State's date_day is saved in.
     */
    private static int day(int offset) {
        return DateUtils2.dayStartOf(DateUtils2.today().plusDays(offset));
    }

    private static void record(int offset, int status) {
        State state = new State();
        state.setDate_day(day(offset));
        state.setStatus(status);
        RecordRepository.saveSyncData(state);
    }

    @Before
    public void setUp() {
        PreferenceStore.setUid("63");
        RecordRepository.getInstance(TrackerApplication.getInstance());
        User user = RecordRepository.getOrCreateUser();
        user.setPhase(2);
        user.setBlood_days(5);
        user.setCycle_days(28);
        RecordRepository.saveSyncData(user);
        record(-10, 1);   // period start
        record(-5, 2);    // bleeding over
        PeriodManager.getInstance().getMenses(true);
    }

    @After
    public void logOut() {
        TrackerUser.logOut();
    }

    @Test
    public void recordedPeriodGivesStartAndBleedingDays() {
        PeriodManager manager = PeriodManager.getInstance();
        assertEquals(2, manager.getDayStatus(day(-10)));
        // Day -10 is cycle day 1, so day -8, two days later, must be cycle day 3.
        assertEquals(3, manager.getCycleDay(day(-8)));
        // the calendar offers "period end" inside the bleeding and on the recorded end day
        assertTrue(manager.isPeriodEnd(day(-8)));
        assertTrue(manager.isPeriodEnd(day(-5)));
        // Three days ahead lies after the recorded end and outside the bleeding, so no period end
        // is offered there.
        assertFalse(manager.isPeriodEnd(day(3)));
    }
}
