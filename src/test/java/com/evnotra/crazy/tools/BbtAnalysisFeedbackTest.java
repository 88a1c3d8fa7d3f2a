package com.evnotra.crazy.tools;

import android.content.Intent;
import android.widget.RadioGroup;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.AccurateActivity;
import com.evnotra.crazy.activity.TemperatureAnalyser;
import com.evnotra.testing.Screens;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import standin.server.CrazyToolsEndpoints;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The BBT analysis of a period and the "accurate or not" feedback on it. */
@RunWith(RobolectricTestRunner.class)
public class BbtAnalysisFeedbackTest {
    private static StandInServer server;
    /**
     * kept is the server's own list, so its size can be compared before and after a submit.
     */
    private List<Map<String, String>> kept;

    @BeforeClass
    public static void server() {
        server = StandInServer.start();
    }

    @Before
    public void user() {
        Cycle.login(server);
        kept = CrazyToolsEndpoints.data(server).accurateFeedback;
    }

    @Test
    public void analysedPeriodIsRatedAndTheRatingKept() throws Exception {
        // start is the value the submitted feedback must carry as start_time.
        int start = Cycle.periods(10);
        TemperatureAnalyser analyser = Robolectric.buildActivity(TemperatureAnalyser.class, new Intent()).setup().get();
        // once analysed, the chart keeps the screen between the period button and the result
        assertTrue(Screens.idleUntil(() -> analyser.findViewById(R.id.rl_result).isShown()
                && analyser.findViewById(R.id.hsv_chart).getHeight() > 200, 3000));
        Screens.find(analyser.getWindow().getDecorView(), "准不准?").performClick();
        Intent rate = shadowOf(analyser).getNextStartedActivity();
        assertEquals(AccurateActivity.class.getName(), rate.getComponent().getClassName());

        AccurateActivity accurate = Robolectric.buildActivity(AccurateActivity.class, rate).setup().get();
        ((RadioGroup) accurate.findViewById(R.id.rg_choice)).check(R.id.rb_no);
        // The size is taken before submitting so the wait below can see a new entry arrive.
        int before = kept.size();
        accurate.findViewById(R.id.btn_title_right).performClick();
        assertTrue(Screens.idleUntil(() -> kept.size() > before, 5000));
        Map<String, String> feedback = kept.get(kept.size() - 1);
        // Choosing rb_no must send types 0.
        assertEquals("0", feedback.get("types"));
        assertEquals(String.valueOf(start), feedback.get("start_time"));
        // The end time is parsed from the string the server kept and must lie after the start.
        assertTrue(Integer.parseInt(feedback.get("end_time")) > start);
    }

    @Test
    public void nothingIsSentBeforeAnAnswerIsPicked() throws Exception {
        AccurateActivity accurate = Robolectric.buildActivity(AccurateActivity.class, new Intent()).setup().get();
        int before = kept.size();
        accurate.findViewById(R.id.btn_title_right).performClick();
        // Nothing should happen, so there is no condition to wait for; this idles a fixed 500 ms
        // before checking that the list did not grow.
        Screens.idleUntil(() -> false, 500);
        assertEquals(before, kept.size());
    }
}
