/*
 * Drives the custom to-do screens end to end under Robolectric, against the StandInServer each
 * test class starts once. The first test seeds a cycle and adds a to-do through the list and edit
 * screens. It then finds the daily alarm the to-do scheduled, fires that alarm's intent at the
 * receiver, and checks both the notification and the list. The second test schedules a cycle-day
 * to-do directly and checks when it would first go off. Each test logs in through CycleUser, and
 * the @After logout resets the static settings and database handle for the next test.
 */
package com.evnotra.crazy.period;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.CustomAddToDoNew;
import com.evnotra.crazy.activity.CustomTodoActivity;
import com.evnotra.crazy.db.Calendar;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.InitPersonal;
import com.evnotra.crazy.db.Todo;
import com.evnotra.crazy.utils.DateUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A custom to-do is saved, listed and its daily alarm shows the reminder. */
@RunWith(RobolectricTestRunner.class)
public class CustomTodoTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @org.junit.After
    public void logout() throws Exception {
        CycleUser.logout();
    }

    @Test
    public void newDailyTodoIsListedAndItsAlarmReminds() throws Exception {
        CycleUser.login();
        Context app = RuntimeEnvironment.getApplication();
        DbUtils db = DbUtils.getInstance(app);
        int lastday = DateUtil.toTimestamp(DateUtil.getToday().minusDays(5));
        // The settings give a regular 28-day cycle whose last period began 5 days ago. That day is
        // then saved with status 1 as a recorded start, and updatePoMenses runs after the save so
        // the application works from that record.
        db.saveInitPersonal(new InitPersonal(null, lastday, true, 28, 30, 26, 5, 14, 0, "1990-01-01"));
        Calendar start = db.getCalendar(lastday);
        start.setStatus(1);
        db.saveCalendar(start);
        CrazyApplication.getInstance().updatePoMenses();

        CustomTodoActivity list = Robolectric.buildActivity(CustomTodoActivity.class).setup().get();
        list.findViewById(R.id.btn_add).performClick();
        // The add button starts the edit screen for a result. Its intent is taken from the list's
        // shadow and used to build the edit screen, as if the list had started it.
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        // etTitle and btnSave are private fields of the edit screen, read through field(). The
        // title typed here is the text later matched in the alarm extras and the notification.
        CustomAddToDoNew edit = Robolectric.buildActivity(CustomAddToDoNew.class, add).setup().get();
        ((EditText) field(edit, "etTitle")).setText("吃叶酸");
        ((android.view.View) field(edit, "btnSave")).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        Todo todo = db.getAllTodos().get(0);
        assertEquals("吃叶酸", todo.getTitle());
        Intent fired = null;
        // Every scheduled alarm is scanned, and one counts only if it repeats daily and its
        // intent's extras mention the title. The last match wins, and the match is on text
        // anywhere in Bundle.toString.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent sent = shadowOf(a.operation).getSavedIntent();
            if (a.interval == AlarmManager.INTERVAL_DAY && sent.getExtras() != null
                    && sent.getExtras().toString().contains("吃叶酸")) {
                fired = sent;
            }
        }
        assertNotNull("no daily alarm for the to-do", fired);
        // The receiver is called directly with the saved intent, as the alarm would deliver it.
        // The notification it posts must show the title as its content text.
        new com.evnotra.crazy.utils.AlarmHelper.AlarmReceiver().onReceive(app, fired);
        assertEquals("吃叶酸", shadowOf(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0)).getContentText().toString());

        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        Robolectric.buildActivity(CustomTodoActivity.class).setup();
        CustomTodoActivity shown = Robolectric.buildActivity(CustomTodoActivity.class).setup().get();
        ListView rows = shown.findViewById(com.evnotra.crazy.R.id.mListView);
        assertEquals(8, rows.getAdapter().getCount()); // today and the 7 days after it
    }

    @Test
    public void cycleDayTodoPastItsTimeTodayRemindsOnItsNextCycleDay() throws Exception {
        CycleUser.login();
        Context app = RuntimeEnvironment.getApplication();
        // today is cycle day 5, whose 00:00 has passed; cycle day 7 is the day after tomorrow
        Todo todo = new Todo(4711L, "mensDay", "5,7", "测排卵试纸", "00:00", 1, 0, 0, 0, 0, null);
        // The date passed is 4 days before today, so counting it as cycle day 1 makes today day 5.
        // With today's 00:00 gone, the next listed day, 7, falls two days from today.
        com.evnotra.crazy.utils.AlarmHelper.setAlarm(app, DateUtil.getToday().minusDays(4), todo);
        Long at = null;
        // Here the alarm is found by the title in its extras alone, with no interval check. Its
        // trigger time must equal that day's start as DateUtil.toMillis gives it.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent sent = shadowOf(a.operation).getSavedIntent();
            if (sent.getExtras() != null && sent.getExtras().toString().contains("测排卵试纸")) {
                at = a.triggerAtTime;
            }
        }
        assertEquals(Long.valueOf(DateUtil.toMillis(DateUtil.getToday().plusDays(2))), at);
    }

    /**
     * getDeclaredField looks only at the object's own class, so a field declared in a superclass
     * throws NoSuchFieldException.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
