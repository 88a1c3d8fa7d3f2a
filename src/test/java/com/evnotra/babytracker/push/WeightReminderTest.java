/*
 * Logs in a test user, saves a pregnancy Period and starts MainActivity on its mine tab, then
 * looks at Robolectric's scheduled alarms. The first test finds the weight alarm by its title
 * extra and checks that it repeats weekly. It then fires the alarm's PendingIntent and checks
 * notification 3000 and the Intent a tap starts. The second test switches the third fetal-movement
 * reminder on and off in FetalMovementNotifyActivity and counts the alarms that carry the
 * fetal-movement title.
 */
package com.evnotra.babytracker.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.babytracker.ui.WelcomeActivity;
import com.evnotra.babytracker.ui.fetalmovement.FetalMovementNotifyActivity;
import com.evnotra.babytracker.ui.main.view.MainActivity;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.server.StandInServer;

/** The app's start sets the weekly weight reminder of a mother in week 20; the alarm posts it and a tap opens its task. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class WeightReminderTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @After
    public void logOut() {
        TrackerUser.logOut();
    }

    @Test
    public void weightReminderScheduledAndShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TrackerUser.logIn("13800000081");
        Period period = new Period();
        period.setDate_ms(System.currentTimeMillis());
        // A due date 139 days ahead means 280 - 139 = 141 days into a 280-day pregnancy, which is
        // 20 weeks and 1 day.
        period.setPregnancy_due(DateUtils2.currentTimeSeconds() + 139 * 86400);   // week 20
        RecordRepository.getInstance(app).savePeriod(period);

        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("tab", MainActivity.TAB_MINE)).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm weight = null;
        // Alarms are told apart by the title in their saved Intent; if none matches, weight stays
        // null and the next line throws.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if ("称个体重吧".equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("title"))) {
                weight = alarm;
            }
        }
        assertEquals(7 * AlarmManager.INTERVAL_DAY, weight.getIntervalMs());

        weight.operation.send();
        // Idling the main looper runs what the send queued, so the notification is posted before
        // it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3000);
        assertEquals("称个体重吧", shown.extras.getString(Notification.EXTRA_TITLE));
        // a tap starts the app for the weight task
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(WelcomeActivity.class.getName(), tap.getComponent().getClassName());
        // The notification id and the task id carried in the tap Intent are the same 3000.
        assertEquals(3000, tap.getIntExtra(WelcomeActivity.EXTRA_TASK_ID, 0));
    }

    @Test
    public void thirdFetalMovementReminderStopsWhenSwitchedOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TrackerUser.logIn("13800000083");
        Period period = new Period();
        period.setDate_ms(System.currentTimeMillis());
        // 280 - 69 = 211 days, which is 30 weeks and 1 day.
        period.setPregnancy_due(DateUtils2.currentTimeSeconds() + 69 * 86400);   // week 30
        RecordRepository.getInstance(app).savePeriod(period);

        CompoundButton third = Robolectric.buildActivity(FetalMovementNotifyActivity.class).setup().get().findViewById(R.id.sw_thirst);
        // Switching the third reminder on brings the count to three fetal-movement alarms.
        third.performClick();
        assertEquals(3, fetalMovementAlarms(app));
        // switched off again, the third daily reminder (task 9002) goes with it
        third.performClick();
        assertEquals(2, fetalMovementAlarms(app));
    }

    /**
     * Counts the scheduled alarms whose saved Intent carries the fetal-movement title, whatever
     * time they are set for.
     */
    private static int fetalMovementAlarms(Application app) {
        int count = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if ("【数胎动】提醒".equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("title"))) {
                count++;
            }
        }
        return count;
    }
}
