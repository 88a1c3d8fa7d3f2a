package com.evnotra.crazy.tools;

import android.view.View;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.LuckPregnancyActivity;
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

/** Job 23: the fertility chance chart opens on today, with today's chance and sex advice. */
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
        Cycle.periods(cycleDay - 1);
        LuckPregnancyActivity chart = Robolectric.buildActivity(LuckPregnancyActivity.class).setup().get();
        TextView day = chart.findViewById(R.id.tv_menss_date);
        assertTrue(Screens.idleUntil(() -> day.getText().toString().startsWith("周期第" + cycleDay + "天"), 5000));
        return chart;
    }

    @Test
    public void onTheOvulationDayTodayIsAdvised() throws Exception {
        LuckPregnancyActivity chart = chartOn(15);
        assertTrue(((TextView) chart.findViewById(R.id.tv_pregn_rate)).getText().toString().startsWith("好孕率"));
        assertEquals("推荐今天同房", ((TextView) chart.findViewById(R.id.tv_have_sex)).getText().toString());
    }

    @Test
    public void duringThePeriodNothingIsAdvised() throws Exception {
        LuckPregnancyActivity chart = chartOn(2);
        assertEquals(View.GONE, chart.findViewById(R.id.tv_have_sex).getVisibility());
        assertEquals("<1", ((TextView) chart.findViewById(R.id.tv_pregn_num)).getText().toString());
    }
}
