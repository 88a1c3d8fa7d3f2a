/*
 * Converts between Unix seconds, milliseconds, pattern strings, Calendar and date4j DateTime, and
 * builds fixed-layout date and time text. Most methods work in the device's default time zone,
 * which they read on each call. today() and now() instead use a zone cached in a static field the
 * first time either runs. formatTimestamp always uses GMT+8. The hand-built formatters zero-pad
 * fields below 10.
 */
package com.evnotra.lib.utilandview.helper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * This class have 3 purposes:
 * <li>Parser: e.g parse a Unix seconds to YYYY-MM-dd</li>
 * <li>Formatter: e.g format an object DateTime to YYYY-MM-dd</li>
 * <li>Conversion: e.g DateTime.toCalendar()</li>
 */
public final class DateUtils2 {
    /**
     * Index 0 is Sunday in each of the three name tables, so a Sunday-is-1 weekday value needs 1
     * subtracted before lookup.
     */
    public static final String[] weekNames = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    public static final String[] dayOfWeekChars = new String[]{"日", "一", "二", "三", "四", "五", "六"};
    public static final String[] weekdayNames = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};


    /**
     * @param pattern 时间格式
     * @return 格式化后的时间
     */
    @NonNull
    public static String formatTimestamp(String pattern, long timestamp) {
        // The input is in seconds and the zone is pinned to GMT+8 whatever the device setting, so
        // timestamp 0 with pattern HH:mm gives 08:00.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return sdf.format(Long.valueOf(timestamp * 1000));
    }


    public static String todayString() {
        return formatDate(today());
    }

    public static long parseTimeMillis(String stringTime, String pattern) {
        // Uses the default locale and zone; text that does not match the pattern returns 0, which
        // can't be told apart from the epoch itself.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        long timeMillis = 0;
        try {
            timeMillis = sdf.parse(stringTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timeMillis;
    }

    @NonNull
    public static DateTime today() {
        // The zone is looked up once and kept, so a later change of the device zone is not seen by
        // today() or now(), while the other methods still follow it.
        if (defaultTimeZone == null)
            defaultTimeZone = TimeZone.getTimeZone(TimeZone.getDefault().getID());
        return DateTime.today(defaultTimeZone);
    }

    public static int currentTimeSeconds() {
        return toUnixSeconds(now());
    }

    @NonNull
    public static DateTime now() {
        if (defaultTimeZone == null)
            defaultTimeZone = TimeZone.getTimeZone(TimeZone.getDefault().getID());
        return DateTime.now(defaultTimeZone);
    }

    /**
     * Only month and day are padded: m = 3, d = 12 gives the tail -03-12, and the year is written
     * as given.
     */
    public static String formatDate(int y, int m, int d) {
        StringBuilder sb = new StringBuilder();
        sb.append(y).append("-").append(m > 9 ? "" : "0").append(m).append("-").append(d > 9 ? "" : "0").append(d);
        return sb.toString();
    }

    public static String formatMonthDay(int m, int d) {
        StringBuilder sb = new StringBuilder();
        sb.append(m > 9 ? "" : "0").append(m).append("/").append(d > 9 ? "" : "0").append(d);
        return sb.toString();
    }

    public static String formatMonthDay(@NonNull DateTime dateTime) {
        return formatMonthDay(dateTime.getMonth(), dateTime.getDay());
    }

    public static String formatDate(@NonNull DateTime dateTime) {
        return formatDate(dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
    }

    public static String formatDate(long sec) {
        return formatDate(fromSeconds(sec));
    }

    public static String formatTime(int hour, int minute) {
        StringBuilder sb = new StringBuilder();
        // formatTime(9, 5) gives 09:05; values above 9 are appended unchanged.
        sb.append(hour > 9 ? "" : "0").append(hour).append(":").append(minute > 9 ? "" : "0").append(minute);
        return sb.toString();
    }

    public static String formatDateTime(int y, int m, int d, int hour, int minute) {
        return formatDate(y, m, d) + " " + formatTime(hour, minute);
    }

    public static String formatDateTime(@NonNull DateTime dateTime) {
        // A date-only DateTime has null hour and minute, shown as 00:00 instead of failing on
        // unboxing.
        int hour = dateTime.getHour() == null ? 0 : dateTime.getHour();
        int minute = dateTime.getMinute() == null ? 0 : dateTime.getMinute();
        return formatDateTime(dateTime.getYear(), dateTime.getMonth(), dateTime.getDay(), hour, minute);
    }

    public static DateTime toDateOnly(@NonNull DateTime dateTime) {
        return DateTime.forDateOnly(dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
    }

    public static String formatDate2(long sec) {
        DateTime dateTime = fromSeconds(sec);
        return formatDate2(dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
    }

    public static String formatDate2(@NonNull DateTime dateTime) {
        return formatDate2(dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
    }

    public static String formatDate2(int y, int m, int d) {
        StringBuilder sb = new StringBuilder();
        sb.append(y).append("-").append(m > 9 ? "" : "0").append(m).append("-").append(d > 9 ? "" : "0").append(d);
        return sb.toString();
    }

    public static DateTime toDateTime(int year, int month, int day, int hour, int min) {
        Calendar cal = Calendar.getInstance();
        // Month is 1-based here and 0-based in Calendar, hence the minus one; seconds and
        // milliseconds keep the values from the moment getInstance() ran.
        cal.set(year, month - 1, day, hour, min);
        return DateTime.forInstant(cal.getTimeInMillis(), TimeZone.getDefault());
    }

    @Nullable
    public static DateTime parseDateTime(String strDate, String sdFormat) {
        // Returns null when parsing fails; the text is read as wall-clock time in the default
        // zone.
        SimpleDateFormat simpledateformat = new SimpleDateFormat(sdFormat, Locale.CHINA);
        DateTime dateTime = null;
        try {
            Date date = simpledateformat.parse(strDate);
            dateTime = DateTime.forInstant(date.getTime(), TimeZone.getDefault());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    @Nullable
    public static Calendar toCalendar(@Nullable DateTime dateTime) {
        if (dateTime != null) {
            Calendar cal = Calendar.getInstance();
            // Only the date fields are set, so hour, minute and second still hold the current time
            // from getInstance().
            cal.set(dateTime.getYear(), dateTime.getMonth() - 1, dateTime.getDay());
            return cal;
        }
        return null;
    }

    public static String formatChineseMonthDay(@NonNull DateTime dateTime) {
        return formatChineseMonthDay(dateTime.getMonth(), dateTime.getDay());
    }

    public static String formatChineseMonthDay(int m, int d) {
        StringBuilder sb = new StringBuilder();
        // No padding here: month 3, day 7 gives 3月7日.
        sb.append(m).append("月").append(d).append("日");
        return sb.toString();
    }

    public static String dateToSeconds(String date) {
        String unix = "";
        try {
            // Parses as midnight in the default zone and returns epoch seconds as text, or an
            // empty string when parsing fails.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date d = sdf.parse(date);
            long utc = d.getTime();
            unix = String.valueOf(utc / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return unix;
    }

    /**
     * 将时间戳转换为时间
     */
    public static String formatMillis(Long timestamp, String format) {
        // Unlike formatTimestamp, the value is in milliseconds and formatted with the default zone
        // and locale.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        cal.setTimeInMillis(timestamp);
        return simpleDateFormat.format(cal.getTime());
    }

    /**
     * 获取当天开始的秒数, 参数单位为秒。
     */
    public static int dayStartSeconds(long timeInSeconds) {
        // Clears hour, minute and second in the default zone; milliseconds are already 0 because
        // the input is whole seconds. With a UTC default zone, 90061 (one day, one hour, one
        // minute, one second) becomes 86400.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeInSeconds * 1000);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        long dayStart = cal.getTimeInMillis();
        return (int) (dayStart / 1000);
    }

    public static int toUnixSeconds(DateTime dateTime) {
        // The fields are read as wall-clock time in the default zone; integer division drops any
        // fraction of a second.
        return (int) (dateTime.getMilliseconds(TimeZone.getDefault()) / 1000);
    }

    public static DateTime fromSeconds(long seconds) {
        return DateTime.forInstant(seconds * 1000, TimeZone.getDefault());
    }

    public static DateTime toDateOnlyFromSeconds(long seconds) {
        return toDateOnly(DateTime.forInstant(seconds * 1000, TimeZone.getDefault()));
    }

    public static int dayStartOf(DateTime dateTime) {
        return dayStartSeconds(toUnixSeconds(dateTime));
    }

    /**
     * 获取时区偏移小时数(整数)
     * 中国是+8，美国是-5等等
     */
    public static int timezoneOffsetHours() {
        // Uses the raw offset, so daylight saving is ignored, and integer division drops half
        // hours: 19800000 ms gives 19800 s and then 5.
        return TimeZone.getDefault().getRawOffset() / 1000 / 3600;
    }

    /**
     * 计算与Unix时间相差时间格式化
     */
    public static String describeRelativeTime(int unix) {
        // Elapsed seconds pick the text: under 60 gives 刚刚, 7200 gives 2小时前, 30 hours gives 昨天 and
        // 50 hours 前天. Three days or more falls back to full date and time. A future timestamp
        // makes the difference negative and so gives 刚刚.
        int seconds = currentTimeSeconds() - unix;
        if (seconds < 60) return "刚刚";
        if (seconds < 60 * 60) return seconds / 60 + "分钟前";
        if (seconds < 60 * 60 * 24) return seconds / 3600 + "小时前";
        if (seconds < 60 * 60 * 48) return "昨天";
        if (seconds < 60 * 60 * 72) return "前天";
        return formatDateTime(fromSeconds(unix));
    }

    public static boolean isSameDay(int unix1, int unix2) {
        // Both instants are placed in the default zone before their calendar dates are compared.
        return fromSeconds(unix1).isSameDayAs(fromSeconds(unix2));
    }

    /**
     * Zone cache for today() and now(); null until one of them runs.
     */
    private static TimeZone defaultTimeZone;

    public static String formatDuration(long duration) {
        // The duration is treated as an instant in the default zone, and only its minute-of-hour
        // and second are printed, unpadded. In a whole-hour-offset zone, 125 gives 2'5'' and 3725
        // also gives 2'5''.
        DateTime dateTime = fromSeconds(duration);
        return dateTime.getMinute() + "'" + dateTime.getSecond() + "''";
    }

}
