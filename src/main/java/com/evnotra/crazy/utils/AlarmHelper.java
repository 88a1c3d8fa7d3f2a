/*
 * Schedules every alarm of the app through AlarmManager: a repeating service alarm for sync, daily
 * alarms for the three period tasks, weekly weight alarms for each chosen week day, and one alarm
 * per custom to-do. Each reminder is a broadcast PendingIntent keyed by its request code, so
 * cancelling and re-setting always address the same slot, and setting again replaces the earlier
 * alarm. nextTime turns a day plus an "hh:mm" clock into a trigger time. refreshAlarms re-sets
 * everything from the period data, the settings and the to-do table, while resetAlarms and
 * updateAlarms cancel first and optionally refresh.
 */
package com.evnotra.crazy.utils;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.activity.WelcomeActivity;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.Todo;
import com.evnotra.crazy.entity.PoMenses;
import com.evnotra.crazy.entity.ToDoTask;
import com.evnotra.crazy.sync.NewSyncService;

import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/**
 * The alarms of the app: the periodic sync, the daily reminders of the period tasks (temperature
 * 12003, test strip 12004, B-scan 12005) at the times set in the settings, the weekly weight
 * reminder and the custom to-dos. A reminder alarm posts a notification through AlarmReceiver.
 */
public class AlarmHelper {
    /**
     * These extras carry the notification id and text to AlarmReceiver.
     */
    private static final String EXTRA_ID = "alarm_id";
    private static final String EXTRA_MESSAGE = "alarm_message";
    private static final String CHANNEL = "alarm";
    private static final int SYNC_REQUEST = 12000;
    /** Weight reminders use 12010 + the week day (1 Sunday .. 7 Saturday). */
    private static final int WEIGHT_REQUEST = 12010;
    /** Custom to-dos use 13000 + their id. */
    private static final int TODO_REQUEST = 13000;
    private static final int[] TASK_IDS = {12003, 12004, 12005};
    private static final String WEIGHT_REMIND_TIME = "20:00";
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent reminder(Context context, int requestCode, String message) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra(EXTRA_ID, requestCode);
        intent.putExtra(EXTRA_MESSAGE, message);
        // FLAG_UPDATE_CURRENT writes the newest message into an existing PendingIntent with the
        // same request code. FLAG_IMMUTABLE declares the mutability that newer Android versions
        // require.
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static void cancel(Context context, int requestCode) {
        // Extras are ignored when PendingIntents are matched, so a null message still finds and
        // cancels the alarm set under this request code.
        alarmManager(context).cancel(reminder(context, requestCode, null));
    }

    /** The next time at "hh:mm" on the day or later, in millis. */
    private static long nextTime(DateTime day, String clock, long repeatMillis) {
        String[] parts = clock.split(":");
        // An unparseable hour falls back to 8, and a missing or bad minute to 0, so "21" means
        // 21:00.
        int hour = ListUtils.parseInt(parts[0], 8);
        int minute = parts.length > 1 ? ListUtils.parseInt(parts[1], 0) : 0;
        TimeZone tz = TimeZone.getDefault();
        long time = new DateTime(day.getYear(), day.getMonth(), day.getDay(), hour, minute, 0, 0).getMilliseconds(tz);
        long now = System.currentTimeMillis();
        // Steps forward by whole periods until the time is no longer past. Example: clock "21:30"
        // checked at 22:00 with one day gives 21:30 tomorrow. With repeatMillis 0, a past time is
        // returned unchanged and callers check it.
        while (repeatMillis > 0 && time < now) {
            time += repeatMillis;
        }
        return time;
    }

    /** Runs the sync every interval (ms) while a user is logged in. */
    public static void setSyncAlarm(Context context, Long interval) {
        PendingIntent sync = PendingIntent.getService(context, SYNC_REQUEST, new Intent(context, NewSyncService.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Cancelled first, so a null or non-positive interval just stops the sync. Otherwise the
        // first run comes one interval from now, and the inexact timing lets the system shift
        // runs.
        alarmManager(context).cancel(sync);
        if (interval != null && interval > 0) {
            alarmManager(context).setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, sync);
        }
    }

    /** Sets the daily reminder of one period task from the current period data. */
    public static void init(Context context, int taskId) {
        PoMenses poMenses = CrazyApplication.getInstance().getPoMenses();
        // Cancelling first means a missing period, a disabled setting, an empty clock or an
        // expired task leaves this task with no alarm.
        cancel(context, taskId);
        if (poMenses == null) {
            return;
        }
        SPUtil sp = new SPUtil(context);
        for (ToDoTask task : poMenses.todoList) {
            // Only clock-enabled, unexpired tasks with this id count. If several match, they share
            // one PendingIntent and the last one set replaces the others.
            if (task.getTaskID() != taskId || !task.isClock || task.isExpired()) {
                continue;
            }
            String clock = null;
            // Each task id reads its own switch and time from the settings. Any other id leaves
            // clock null, so no alarm is set.
            if (taskId == 12003 && sp.isTempAlarmEnabled()) {
                clock = sp.getTempAlarm();
            } else if (taskId == 12004 && sp.isPaperAlarmEnabled()) {
                clock = sp.getPaperAlarm();
            } else if (taskId == 12005 && sp.isBscanAlarmEnabled()) {
                clock = sp.getBscanAlarm();
            }
            if (!TextUtils.isEmpty(clock)) {
                // Fires daily at the clock time, starting today, or tomorrow if that time has
                // already passed.
                alarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP, nextTime(DateUtil.getToday(), clock, DAY_MILLIS),
                        DAY_MILLIS, reminder(context, taskId, task.message));
            }
        }
    }

    /** Sets every reminder again from the period data, the settings and the to-dos. */
    public static void refreshAlarms(Context context) {
        for (int taskId : TASK_IDS) {
            init(context, taskId);
        }
        // All seven week-day alarms are cancelled before the chosen days are set, so days removed
        // in the settings stop reminding.
        setWeightRemindAlarm(context, true);
        setWeightRemindAlarm(context, false);
        PoMenses poMenses = CrazyApplication.getInstance().getPoMenses();
        // Cycle days are placed from the period's first day, so without a parseable first day the
        // to-do alarms are left as they were.
        if (poMenses != null && DateTime.isParseable(poMenses.first_day)) {
            DateTime firstDay = new DateTime(poMenses.first_day);
            for (Todo todo : DbUtils.getInstance(context).getAllTodos()) {
                setAlarm(context, firstDay, todo);
            }
        }
    }

    /** With nobody logged in the reminders stop, else they are set again. */
    public static void updateAlarms(Context context, boolean loggedOut) {
        if (loggedOut) {
            // When logged out, alarms are cleared, nothing is set again, and the initialized flag
            // is left alone.
            resetAlarms(context, true);
        } else {
            refreshAlarms(context);
        }
    }

    /** Cancels every reminder and, unless cancelOnly, sets them again. */
    public static void resetAlarms(Context context, boolean cancelOnly) {
        for (int taskId : TASK_IDS) {
            cancel(context, taskId);
        }
        setWeightRemindAlarm(context, true);
        for (Todo todo : DbUtils.getInstance(context).getAllTodos()) {
            // To-dos without an id never get an alarm, because setAlarm skips them too.
            if (todo.getId() != null) {
                cancel(context, TODO_REQUEST + todo.getId().intValue());
            }
        }
        if (!cancelOnly) {
            refreshAlarms(context);
            new SPUtil(context).setAlarmInitialized(true);
        }
    }

    /** Cancels the weekly weight reminders, or sets them on the week days chosen in the settings ("2,4,"). */
    public static void setWeightRemindAlarm(Context context, boolean cancel) {
        if (cancel) {
            for (int weekDay = 1; weekDay <= 7; weekDay++) {
                cancel(context, WEIGHT_REQUEST + weekDay);
            }
            return;
        }
        DateTime today = DateUtil.getToday();
        // The setting is a comma list such as "2,4,". The trailing empty entry parses to 0 and is
        // skipped along with any other value outside 1..7.
        for (String day : new SPUtil(context).getWeightRemindDays().split(",")) {
            int weekDay = ListUtils.parseInt(day, 0);
            if (weekDay < 1 || weekDay > 7) {
                continue;
            }
            // Days until the next such week day, with 1 for Sunday: today Tuesday (3) and Monday
            // (2) give (2 - 3 + 7) % 7 = 6. If the day is today and 20:00 has passed, nextTime
            // moves it one week on.
            DateTime first = today.plusDays((weekDay - today.getWeekDay() + 7) % 7);
            alarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP, nextTime(first, WEIGHT_REMIND_TIME, 7 * DAY_MILLIS),
                    7 * DAY_MILLIS, reminder(context, WEIGHT_REQUEST + weekDay, "今天记得称体重哦"));
        }
    }

    /**
     * Sets the alarm of a custom to-do at its clock time when its alarm is on (derail 1), else
     * cancels it: every day, on the listed cycle days counted from the period's first day, or once
     * on its day.
     */
    public static void setAlarm(Context context, DateTime firstDay, Todo todo) {
        if (todo.getId() == null) {
            return;
        }
        int requestCode = TODO_REQUEST + todo.getId().intValue();
        // Cancelled first, so turning the alarm off, deleting the to-do or clearing its clock
        // removes any existing alarm.
        cancel(context, requestCode);
        if (todo.getDerail() != 1 || todo.getIsdelete() == 1 || todo.getClockDateTime() == null) {
            return;
        }
        // In date4j, hh is the 24-hour hour, which matches what nextTime parses.
        String clock = todo.getClockDateTime().format("hh:mm");
        PendingIntent pi = reminder(context, requestCode, todo.getTitle());
        DateTime today = DateUtil.getToday();
        if ("everyDay".equals(todo.getType())) {
            alarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP, nextTime(today, clock, DAY_MILLIS), DAY_MILLIS, pi);
            return;
        }
        DateTime day = null;
        if ("mensDay".equals(todo.getType())) {
            // Cycle days count from 1, so day 1 is firstDay and day 14 is firstDay plus 13, and an
            // unparseable entry counts as day 1. The earliest day from today on whose clock time
            // is still ahead wins.
            for (String cycleDay : todo.getValue().split(",")) {
                DateTime d = firstDay.plusDays(ListUtils.parseInt(cycleDay, 1) - 1);
                if (d.gteq(today) && nextTime(d, clock, 0) > System.currentTimeMillis() && (day == null || d.lt(day))) {
                    day = d;
                }
            }
        } else {
            // Other types keep the day as Unix seconds in value. A value of 0 or an unparseable
            // value gives no alarm.
            int time = ListUtils.parseInt(todo.getValue(), 0);
            day = time > 0 ? DateUtil.toDateTime(time) : null;
        }
        // Only a future time is set, because a one-time alarm in the past would fire at once.
        if (day != null && nextTime(day, clock, 0) > System.currentTimeMillis()) {
            alarmManager(context).set(AlarmManager.RTC_WAKEUP, nextTime(day, clock, 0), pi);
        }
    }

    /** Shows a reminder; a tap opens the app. */
    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A channel must exist before notifying on Android O and later, and creating one
                // that already exists adds no second channel.
                nm.createNotificationChannel(new NotificationChannel(CHANNEL, "提醒", NotificationManager.IMPORTANCE_DEFAULT));
            }
            // The request code doubles as the notification id, so a repeating reminder replaces
            // its own earlier notification while different reminders stay separate.
            int id = intent.getIntExtra(EXTRA_ID, 0);
            PendingIntent open = PendingIntent.getActivity(context, id, new Intent(context, WelcomeActivity.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            nm.notify(id, new NotificationCompat.Builder(context, CHANNEL)
                    .setSmallIcon(android.R.drawable.ic_popup_reminder)
                    .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                    .setContentText(intent.getStringExtra(EXTRA_MESSAGE))
                    .setContentIntent(open)
                    .setAutoCancel(true)
                    .build());
        }
    }
}
