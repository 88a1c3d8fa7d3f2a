/*
 * Drives the weight chart for a user set up with Cycle.periods(5): entering today's weight through
 * the chart's dialog, and setting a Monday weighing reminder. Both dialogs are DialogFragments
 * found by tag after the main looper has been idled, because a click only commits them.
 */
package com.evnotra.crazy.tools;

import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.activity.WeightChartActivity;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.utils.DateUtil;

import android.app.AlarmManager;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.view.View;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Today's weight from the weight chart, and the weekly weighing reminder. */
@RunWith(RobolectricTestRunner.class)
public class WeightTest {
    /**
     * Started once for the class; user() logs in against it before each test.
     */
    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = StandInServer.start();
    }

    @Before
    public void user() {
        Cycle.login(server);
        Cycle.periods(5);
    }

    /**
     * The fragment is attached only once the main looper runs; it is then looked up under its tag
     * and cast to DialogFragment.
     */
    private static View dialogView(WeightChartActivity chart, String tag) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((DialogFragment) chart.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    @Test
    public void weightEnteredTodayIsSavedAndShown() throws Exception {
        DbUtils db = DbUtils.getInstance(CrazyApplication.getInstance());
        // A weight three days back gives the chart an earlier point before today's.
        com.evnotra.crazy.db.Calendar before = db.getCalendar(DateUtil.toTimestamp(DateUtil.getToday()) - 3 * Cycle.DAY);
        before.setWeight(56);
        db.saveCalendar(before);
        WeightChartActivity chart = Robolectric.buildActivity(WeightChartActivity.class).setup().get();
        // The condition is never true, so this idles a fixed 1000 while the chart scrolls.
        com.evnotra.testing.Screens.idleUntil(() -> false, 1000); // the chart scrolls to today
        // The chart must take more than half the window height.
        assertTrue(chart.findViewById(R.id.hsv_chart).getHeight() > chart.getWindow().getDecorView().getHeight() / 2);   // the chart has the room
        chart.findViewById(R.id.tv_weight).performClick();
        View dialog = dialogView(chart, "weight");
        ((EditText) dialog.findViewById(R.id.et_temperature)).setText("55.5");
        com.evnotra.testing.Screens.find(dialog, "确定").performClick();
        int today = DateUtil.toTimestamp(DateUtil.getToday());
        // 55.5 is stored on today's calendar day, to within 0.01.
        assertEquals(55.5, db.getCalendar(today).getWeight(), 0.01);
        // The label updates after the save, so wait up to 2000 for it.
        assertTrue(com.evnotra.testing.Screens.idleUntil(
                () -> ((TextView) chart.findViewById(R.id.tv_weight)).getText().toString().startsWith("55.5"), 2000));
    }

    @Test
    public void reminderOnMondaysSetsTheAlarm() {
        WeightChartActivity chart = Robolectric.buildActivity(WeightChartActivity.class).setup().get();
        chart.findViewById(R.id.ctv_remind).performClick();
        View dialog = dialogView(chart, "weight_remind");
        com.evnotra.testing.Screens.find(dialog, "周一").performClick();   // the day by its word
        com.evnotra.testing.Screens.find(dialog, "确定").performClick();
        // Monday is kept as "2," in the saved day list.
        assertTrue(BaseFragmentActivity.spfUtil.getWeightRemindDays().contains("2,"));
        // No time was picked, so the label shows 20:00.
        assertEquals("20:00提醒", ((TextView) chart.findViewById(R.id.ctv_remind)).getText().toString());
        AlarmManager alarms = (AlarmManager) chart.getSystemService(Context.ALARM_SERVICE);
        // Confirming the reminder schedules an alarm.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
