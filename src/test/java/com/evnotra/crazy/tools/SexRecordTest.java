package com.evnotra.crazy.tools;

import android.content.Intent;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.RecodeActivityNew;
import com.evnotra.crazy.activity.RecordSexActivityNew;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.Sex;
import com.evnotra.crazy.utils.DateUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 22: a sex record from the record page, typed by the sex plan (suggested day or not). */
@RunWith(RobolectricTestRunner.class)
public class SexRecordTest {
    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = StandInServer.start();
    }

    @Before
    public void user() {
        Cycle.login(server);
    }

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
        Cycle.periods(2);
        RecodeActivityNew page = Robolectric.buildActivity(RecodeActivityNew.class).setup().get();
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
        assertEquals(2, record(intent).getType());
    }
}
