package com.evnotra.crazy.tools;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.CommonActivity;
import com.evnotra.crazy.activity.ShareHandlerActivity;
import com.evnotra.crazy.db.Calendar;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.prenatalchart.PrenatalChartData;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.testing.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.server.CrazyRecordsEndpoints;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The prenatal check chart from its fkzr:// link; a check's doctor's advice is kept for the pregnancy. */
@RunWith(RobolectricTestRunner.class)
public class PrenatalChartTest {
    /**
     * Started once for the class; both tests log in against it through
     * pregnantThirtyDaysAfterHerPeriod.
     */
    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = StandInServer.start();
    }

    /** She logs in with periods and is recorded pregnant 30 days after the latest one began. */
    private static DbUtils pregnantThirtyDaysAfterHerPeriod() throws Exception {
        Cycle.login(server);
        DbUtils db = DbUtils.getInstance(CrazyApplication.getInstance());
        // periods(60) returns the start that the pregnancy day is counted from.
        int start = Cycle.periods(60);
        // The calendar day 30 Cycle.DAY steps after that start gets the pregnancy flag.
        Calendar pregnant = db.getCalendar(start + 30 * Cycle.DAY);
        pregnant.setPregnancy(1);
        db.saveCalendar(pregnant);
        // Recomputes from the saved calendar, so it must come after saveCalendar for the chart to
        // see the pregnancy.
        CrazyApplication.getInstance().updatePoMenses();
        return db;
    }

    /** Opens the prenatal chart through its fkzr link, as a push or share does. */
    private static CommonActivity openChart() throws Exception {
        // The JSON is Uri-encoded so its braces and quotes survive inside the fkzr link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("fkzr://" + Uri.encode("{\"type\":\"prenatalChart\"}")));
        ShareHandlerActivity handler = Robolectric.buildActivity(ShareHandlerActivity.class, link).setup().get();
        // The handler only starts the chart; the chart is built from that started intent.
        CommonActivity chart = Robolectric.buildActivity(CommonActivity.class, shadowOf(handler).getNextStartedActivity()).setup().get();
        // The adapter is set once the data loads; the wait gives up after 5000 either way.
        Screens.idleUntil(() -> ((ListView) chart.findViewById(R.id.lv)).getAdapter() != null, 5000);
        return chart;
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h470dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void adviceEnteredOnACheckIsKept() throws Exception {
        DbUtils db = pregnantThirtyDaysAfterHerPeriod();
        // The service is tied to the first chart entry by its gcid.
        int first = PrenatalChartData.getCharts().get(0).getGcid();
        Map<String, Object> service = new LinkedHashMap<>();
        service.put("check_id", first);
        service.put("a_icon", server.url() + "/files/icon.png");
        service.put("a_url", server.url() + "/page");
        synchronized (server.store) {
            CrazyRecordsEndpoints.data(server).prenatalServices.add(service);
        }

        CommonActivity chart = openChart();
        assertTrue(((TextView) chart.findViewById(R.id.tv_tip)).getText().toString().startsWith("距离下次产检还有"));
        ListView checks = chart.findViewById(R.id.lv);
        Screens.show(chart, "prenatal_checks");
        // The list must take more than half the window height and show more than one row.
        assertTrue(checks.getHeight() > chart.getWindow().getDecorView().getHeight() / 2 && checks.getChildCount() > 1);   // the list has the room
        assertTrue(Screens.wholeRows(checks, 0) >= 2);
        // Clicks the first check, the one the service was seeded for.
        checks.performItemClick(null, 0, 0);
        CommonActivity detail = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(chart).getNextStartedActivityForResult().intent).setup().get();
        // Waits for service slot b to be hidden; slot a, filled from the seeded service, must then
        // be visible.
        Screens.idleUntil(() -> detail.findViewById(R.id.iv_service_b).getVisibility() == View.GONE, 5000);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_service_a).getVisibility());
        ((View) Screens.find(detail.getWindow().getDecorView(), "医嘱").getParent()).performClick();   // its 录入 row
        // The advice editor is opened for a result from the row holding the 医嘱 label.
        CommonActivity advice = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) advice.findViewById(R.id.et_record)).setText("多喝水");
        Screens.butterKnifeTakesClicks();
        // The title's right action saves the typed advice.
        advice.findViewById(R.id.tv_right).performClick();

        // The advice is looked up by the first check's orderby and the current pregnancy stage.
        assertEquals("多喝水", db.queryPrenatal(PrenatalChartData.getCharts().get(0).getOrderby(), PeriodInfoManager.getInstance().getPregnancyStage()).getSuggest());
    }

    @Test
    public void theNextCheckDrawnInARecycledRowShowsNoOldStatus() throws Exception {
        DbUtils db = pregnantThirtyDaysAfterHerPeriod();
        CommonActivity chart = openChart();
        ListView checks = chart.findViewById(R.id.lv);
        int next = 0;
        // Builds fresh rows until it reaches the one with the next-check marker shown.
        while (checks.getAdapter().getView(next, null, checks).findViewById(R.id.tv_next).getVisibility() != View.VISIBLE) {
            next++;
        }
        // A fresh row for the check after the next one shows the not-yet-due status.
        View row = checks.getAdapter().getView(next + 1, null, checks);
        assertEquals("未到", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        checks.getAdapter().getView(next, row, checks); // she scrolls back: the row is reused for the next check
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_next).getVisibility());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
    }
}
