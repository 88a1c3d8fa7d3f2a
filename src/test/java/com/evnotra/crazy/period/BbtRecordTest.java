/*
 * Checks that basal body temperatures entered from the calendar or the batch-record screen are
 * stored in DbUtils and drawn on the BBT chart. Tests log in through CycleUser and seed the
 * personal setup and calendar in the local database. They call updatePoMenses so the app
 * recomputes its cycle from that data, then drive the dialog tagged TemperatureDialog and read
 * stored values back by day timestamp. lastPoint reads the chart view's private point array by
 * reflection, and enter types one value into the dialog and confirms it. The server is started
 * once for the class, and every test ends with a logout.
 */
package com.evnotra.crazy.period;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.CalendarNewActivity;
import com.evnotra.crazy.activity.NewHelpActivity;
import com.evnotra.crazy.activity.TemperatureChartActivity;
import com.evnotra.crazy.adapter.CalendarRecordAdapter;
import com.evnotra.crazy.db.Calendar;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.InitPersonal;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.testing.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A BBT entered on the calendar's day or in a batch is kept and shown on the BBT chart and its landscape view. */
@RunWith(RobolectricTestRunner.class)
public class BbtRecordTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @org.junit.After
    public void logout() throws Exception {
        // Ends each test's session; every test logs in on its own.
        CycleUser.logout();
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h470dp")
    public void temperatureEnteredOnTheCalendarShowsOnTheChart() throws Exception {
        // Sets up a period that began ten days ago; updatePoMenses then recomputes the cycle from
        // the saved setup.
        DbUtils db = periodBeganTenDaysAgo();
        CrazyApplication.getInstance().updatePoMenses();

        CalendarNewActivity calendar = Robolectric.buildActivity(CalendarNewActivity.class).setup().get();
        ListView list = calendar.findViewById(R.id.lv);
        CalendarRecordAdapter records = (CalendarRecordAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The first record row may not be built at once, so the test idles up to five seconds for
        // it.
        Screens.idleUntil(() -> records.getView(0, null, list) != null, 5000);
        // The add-temperature button on that row opens the TemperatureDialog fragment.
        records.getView(0, null, list).findViewById(R.id.tv_add_temp).performClick();
        Screens.idleUntil(() -> calendar.getSupportFragmentManager().findFragmentByTag("TemperatureDialog") != null, 2000);
        View dialog = ((DialogFragment) calendar.getSupportFragmentManager().findFragmentByTag("TemperatureDialog")).getView();
        ((EditText) dialog.findViewById(R.id.et_temperature)).setText("36.62");
        // Confirming saves 36.62 for today; the assert reads it back by today's timestamp with a
        // tolerance of 0.001.
        dialog.findViewById(R.id.tv_config).performClick();

        int today = DateUtil.toTimestamp(DateUtil.getToday());
        assertEquals(36.62, db.getTemperatureOfDay(today), 0.001);
        // visible() attaches the window so the chart is laid out. lastPoint fails on a chart with
        // no size, which the small-screen qualifier makes a real check.
        org.robolectric.android.controller.ActivityController<TemperatureChartActivity> chartScreen =
                Robolectric.buildActivity(TemperatureChartActivity.class).setup().visible();
        TemperatureChartActivity chart = chartScreen.get();
        assertEquals(36.62, lastPoint(chart), 0.001);
        chart.findViewById(R.id.ib_horizontal).performClick(); // landscape
        chartScreen.pause(); // covered by the landscape view (resumed, its sync receiver would answer later tests' syncs)
        // The landscape chart opened from the button must show the same newest point.
        assertEquals(36.62, lastPoint(CycleUser.next(chart, com.evnotra.crazy.activity.BigTempChartActivity.class)), 0.001);
    }

    @Test
    public void batchRecordSavesOneDayAndGoesOnToTheNext() throws Exception {
        CycleUser.login();
        DbUtils db = DbUtils.getInstance(RuntimeEnvironment.getApplication());
        hirondelle.date4j.DateTime yesterday = DateUtil.getToday().minusDays(1);
        // The batch screen opens on yesterday, passed as a YYYY-MM-DD string in the date extra.
        com.evnotra.crazy.activity.TemperatureBatchRecordActivity batch = Robolectric.buildActivity(
                com.evnotra.crazy.activity.TemperatureBatchRecordActivity.class,
                new android.content.Intent().putExtra("date", yesterday.format("YYYY-MM-DD"))).setup().get();
        enter(batch, "36.4"); // 保存，下一天
        // The first confirm saves yesterday and moves on to the next day. The test waits for
        // yesterday's save before typing today's value, so the second value does not land on
        // yesterday.
        Screens.idleUntil(() -> db.getTemperatureOfDay(DateUtil.toTimestamp(yesterday)) > 0, 2000);
        enter(batch, "36.7"); // today: 保存

        assertEquals(36.4, db.getTemperatureOfDay(DateUtil.toTimestamp(yesterday)), 0.001);
        assertEquals(36.7, db.getTemperatureOfDay(DateUtil.toTimestamp(DateUtil.getToday())), 0.001);
        android.widget.ListView days = batch.findViewById(R.id.mListView);
        // At least two whole rows of the day list must fit on screen.
        assertTrue(Screens.wholeRows(days, 0) >= 2);
    }

    @Test
    public void batchRecordInFahrenheitOpensTheDayWithItsFahrenheitValue() throws Exception {
        CycleUser.login();
        // Switches the app to Fahrenheit before the screen opens, while the stored value stays in
        // Celsius.
        com.evnotra.crazy.activity.BaseFragmentActivity.spfUtil.setDegreesCelsius(false);
        hirondelle.date4j.DateTime yesterday = DateUtil.getToday().minusDays(1);
        DbUtils.getInstance(RuntimeEnvironment.getApplication()).saveTemperature(DateUtil.toTimestamp(yesterday), 36.5);
        com.evnotra.crazy.activity.TemperatureBatchRecordActivity batch = Robolectric.buildActivity(
                com.evnotra.crazy.activity.TemperatureBatchRecordActivity.class,
                new android.content.Intent().putExtra("date", yesterday.format("YYYY-MM-DD"))).setup().get();
        Screens.idleUntil(() -> batch.getSupportFragmentManager().findFragmentByTag("TemperatureDialog") != null, 2000);
        View dialog = ((DialogFragment) batch.getSupportFragmentManager().findFragmentByTag("TemperatureDialog")).getView();
        // 36.5 °C gives 36.5 × 9 / 5 + 32 = 97.7 °F, which the dialog shows for yesterday.
        assertEquals("97.7", ((EditText) dialog.findViewById(R.id.et_temperature)).getText().toString());
    }

    /** The chart's help button opens the BBT help; its second tab holds the smart-threshold switch. */
    @Test
    public void helpOpensFromTheChart() throws Exception {
        CycleUser.login();
        // Seeds the same setup as periodBeganTenDaysAgo, without marking the calendar day, before
        // the chart opens.
        DbUtils.getInstance(RuntimeEnvironment.getApplication()).saveInitPersonal(new InitPersonal(null,
                DateUtil.toTimestamp(DateUtil.getToday().minusDays(10)), true, 28, 30, 26, 5, 14, 0, "1990-01-01"));
        CrazyApplication.getInstance().updatePoMenses();
        TemperatureChartActivity chart = Robolectric.buildActivity(TemperatureChartActivity.class).setup().get();
        // The title's right button opens NewHelpActivity; the assert message lists every text
        // found on it.
        chart.findViewById(R.id.btn_title_right).performClick();
        NewHelpActivity help = CycleUser.next(chart, NewHelpActivity.class);
        assertTrue(Screens.texts(help).toString(), Screens.texts(help).containsAll(Arrays.asList("原理技巧", "诊断依据", "体温")));
    }

    /** The chart's analysis tip comes a second after it opens; a chart left before then shows none. */
    @Test
    public void chartLeftBeforeItsTipShowsNone() throws Exception {
        DbUtils db = periodBeganTenDaysAgo();
        for (int i = 6; i >= 0; i--) { // a rise today above the six days before: 建议12小时内同房
            // Six earlier days at 36.31 and today at 36.61 make a rise of 0.30.
            db.saveTemperature(DateUtil.toTimestamp(DateUtil.getToday().minusDays(i)), i == 0 ? 36.61 : 36.31);
        }
        CrazyApplication.getInstance().updatePoMenses();
        org.robolectric.android.controller.ActivityController<TemperatureChartActivity> chartScreen =
                Robolectric.buildActivity(TemperatureChartActivity.class).setup();
        // Finishing and destroying the chart right after setup happens inside the one-second delay
        // before the tip.
        chartScreen.get().finish();
        chartScreen.pause().stop().destroy();
        // The condition never holds, so this only runs the looper for the full 1.5 seconds, past
        // the moment the tip was due.
        Screens.idleUntil(() -> false, 1500);
        // The application must have shown no popup window after the chart left.
        org.junit.Assert.assertNull(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /** She logs in; her period began ten days ago. */
    private static DbUtils periodBeganTenDaysAgo() throws Exception {
        CycleUser.login();
        DbUtils db = DbUtils.getInstance(RuntimeEnvironment.getApplication());
        // Day timestamps come from DateUtil.toTimestamp, the same key the tests use to read
        // temperatures back.
        int lastday = DateUtil.toTimestamp(DateUtil.getToday().minusDays(10));
        db.saveInitPersonal(new InitPersonal(null, lastday, true, 28, 30, 26, 5, 14, 0, "1990-01-01"));
        Calendar start = db.getCalendar(lastday);
        // Marks that day's calendar entry with status 1 and stores it.
        start.setStatus(1);
        db.saveCalendar(start);
        return db;
    }

    /** The newest temperature the screen's BBT chart shows, the chart with room on the screen. */
    private static double lastPoint(android.app.Activity screen) throws Exception {
        // Idles half a second so the chart can lay out and fill its points before they are read.
        Screens.idleUntil(() -> true, 500);
        java.lang.reflect.Field points = com.evnotra.crazy.views.bbtchart.BBTChartView.class.getDeclaredField("indicateableDataArray");
        points.setAccessible(true);
        View chart = screen.findViewById(R.id.bbt_chartview);
        assertTrue("the chart has no room", chart.getWidth() > 0 && chart.getHeight() > 0);
        // SparseArray keeps entries sorted by key, so the loop ends on the entry with the highest
        // key. With no points, the result is 0.
        android.util.SparseArray<?> shown = (android.util.SparseArray<?>) points.get(chart);
        double last = 0;
        for (int i = 0; i < shown.size(); i++) {
            last = ((com.evnotra.crazy.views.bbtchart.BBTPoint) shown.valueAt(i)).y;
        }
        return last;
    }

    private static void enter(android.support.v4.app.FragmentActivity screen, String value) throws Exception {
        // The dialog shows up asynchronously, so each entry waits up to two seconds for it.
        Screens.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("TemperatureDialog") != null, 2000);
        View dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("TemperatureDialog")).getView();
        ((EditText) dialog.findViewById(R.id.et_temperature)).setText(value);
        dialog.findViewById(R.id.tv_config).performClick();
        // Idles 300 ms after confirming, so the save and the move to the next day finish before
        // the next entry.
        Screens.idleUntil(() -> true, 300);
    }
}
