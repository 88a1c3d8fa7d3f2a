/*
 * Schedules one-shot, daily and weekly reminders through AlarmManager and turns a fired reminder
 * into a notification. Each setter wraps a broadcast to AlarmReceiver that carries the title,
 * content and task id, and uses the task id as the request code. Rescheduling an id therefore
 * replaces its alarm, and cancelAlarm can rebuild a matching intent later. The schedule methods
 * set or cancel each reminder from the pregnancy week and stored records, and getTaskIntent
 * repeats the weight and temperature checks when a notification is shown. The static
 * pendingIntents cache is shared by the setters, setSyncAlarm and cancelAlarm.
 */
package com.evnotra.babytracker.push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.db.Antenatal;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.entity.AntenatalEntity;
import com.evnotra.babytracker.sync.service.NewSyncService;
import com.evnotra.babytracker.ui.WelcomeActivity;
import com.evnotra.babytracker.ui.antenatal.AntenatalRemindFragment;
import com.evnotra.babytracker.ui.antenatal.AntenatalSchedule;
import com.evnotra.babytracker.ui.bbt.BBTMainActivity;
import com.evnotra.babytracker.ui.dailytips.view.DailyTipsActivity;
import com.evnotra.babytracker.ui.fetalmovement.FetalMovementActivity;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.ui.pregnancypicture.PregnancyPicMainActivity;
import com.evnotra.babytracker.ui.weeklychange.view.WeeklyChangeActivity;
import com.evnotra.babytracker.ui.weight.WeightMainActivity;
import com.evnotra.babytracker.utils.ActivityTracker;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.LogUtil;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.NetworkUtil;

import hirondelle.date4j.DateTime;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Calendar;

/**
 * 统一对闹钟的操作类.
 */
public class NotifyUtil {

    /**
     * 系统闹钟的PendingIntents.
     */
    private static SparseArray<PendingIntent> pendingIntents = new SparseArray<>();

    /**
     * Builds and posts the notification for a reminder task id. A null from getTaskIntent means
     * the reminder no longer applies, and nothing is posted.
     */
    public static void showNotification(Context context, String title, String content, int taskid) {
        LogUtil.info("闹钟响了: title=" + title + "  \ncontent=" + content + " \ntaskid" + taskid);
        Intent intent = getTaskIntent(context, taskid);
        // getTaskIntent returns null only for the weight (3000) and temperature (2000) reminders
        // when their condition no longer holds, so those reminders are suppressed here.
        if (intent == null) return;
        PendingIntent pi;
        // When the process is not running, a tap goes through WelcomeActivity.launchForAlarm with
        // the task id rather than the target screen. The target intent is then used only as the
        // go/no-go check above.
        if (!NetworkUtil.isAppRunning(context)) {
            pi = PendingIntent.getActivity(context, 0, WelcomeActivity.launchForAlarm(context, taskid), PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            // Request code 0 is shared by all these notifications. Intents that differ only in
            // extras resolve to the same PendingIntent, and FLAG_UPDATE_CURRENT rewrites its
            // extras with the newest ones.
            pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The task id string is also the channel id created below on Android O and later, so each
        // reminder type gets its own channel. The vibration pattern is no delay, 3000 ms on, 1000
        // ms off, 2000 ms on. The light blinks 5000 ms on and 5000 ms off.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.valueOf(taskid)).setContentTitle(title)
                .setContentText(content).setLargeIcon(icon).setSmallIcon(R.mipmap.ic_launcher).setAutoCancel(true)
                .setVibrate(new long[]{0, 3000, 1000, 2000}).setLights(Color.parseColor("#f35381"), 5000, 5000)
                .setContentIntent(pi);
        // With no usable ringtone URI, the builder sets no explicit sound.
        Uri uri = getRingtoneUri(context);
        if (uri != null) {
            builder.setSound(uri);
        }
        Notification notify1 = builder.build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating a channel with an id that already exists does not add a second channel,
            // so this can run for every notification.
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(taskid), "通知", NotificationManager.IMPORTANCE_HIGH);
            nm.createNotificationChannel(notificationChannel);
        }
        // Task id 0 gets an id from the last three digits of the clock, 0 to 999, so successive
        // id-0 notifications usually do not replace each other. For example, 1234567890123 gives
        // 123. Other ids reuse the task id, so a new reminder of the same type replaces the old
        // one.
        nm.notify(taskid == 0 ? (int) (System.currentTimeMillis() % 1000) : taskid, notify1);
    }

    /**
     * Returns the default notification sound, or null when none is set or when its URI lacks a
     * scheme or path.
     */
    private static Uri getRingtoneUri(Context context) {
        Uri uri = null;
        //获取系统默认通知uri
        uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
        if (uri == null) return null;
        String scheme = uri.getScheme();
        String path = uri.getPath();
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(path)) {
            return null;
        }
        //非系统目录下的铃声文件需通过FileProvider提供
        if ("file".equals(scheme) && path != null && !path.startsWith("/system/")) {
            uri = FileProvider.getUriForFile(context, "com.evnotra.crazy.fileprovider", new File(path));
        }
        return uri;
    }

    /**
     * 点击通知打开对应的activity
     */
    @Nullable
    public static Intent getTaskIntent(Context context, int taskid) {
        // Unknown task ids fall back to this generic launch intent. So do the antenatal ids when
        // the schedule lookup returns null.
        Intent intent = ActivityTracker.buildLaunchIntent(context);
        Antenatal antenatal;
        switch (taskid) {
            // 接收产检提醒
            case 1007:
                // 1007 and 1001 both open the remind screen for the current check-up. 1000, below,
                // instead looks up the check-up at the current time in seconds.
                antenatal = AntenatalSchedule.getCurrentAntenatal();
                if (antenatal != null) {
                    intent = CommonActivity.getCommonIntent(context, AntenatalRemindFragment.class, AntenatalRemindFragment.getIntent(antenatal, false));
                }
                break;
            // 接收数胎动提醒
            case 9000:
            case 9001:
            case 9002:
                intent = new Intent(context, FetalMovementActivity.class);
                break;
            // 接收体重提醒
            case 3000:
                // This is rechecked at display time. If a weight was recorded after the alarm was
                // set, or the week is outside 12 to 40, the method returns null and no
                // notification appears.
                if (!shouldRemindWeight()) {
                    return null;
                }
                intent = new Intent(context, WeightMainActivity.class);
                break;
            // 接收拍孕肚照提醒
            case 4000:
                intent = new Intent(context, PregnancyPicMainActivity.class);
                break;
            // 每日测体温提醒
            case 2000:
                // The same rule applies to the daily temperature reminder: null outside weeks 8 to
                // 13, or once a temperature exists for now.
                if (!shouldRemindBbt()) {
                    return null;
                }
                intent = new Intent(context, BBTMainActivity.class);
                break;
            // 孕期资讯提醒
            case 5000:
                intent = new Intent(context, WeeklyChangeActivity.class);
                break;
            // 每日资讯提醒
            case 6000:
                intent = new Intent(context, DailyTipsActivity.class);
                break;
            // 接收产检报告提醒
            case 1000:
                antenatal = AntenatalSchedule.getAntenatal(System.currentTimeMillis() / 1000);
                Antenatal finalAntenatal = antenatal;
                if (finalAntenatal != null) {
                    intent = CommonActivity.getCommonIntent(context, AntenatalRemindFragment.class, AntenatalRemindFragment.getIntent(finalAntenatal, false));
                }
                break;
            case 1001:
                antenatal = AntenatalSchedule.getCurrentAntenatal();
                if (antenatal != null) {
                    intent = CommonActivity.getCommonIntent(context, AntenatalRemindFragment.class, AntenatalRemindFragment.getIntent(antenatal, false));
                }
                break;
            // Opens the same fetal movement screen as 9000 to 9002.
            case 10000:
                intent = new Intent(context, FetalMovementActivity.class);
                break;
            default:
        }
        return intent;
    }

    /**
     * 加入一个只响一次的闹钟.
     */
    public static void setAlarm(Context context, int taskid, String title, String content, long ts) {
        LogUtil.info("设置闹钟: title=" + title + "  \ncontent=" + content + " \ntaskid" + taskid + " \ntimeInMillis" + ts);
        // createAlarmIntent keys the PendingIntent by taskid, so setting an id that is already
        // scheduled replaces that alarm instead of adding a second one.
        PendingIntent sender = createAlarmIntent(context, taskid, title, content);
        // The cache lives in memory only. After the process restarts, cancelAlarm looks up the
        // existing PendingIntent from the system instead.
        pendingIntents.put(taskid, sender);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device; an alarm that comes due while the device sleeps is
        // delivered at the next wake-up.
        am.set(AlarmManager.RTC, ts, sender);
    }

    public static void setDailyAlarm(Context context, int taskid, String title, String content, long ts) {
        LogUtil.info("设置闹钟: title=" + title + "  \ncontent=" + content + " \ntaskid" + taskid + " \ntimeInMillis" + ts);
        PendingIntent sender = createAlarmIntent(context, taskid, title, content);
        pendingIntents.put(taskid, sender);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Repeats every INTERVAL_DAY (24 h) from ts. From API 19 repeating alarms are inexact, so
        // delivery may drift within the interval.
        am.setRepeating(AlarmManager.RTC, ts, AlarmManager.INTERVAL_DAY, sender);
    }

    public static void setWeeklyAlarm(Context context, int taskid, String title, String content, long ts) {
        LogUtil.info("设置闹钟: title=" + title + "  \ncontent=" + content + " \ntaskid" + taskid + " \ntimeInMillis" + ts);
        PendingIntent sender = createAlarmIntent(context, taskid, title, content);
        pendingIntents.put(taskid, sender);
        // 604800000 ms is 7 × 24 × 3600 × 1000, exactly one week.
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 每周重复一次
        am.setRepeating(AlarmManager.RTC, ts, 604800000L, sender);
    }

    /**
     * 取消一个闹钟，只需要taskid就可以了.
     */
    public static void cancelAlarm(int taskid) {
        // When no PendingIntent for this taskid was cached in this process, the existing one is
        // looked up from the system; nothing is done if none exists.
        Log.i("取消闹钟", "taskid: " + taskid);
        AlarmManager am = (AlarmManager) TrackerApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        PendingIntent sender = pendingIntents.get(taskid);
        if (sender == null) {
            Context context = TrackerApplication.getInstance();
            if (taskid == 7000) {
                // Matches the service PendingIntent built in setSyncAlarm: same service class and
                // request code 7000.
                sender = PendingIntent.getService(context, taskid, new Intent(context, NewSyncService.class), PendingIntent.FLAG_NO_CREATE);
            } else {
                // Rebuilds the intent of createAlarmIntent without extras. PendingIntent matching
                // ignores extras, so action, component and request code are enough. FLAG_NO_CREATE
                // returns null instead of creating a new one.
                Intent intent = new Intent("com.evnotra.forum.push.alarm_action");
                intent.setComponent(new ComponentName(context, AlarmReceiver.class));
                sender = PendingIntent.getBroadcast(context, taskid, intent, PendingIntent.FLAG_NO_CREATE);
            }
        }
        if (sender != null) am.cancel(sender);
    }

    /**
     * Cancels each reminder id set by the schedule methods here, plus the sync alarm 7000.
     */
    public static void cancelAllAlarms() {
        cancelAlarm(1000);
        cancelAlarm(1001);
        cancelAlarm(1007);
        cancelAlarm(2000);
        cancelAlarm(3000);
        cancelAlarm(4000);
        cancelAlarm(5000);
        cancelAlarm(6000);
        cancelAlarm(7000);
        cancelAlarm(9000);
        cancelAlarm(9001);
        cancelAlarm(9002);
    }

    /**
     * 创建闹钟触发时发送的广播.
     *
     * @param context context
     * @param taskid  taskid
     * @param title   闹钟title
     * @param content 闹钟显示内容
     * @return PendingIntent
     */
    private static PendingIntent createAlarmIntent(Context context, int taskid, String title, String content) {
        Intent intent = new Intent("com.evnotra.forum.push.alarm_action");
        intent.setComponent(new ComponentName(context, AlarmReceiver.class));
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("TaskID", taskid);
        // FLAG_UPDATE_CURRENT keeps one PendingIntent per task id and overwrites its title and
        // content extras, so changed text takes effect when the alarm is rescheduled.
        PendingIntent sender = PendingIntent.getBroadcast(context, taskid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return sender;
    }

    /**
     * 获取全局闹钟时间
     *
     * @param format 格式为 "20:30"
     * @param day    星期几 格式为 1
     * @return 毫秒数
     */
    public static long getNextWeekdayTime(String format, int day) {
        Calendar calendar = Calendar.getInstance();
        long now2 = calendar.getTimeInMillis();
        // The "HH:mm" string is parsed by date4j DateTime and only its hour and minute are read.
        // Seconds are zeroed below, but milliseconds keep their current value.
        DateTime from = new DateTime(format);
        // Setting DAY_OF_WEEK moves within the calendar's current week, which may land before
        // today; the check below then adds one week.
        calendar.set(Calendar.DAY_OF_WEEK, day);
        calendar.set(Calendar.HOUR_OF_DAY, from.getHour());
        calendar.set(Calendar.MINUTE, from.getMinute());
        calendar.set(Calendar.SECOND, 0);
        // Example: on a Saturday at 11:00, with day SATURDAY and "10:00", the result is today at
        // 10:00. That has already passed, so next Saturday at 10:00 is returned.
        if (now2 > calendar.getTimeInMillis())
            calendar.setTimeInMillis(calendar.getTimeInMillis() + 604800000L);
        return calendar.getTimeInMillis();
    }

    /**
     * Returns today at the given hour and minute, or the same time 86400000 ms (24 h) later if
     * that moment has passed. For example, at 21:00 with "20:30" the result is tomorrow at 20:30.
     */
    public static long getNextDailyTime(String format) {
        Calendar calendar = Calendar.getInstance();
        long now2 = calendar.getTimeInMillis();
        DateTime from = new DateTime(format);
        calendar.set(Calendar.HOUR_OF_DAY, from.getHour());
        calendar.set(Calendar.MINUTE, from.getMinute());
        calendar.set(Calendar.SECOND, 0);
        if (now2 > calendar.getTimeInMillis())
            calendar.setTimeInMillis(calendar.getTimeInMillis() + 86400000L);
        return calendar.getTimeInMillis();
    }

    /**
     * Minutes are dropped: "20:30" and "20:00" both give 20 × 3600000 = 72000000 ms. The int
     * product stays in range for hours up to 23.
     */
    public static long getHourMillis(String format) {
        return new DateTime(format).getHour() * 60 * 60 * 1000;
    }

    /**
     * Antenatal reminders are set only when pregnancy_status is 0, and their lookup runs off the
     * calling thread. The other four schedulers run on the caller's thread, and each either sets
     * or cancels its alarm.
     */
    public static void scheduleAllAlarms() {
        if (PreferenceStore.getAccountInfo().getPregnancy_status() == 0) {
            new Thread(() -> scheduleAntenatalAlarms()).start();
        }

        scheduleBbtAlarm();
        scheduleWeightAlarm();
        scheduleBabyPhotoAlarm();
        scheduleFetalMovementAlarms();
    }

    private static void scheduleBabyPhotoAlarm() {
        // The weight condition (weeks 12 to 40, no weight recorded now) decides whether the
        // Saturday 10:00 photo reminder is set or cancelled.
        if (shouldRemindWeight()) {
            setWeeklyAlarm(TrackerApplication.getInstance(), 4000, "快来拍孕肚照", "我们发明了会动的孕肚照，你要试试吗",
                    getNextWeekdayTime("10:00", Calendar.SATURDAY));
        } else {
            cancelAlarm(4000);
        }
    }

    public static void scheduleWeightAlarm() {
        if (shouldRemindWeight()) {
            // The stored weekday is passed as a Calendar.DAY_OF_WEEK value, together with the
            // stored "HH:mm" time.
            int week = PreferenceStore.getWeightNotifyWeekDay();
            setWeeklyAlarm(TrackerApplication.getInstance(), 3000, "称个体重吧", "长胎不长肉，足月保顺产",
                    getNextWeekdayTime(PreferenceStore.getWeightNotifyTime(), week));
        } else {
            cancelAlarm(3000);
        }
    }

    /**
     * True only in pregnancy weeks 12 to 40 inclusive, and only when RecordRepository has no
     * weight at the current time in seconds. For example, week 11 gives false, and
     * scheduleWeightAlarm then cancels alarm 3000.
     */
    private static boolean shouldRemindWeight() {
        int currentWeek = getCurrentPregnancyWeek();
        return currentWeek >= 12 && currentWeek <= 40 && RecordRepository.getInstance(TrackerApplication.getInstance()).getWeightAt(System.currentTimeMillis() / 1000)
                == null;
    }

    public static void scheduleBbtAlarm() {
        String time = PreferenceStore.getBbtNotifyTime();
        if (shouldRemindBbt()) {
            setDailyAlarm(TrackerApplication.getInstance(), 2000, "该测体温了", "测体温，守护宝宝牢牢安家", getNextDailyTime(time));
        } else {
            cancelAlarm(2000);
        }
    }

    /**
     * True only in weeks 8 to 13 inclusive, when no temperature record exists at the current time.
     */
    private static boolean shouldRemindBbt() {
        int currentWeek = getCurrentPregnancyWeek();
        return currentWeek <= 13 && currentWeek >= 8 && RecordRepository.getInstance(TrackerApplication.getInstance()).getBbtAt(System.currentTimeMillis() / 1000)
                == null;
    }

    public static void scheduleFetalMovementAlarms() {
        // 通知重复次数
        int count = PreferenceStore.isFetalMovementThirstNotify() ? 4 : 3;
        // The three slots map to ids 9000, 9001 and 9002, each with its own stored time. When
        // isFetalMovementThirstNotify is true, count is 4 and all three slots are set. When count
        // is 3, the test i < count keeps slots 1 and 2 and cancels 9002.
        for (int i = 1; i < 4; i++) {
            String time = PreferenceStore.getFetalMovementNotifyTime(i);
            int taskId;
            if (1 == i) {
                taskId = 9000;
            } else if (2 == i) {
                taskId = 9001;
            } else {
                taskId = 9002;
            }

            // Outside the reminder window every slot is cancelled, so calling this again after the
            // week changes clears stale alarms.
            if (i < count && shouldRemindFetalMovement()) {
                setDailyAlarm(TrackerApplication.getInstance(), taskId, "【数胎动】提醒", "数数胎动顾虑消~~", getNextDailyTime(time));
            } else {
                cancelAlarm(taskId);
            }
        }
    }

    private static boolean shouldRemindFetalMovement() {
        int currentWeek = getCurrentPregnancyWeek();
        // The window runs from the stored start week up to week 42 inclusive; if the stored week
        // is above 42, this never holds.
        return currentWeek <= 42 && currentWeek >= PreferenceStore.getFetalMovementNotifyWeek();
    }

    private static int getCurrentPregnancyWeek() {
        return CommonUtils.getPregnancyWeeksFromTime(System.currentTimeMillis() / 1000);
    }

    /**
     * 重复提醒产检信息
     */
    private static void scheduleAntenatalAlarms() {
        // loadAntenatal runs on a new thread and its result is handled on the main thread. The
        // emitter sends at most one item; when there is no current check-up or reminders are off,
        // no alarm is set.
        Observable.create(emitter -> loadAntenatal(emitter)).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object o) {
                handleAntenatal((Antenatal) o);
            }

            public void handleAntenatal(Antenatal antenatal) {
                super.onNext(antenatal);
                // defaultDate is in seconds, and dayDelta is the whole number of days until it,
                // truncated. For example, 10.5 days ahead gives 10, so both the week-before (1007)
                // and day-before (1001) alarms are set; 3 days ahead gives only 1001.
                long dd = antenatal.getDefaultDate() * 1000L;
                long dt = dd - System.currentTimeMillis();
                long dayDelta = dt / 86400000L;
                AntenatalEntity entity = antenatal.getAntenatalEntity();
                // 提前一周
                if (dayDelta >= 7) {
                    // 产检日前一周的20:00
                    long targetTime = dd - 604800000L + NotifyUtil.getHourMillis("20:00");
                    // The target is 20 hours after the timestamp seven days earlier. Targets that
                    // have already passed are skipped.
                    if (targetTime > System.currentTimeMillis()) {
                        setAlarm(TrackerApplication.getInstance(), 1007, "产检提醒", "即将进行第" + antenatal.getCheck_order() + "次体检,祝你和宝宝一切顺利, 记得回来报喜哟~", targetTime);
                    }
                }
                // 提前一天
                if (dayDelta >= 1) {
                    // 产检日前一天的20:00
                    long targetTime = dd - 86400000L + NotifyUtil.getHourMillis("20:00");
                    // The day-before reminder works the same way, and its text includes the key
                    // points from the check-up's entity.
                    if (targetTime > System.currentTimeMillis()) {
                        setAlarm(TrackerApplication.getInstance(), 1001, "产检提醒", "明天产检重点及注意事项：" + entity.getPoint(), targetTime);
                    }
                }
                //提醒上传产检报告
                Antenatal nextAntenatal = AntenatalSchedule.getAntenatal(DateUtils2.currentTimeSeconds());
                // The report-upload reminder (1000) targets the check-up found for the current
                // time, at 14 hours after its date. That may be a different check-up from the one
                // above.
                if (nextAntenatal != null) {
                    long targetTime = nextAntenatal.getDefaultDate() * 1000L + NotifyUtil.getHourMillis("14:00");
                    if (targetTime > System.currentTimeMillis()) {
                        setAlarm(TrackerApplication.getInstance(), 1000, "录入产检报告提醒", "别忘了上传产检报告哦，宝宝成长的每一步都算数！", targetTime);
                    }
                }
            }
        });
    }

    /**
     * Emits the current check-up only when one exists and reminders are enabled. Otherwise it
     * returns without emitting, so the subscriber does nothing.
     */
    private static void loadAntenatal(ObservableEmitter<Object> emitter) throws Exception {
        Antenatal antenatal = AntenatalSchedule.getCurrentAntenatal();
        if (antenatal == null || !PreferenceStore.isRemind()) {
            return;
        }
        emitter.onNext(antenatal);
    }

    /**
     * 设置同步闹钟
     */
    public static void setSyncAlarm() {
        LogUtil.info("设置同步闹钟", "NotifyUtil.setSyncAlarm.SyncService");
        // Cancelling first removes any earlier sync alarm, found in the cache or the system,
        // before the new one is registered under id 7000.
        cancelAlarm(7000);
        AlarmManager am = (AlarmManager) TrackerApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(TrackerApplication.getInstance(), NewSyncService.class);
        PendingIntent sender = PendingIntent.getService(TrackerApplication.getInstance(), 7000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        pendingIntents.put(7000, sender);
        // RTC_WAKEUP fires even while the device sleeps. The first run is immediate, then it
        // repeats every 300000 ms (5 minutes), inexactly from API 19.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 300000L, sender);
    }
}
