/*
 * Saves sex records through RecordSexActivityNew and reads them back from the database for the day
 * in the intent's "time" extra. record() picks a posture and a place, saves, and requires exactly
 * one record that day, so each test makes only one. The tests differ in how the page is reached
 * and in where today falls in the cycle set by Cycle.periods, which decides the stored type. The
 * last test also checks, on a small screen, that the far options can be reached and that the
 * record page's add button starts a new record.
 */
package com.evnotra.crazy.tools;

import android.content.Intent;
import android.view.View;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.RecodeActivityNew;
import com.evnotra.crazy.activity.RecordSexActivityNew;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.Sex;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.testing.Screens;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A sex record from the record page, typed by the sex plan (suggested day or not). */
@RunWith(RobolectricTestRunner.class)
public class SexRecordTest {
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
    }

    /**
     * Each clicked id maps to a stored value one lower: sexItem4 is saved as posture 3 and
     * sexPlaceItem2 as place 1, as the tests below assert.
     */
    private Sex record(Intent intent) {
        RecordSexActivityNew record = Robolectric.buildActivity(RecordSexActivityNew.class, intent).setup().get();
        record.findViewById(R.id.sexItem4).performClick();
        record.findViewById(R.id.sexPlaceItem2).performClick();
        record.findViewById(R.id.btn_title_right).performClick();
        List<Sex> sexes = DbUtils.getInstance(CrazyApplication.getInstance())
                .getSexRecordsOfDay(intent.getIntExtra("time", 0));
        assertEquals(1, sexes.size());
        return sexes.get(0);
    }

    @Test
    public void sexRecordedFromTheRecordPageIsSaved() {
        // With periods(2), today is inside the period, so the record gets type 1.
        Cycle.periods(2);
        RecodeActivityNew page = Robolectric.buildActivity(RecodeActivityNew.class).setup().get();
        // The add button only records the start; its intent, carrying the time, is handed to
        // record().
        page.findViewById(R.id.btn_add).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(RecordSexActivityNew.class.getName(), intent.getComponent().getClassName());
        Sex sex = record(intent);
        assertEquals(3, sex.getPost());
        assertEquals(1, sex.getPlace());
        assertEquals(1, sex.getType()); // in the period: no suggested day
    }

    @Test
    public void sexOnTheFertileDaysCountsForThePlan() {
        Cycle.periods(14); // today is about the ovulation day of a 28-day cycle
        Intent intent = new Intent().putExtra("time", DateUtil.toTimestamp(DateUtil.getToday()));
        // Type 2 marks a record on a suggested day.
        assertEquals(2, record(intent).getType());
    }

    /**
     * A view counts as shown when it has a size and its bottom, at[1] plus its height, is within
     * the root view; its top and horizontal place are not checked.
     */
    private static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.getWidth() > 0 && view.getHeight() > 0 && at[1] + view.getHeight() <= view.getRootView().getHeight();
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void postureAndPlaceAreTappedBySightAndTheNextRecordCanBeAdded() throws Exception {
        Cycle.periods(2);
        Intent intent = new Intent().putExtra("time", DateUtil.toTimestamp(DateUtil.getToday()));
        RecordSexActivityNew record = Robolectric.buildActivity(RecordSexActivityNew.class, intent).setup().get();
        Screens.show(record, "sex_record");
        View posture = record.findViewById(R.id.sexItem12);
        View place = record.findViewById(R.id.sexPlaceItem13);
        // At w320dp-h470dp, the last posture and place options must still be in view before they
        // are clicked.
        assertTrue(onScreen(posture) && onScreen(place));
        posture.performClick();
        place.performClick();
        // The save is found by its label, as a user would find it.
        Screens.find(record.getWindow().getDecorView(), "保存").performClick();
        // The only record that day is the one just saved.
        Sex sex = DbUtils.getInstance(CrazyApplication.getInstance()).getSexRecordsOfDay(intent.getIntExtra("time", 0)).get(0);
        // sexItem12 is saved as 11 and sexPlaceItem13 as 12.
        assertEquals(11, sex.getPost());
        assertEquals(12, sex.getPlace());

        RecodeActivityNew page = Robolectric.buildActivity(RecodeActivityNew.class).setup().get();
        final View decor = page.getWindow().getDecorView();
        // The add button shows only after the page loads, so wait until it is found and has
        // height.
        assertTrue(Screens.idleUntil(() -> Screens.find(decor, "添加") != null && Screens.find(decor, "添加").getHeight() > 0, 5000));
        Screens.show(page, "sex_record_page");
        Screens.find(decor, "添加").performClick();
        assertEquals(RecordSexActivityNew.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
