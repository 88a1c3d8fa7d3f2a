/*
 * Walks the first-run setup screens in order, each reached through CycleUser.next from the one
 * before: cycle length, date of the last period, age, luteal days, then the finish screen. After
 * the last step, the test checks the local InitPersonal and the personal settings kept on the
 * server for the user. The finish screen must report today's stage and a chance above zero before
 * it leads to the main screen.
 */
package com.evnotra.crazy.period;

import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.InitAgeActivity;
import com.evnotra.crazy.activity.InitHuangTiActivity;
import com.evnotra.crazy.activity.InitPeriodActivity;
import com.evnotra.crazy.activity.InitSelectYueJinDate;
import com.evnotra.crazy.activity.InitialFinishActivity;
import com.evnotra.crazy.activity.MainActivity;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.InitPersonal;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.views.picker.DatePicker;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Map;

import standin.server.CrazyCycleEndpoints;
import standin.server.StandInServer;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The first-run cycle setup, from the cycle length to the finish screen's chance of today. */
@RunWith(RobolectricTestRunner.class)
public class InitSetupTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @org.junit.After
    public void logout() throws Exception {
        CycleUser.logout();
    }

    @Test
    public void setupSavesSettingsAndTheFinishShowsTodaysStage() throws Exception {
        Store.Account account = CycleUser.login();
        InitPeriodActivity period = Robolectric.buildActivity(InitPeriodActivity.class).setup().get();
        // One tap on the add button yields the 29-day cycle asserted below.
        period.findViewById(R.id.ibAdd).performClick();
        period.findViewById(R.id.btn_next).performClick();

        InitSelectYueJinDate date = CycleUser.next(period, InitSelectYueJinDate.class);
        // Ten days before today on the device calendar. The saved lastday must equal the same day
        // as DateUtil counts it, so both clocks must agree on today.
        Calendar tenDaysAgo = Calendar.getInstance();
        tenDaysAgo.add(Calendar.DAY_OF_MONTH, -10);
        ((DatePicker) date.findViewById(R.id.datepicker)).setCalendar(tenDaysAgo);
        date.findViewById(R.id.btn_next).performClick();

        InitAgeActivity age = CycleUser.next(date, InitAgeActivity.class);
        // The age screen is passed with the value it starts with.
        age.findViewById(R.id.btn_next).performClick();
        InitHuangTiActivity luteal = CycleUser.next(age, InitHuangTiActivity.class);
        luteal.findViewById(R.id.ibYueJinReduce).performClick();
        luteal.findViewById(R.id.btn_next).performClick();

        InitialFinishActivity finish = CycleUser.next(luteal, InitialFinishActivity.class);
        InitPersonal saved = DbUtils.getInstance(RuntimeEnvironment.getApplication()).getInitPersonal();
        assertTrue(saved.getLaw()); // a regular cycle, as the screen starts
        assertEquals(29, saved.getCycle());
        assertEquals(5, saved.getDays());
        assertEquals(DateUtil.toTimestamp(DateUtil.getToday().minusDays(10)), saved.getLastday());
        // The server keeps the values as strings: the cycle as "29", and lastday in the form
        // DateUtil.formatDate gives.
        Map<String, Object> sent = CrazyCycleEndpoints.kept(StandInServer.start(), account.uid).get("personal");
        assertEquals("29", sent.get("cycle"));
        assertEquals(DateUtil.formatDate(DateUtil.getToday().minusDays(10)), sent.get("lastday"));
        // day 11 of a 29-day cycle with 14 luteal days lies before ovulation (day 16)
        String stage = ((TextView) finish.findViewById(R.id.tvStage)).getText().toString();
        assertTrue(stage, stage.startsWith("今天处在"));
        // tvPrentRange must hold a whole number above zero, and parseInt throws if it holds
        // anything else.
        assertTrue(Integer.parseInt(((TextView) finish.findViewById(R.id.tvPrentRange)).getText().toString()) > 0);
        finish.findViewById(R.id.btn_next).performClick();
        CycleUser.next(finish, MainActivity.class);
    }
}
