/*
 * Drives the pregnancy setup screen and the due-date editor. commit opens
 * ExpectedBirthDateActivity as if coming from login, picks a last-period date some days back,
 * selects the 末次月经 row and commits. The server's records for the account show whether the switch
 * was sent. PeriodInfoManager shows whether the program now counts a day as pregnant. Each test
 * starts from 28-day cycles whose latest period began 60 days ago, so committing 60 days back
 * matches that history.
 */
package com.evnotra.crazy.tools;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.RadioButton;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.DailyPushActivity;
import com.evnotra.crazy.activity.ExpectedBirthDateActivity;
import com.evnotra.crazy.activity.MainActivity;
import com.evnotra.crazy.activity.ModifyBirthDateActivity;
import com.evnotra.crazy.activity.MyDataActivity;
import com.evnotra.crazy.activity.PersonActivity;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.views.picker.DatePicker;
import com.evnotra.testing.Screens;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Map;

import standin.server.CrazyPersonEndpoints;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Switching to pregnant with the last period's date; the due date follows from it, and she can move it. */
@RunWith(RobolectricTestRunner.class)
public class DueDateTest {
    private static StandInServer server;
    /**
     * Becomes non-empty once a commit has reached the server; the tests wait on that.
     */
    private Map<String, java.util.List<Map<String, Object>>> days;

    @BeforeClass
    public static void server() {
        server = StandInServer.start();
    }

    @Before
    public void user() {
        // Fetched with the new account's uid, so only this test's records are seen.
        days = CrazyPersonEndpoints.records(server, Cycle.login(server).uid);
        Cycle.periods(60);
    }

    private ExpectedBirthDateActivity commit(int lastPeriodDaysAgo) {
        ExpectedBirthDateActivity page = Robolectric.buildActivity(ExpectedBirthDateActivity.class,
                new Intent().putExtra("isFromLogin", true)).setup().get();
        // Today minus lastPeriodDaysAgo days, in the device's calendar.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -lastPeriodDaysAgo);
        ((DatePicker) page.findViewById(R.id.date_pick_pregnant)).setCalendar(day);
        // The 末次月经 row is tapped before committing, so that row is the one selected when the date
        // is sent.
        Screens.tapRow(page.getWindow().getDecorView(), "末次月经");
        page.findViewById(R.id.btn_commit).performClick();
        return page;
    }

    @Test
    public void lastPeriodSixtyDaysAgoMakesHerPregnant() throws Exception {
        ExpectedBirthDateActivity page = commit(60);
        assertTrue(Screens.idleUntil(() -> days.size() > 0, 5000));
        Intent main = null;
        // Polls up to 20 times at 100 ms each, since the main screen is started only after the
        // server answers.
        for (int i = 0; i < 20 && main == null; i++) {
            Screens.idleUntil(() -> false, 100);
            main = shadowOf(page).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(PeriodInfoManager.getInstance().isInPregnancy(DateUtil.toTimestamp(DateUtil.getToday())));

        // she moves the due date 21 days later: the pregnancy runs until then, and counts from 279 days before it
        // from the personal centre's 预产期 row to its own 预产期 row
        SPUtil.getDefault().setConfig(HttpClient.getInstance(CrazyApplication.getInstance()).doGet(ApiUrls.CONFIG, null)); // as the launcher saves it
        // Stores the server's config as the launcher does and clears the cached copy, so
        // PersonActivity builds its rows, including 预产期, from that config.
        CrazyApplication.getInstance().clearCrazyConfig();
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        ((View) Screens.find(person.getWindow().getDecorView(), "预产期").getParent()).performClick();
        Intent edit = shadowOf(person).getNextStartedActivity();
        assertEquals(ModifyBirthDateActivity.class.getName(), edit.getComponent().getClassName());
        ModifyBirthDateActivity modify = Robolectric.buildActivity(ModifyBirthDateActivity.class, edit).setup().get();
        ((View) Screens.find(modify.getWindow().getDecorView(), "预产期").getParent()).performClick();
        Screens.idleUntil(() -> false, 200);
        // The picker is a dialog fragment found by its tag once the 200 ms idle has let it attach.
        DialogFragment picker = (DialogFragment) modify.getSupportFragmentManager().findFragmentByTag("DialogDatePickerFragment");
        Calendar due = Calendar.getInstance();
        // A new due date 240 days from today, 21 days later than the one the 60-day-old period
        // gave.
        due.add(Calendar.DAY_OF_MONTH, 240);
        ((DatePicker) picker.getView().findViewById(R.id.my_datepicker)).setCalendar(due);
        Screens.tapRow(picker.getView(), "确定");
        // Today plus 235 days is still before the new due date, so it falls inside the pregnancy.
        assertTrue(PeriodInfoManager.getInstance().isInPregnancy(DateUtil.toTimestamp(DateUtil.getToday()) + 235 * 86400));
        // Counting from 279 days before a due date 240 days ahead puts the start 39 days ago, and
        // 39 days is 5 weeks and 4 days.
        assertEquals("孕5周4天", PeriodInfoManager.getInstance().getPeriodText(DateUtil.toTimestamp(DateUtil.getToday())));
    }

    @Test
    public void theDueDateScreenReadsHerLatestPeriodAsHerLastOne() throws Exception {
        commit(60); // her periods began 116, 88 and 60 days ago
        assertTrue(Screens.idleUntil(() -> days.size() > 0, 5000));
        // Built without an intent, so it reads the saved period data itself.
        ModifyBirthDateActivity modify = Robolectric.buildActivity(ModifyBirthDateActivity.class).setup().get();
        Screens.layout(modify.getWindow().getDecorView());
        // The expected label is the date 60 days back in DateUtil's format, followed by (末次月经).
        String last = DateUtil.formatDate(DateUtil.getToday().minusDays(60));
        assertTrue(Screens.texts(modify).toString(), Screens.texts(modify).contains(last + "(末次月经)"));
    }

    @Test
    public void herDailyPicksOpenOnPregnancyOnceHerAccountIsReadBack() throws Exception {
        commit(60);
        assertTrue(Screens.idleUntil(() -> days.size() > 0, 5000));
        // Only building the screen matters here; the stored pregnancy status it updates is then
        // polled for.
        Robolectric.buildActivity(MyDataActivity.class).setup(); // 我的资料 reads her account back
        assertTrue(Screens.idleUntil(() -> SPUtil.getDefault().getPregnancy() == SPUtil.STATUS_PREGNANCY, 5000));
        DailyPushActivity picks = Robolectric.buildActivity(DailyPushActivity.class).setup().get();
        assertTrue(((RadioButton) picks.findViewById(R.id.rb_right)).isChecked()); // 怀孕
    }

    @Test
    public void aLastPeriodUnderFiveDaysAgoIsRefused() throws Exception {
        // Three days back is refused: after half a second, nothing has reached the server and the
        // page is still open.
        ExpectedBirthDateActivity page = commit(3);
        Screens.idleUntil(() -> false, 500);
        assertTrue(days.isEmpty());
        assertFalse(page.isFinishing());
    }
}
