/*
 * Checks the fertility chance chart. chartOn sets up cycles so that today is a chosen day of the
 * cycle, then opens LuckPregnancyActivity. It waits for the chart's date line to show that day
 * before the tests read the chance, the advice and the next advised day. The last test finds the
 * chance card in the home feed and taps it with raw touch events rather than performClick.
 */
package com.evnotra.crazy.tools;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.LuckPregnancyActivity;
import com.evnotra.crazy.activity.MainActivity;
import com.evnotra.crazy.views.CalLuckPregnacyView;
import com.evnotra.testing.Screens;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fertility chance chart opens on today, with today's chance and sex advice; the home tab's chance card opens it. */
@RunWith(RobolectricTestRunner.class)
public class FertilityChanceTest {
    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = StandInServer.start();
    }

    @Before
    public void user() {
        Cycle.login(server);
    }

    private LuckPregnancyActivity chartOn(int cycleDay) throws Exception {
        // Counting the start as day 1, a period begun cycleDay - 1 days ago makes today day
        // cycleDay; chartOn(15) calls periods(14).
        Cycle.periods(cycleDay - 1);
        LuckPregnancyActivity chart = Robolectric.buildActivity(LuckPregnancyActivity.class).setup().get();
        TextView day = chart.findViewById(R.id.tv_menss_date);
        // The chart fills in after it opens, so the tests wait for its date line to name the
        // expected day before reading anything else.
        assertTrue(Screens.idleUntil(() -> day.getText().toString().startsWith("周期第" + cycleDay + "天"), 5000));
        return chart;
    }

    @Test
    public void onTheOvulationDayTodayIsAdvised() throws Exception {
        // On day 15, the chart must show a chance line and advise today.
        LuckPregnancyActivity chart = chartOn(15);
        assertTrue(((TextView) chart.findViewById(R.id.tv_pregn_rate)).getText().toString().startsWith("好孕率"));
        assertEquals("推荐今天同房", ((TextView) chart.findViewById(R.id.tv_have_sex)).getText().toString());
        TextView next = chart.findViewById(R.id.tv_sex_datetime); // 推荐下次同房时间: today's plan, not the cycle's first
        assertTrue(next.getText().toString(), Screens.idleUntil(() -> next.getText().toString().startsWith("今天"), 5000));
    }

    @Test
    public void duringThePeriodNothingIsAdvised() throws Exception {
        // On day 2, the advice line is hidden and the chance reads below one.
        LuckPregnancyActivity chart = chartOn(2);
        assertEquals(View.GONE, chart.findViewById(R.id.tv_have_sex).getVisibility());
        assertEquals("<1", ((TextView) chart.findViewById(R.id.tv_pregn_num)).getText().toString());
    }

    @Test
    public void homeChanceCardOpensTheChart() throws Exception {
        // A period 14 days back, the same cycle day 15 as the first test.
        Cycle.periods(14);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array lets the lambda keep what it finds; the loop keeps the last child
        // that is the card.
        View[] card = {null};
        assertTrue(Screens.idleUntil(() -> {
            ListView home = main.findViewById(R.id.lv_feed_flow);
            for (int i = 0; home != null && i < home.getChildCount(); i++) {
                card[0] = home.getChildAt(i) instanceof CalLuckPregnacyView ? home.getChildAt(i) : card[0];
            }
            // A height above 0 means the card has been laid out, so the point computed below lies
            // on it.
            return card[0] != null && card[0].getHeight() > 0;
        }, 5000));
        ListView home = main.findViewById(R.id.lv_feed_flow);
        // The centre in the list's coordinates; x takes half the card's width, so it assumes the
        // card starts at the list's left edge.
        float x = card[0].getWidth() / 2f, y = card[0].getTop() + card[0].getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point go to the list, so the list's own
        // item-tap handling decides what opens.
        home.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        home.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // peek leaves the intent in place for getNext; if nothing was started, the assertion
        // reports null instead of throwing.
        Screens.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 2000);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LuckPregnancyActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }
}
