/*
 * Converts between date4j DateTime, Unix seconds in the default time zone and chart day indexes
 * counted from the epoch, and formats dates for display, keys and file names. Date keys and date
 * timestamps use that day's midnight, so every moment of a day maps to the same value. Most
 * display formatting is delegated to DateUtils2.
 */
package com.evnotra.crazy.utils;

import com.evnotra.lib.utilandview.helper.DateUtils2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/**
 * 日期工具类。
 * 数据库与Lua中的日期是默认时区的Unix秒数(一天的记录取当天0点)；图表的X值是自1970-01-01起的天数。
 */
public class DateUtil {

    /** 1970-01-01 的修正儒略日 */
    private static final int MJD_OF_EPOCH = 40587;

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    /** 今天(只有日期部分) */
    public static DateTime getToday() {
        return DateTime.today(TimeZone.getDefault());
    }

    /** 当前时刻 */
    public static DateTime now() {
        return DateTime.now(TimeZone.getDefault());
    }

    /** 当前Unix秒数 */
    public static int currentTimeSeconds() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** 日期时间转为Unix秒数(只有日期部分时为当天0点) */
    public static int toTimestamp(DateTime dateTime) {
        // A date-only value counts as midnight, and the millisecond value is divided down and cast
        // to int.
        return (int) (toMillis(dateTime) / 1000);
    }

    public static long toMillis(DateTime dateTime) {
        return dateTime.getMilliseconds(TimeZone.getDefault());
    }

    /** Unix秒数转为日期时间 */
    public static DateTime toDateTime(long seconds) {
        return DateTime.forInstant(seconds * 1000L, TimeZone.getDefault());
    }

    /** 去掉时间部分 */
    public static DateTime startOfDay(DateTime dateTime) {
        // Returns null for null. Otherwise the result keeps only the year, month and day.
        return dateTime == null ? null : DateTime.forDateOnly(dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
    }

    /** Unix秒数所在那天0点的Unix秒数 */
    public static int dayStart(long seconds) {
        // Example: a moment at 15:00 gives the seconds of 00:00 that same day in the default time
        // zone.
        return toTimestamp(startOfDay(toDateTime(seconds)));
    }

    public static DateTime atHour(DateTime date, int hour) {
        // Adds the hours to that day's midnight, so hour 0 gives midnight with a time part.
        return DateTime.forDateOnly(date.getYear(), date.getMonth(), date.getDay()).plus(0, 0, 0, hour, 0, 0, 0,
                DateTime.DayOverflow.LastDay);
    }

    public static DateTime createDateTime(int year, int month, int day, int hour, int minute) {
        return new DateTime(year, month, day, hour, minute, 0, 0);
    }

    /** 图表X值：自1970-01-01起的天数 */
    public static int toDayIndex(DateTime dateTime) {
        // Modified Julian day numbers count whole days, so subtracting that of 1970-01-01 gives 0
        // for that day and 1 for the next. dayToDate reverses this.
        return dateTime.getModifiedJulianDayNumber() - MJD_OF_EPOCH;
    }

    public static int toDayIndex(long seconds) {
        return toDayIndex(toDateTime(seconds));
    }

    public static DateTime dayToDate(int dayIndex) {
        return DateTime.forDateOnly(1970, 1, 1).plusDays(dayIndex);
    }

    public static boolean isSameDay(long seconds1, long seconds2) {
        return toDateTime(seconds1).isSameDayAs(toDateTime(seconds2));
    }

    /** date是否在[start, end]之间(含两端) */
    public static boolean isBetween(DateTime date, DateTime start, DateTime end) {
        return date.gteq(start) && date.lteq(end);
    }

    /** yyyy-MM-dd */
    public static String formatDate(DateTime dateTime) {
        return DateUtils2.formatDate(dateTime);
    }

    public static String formatDate(long seconds) {
        return formatDate(toDateTime(seconds));
    }

    public static String formatDate(int year, int month, int day) {
        return DateUtils2.formatDate(year, month, day);
    }

    /** M月d日 */
    public static String formatMonthDay(DateTime dateTime) {
        return DateUtils2.formatChineseMonthDay(dateTime);
    }

    /** HH:mm */
    public static String formatTime(int hour, int minute) {
        return DateUtils2.formatTime(hour, minute);
    }

    public static String formatTime(DateTime dateTime) {
        // A missing hour or minute, as on a date-only value, counts as 0, so a date alone formats
        // as 00:00.
        return formatTime(dateTime.getHour() == null ? 0 : dateTime.getHour(),
                dateTime.getMinute() == null ? 0 : dateTime.getMinute());
    }

    /** yyyy-MM-dd HH:mm */
    public static String formatDateTime(DateTime dateTime) {
        return DateUtils2.formatDateTime(dateTime);
    }

    /** 刚刚、x分钟前…… */
    public static String formatReadable(long seconds) {
        // The seconds are cast to int before being passed on.
        return DateUtils2.describeRelativeTime((int) seconds);
    }

    public static String formatReadable(DateTime dateTime) {
        return formatReadable(toTimestamp(dateTime));
    }

    /** 日期的键：当天0点的Unix秒数 */
    public static String formatDateKey(DateTime dateTime) {
        return String.valueOf(toTimestamp(startOfDay(dateTime)));
    }

    public static String formatDateKey(long seconds) {
        return String.valueOf(dayStart(seconds));
    }

    /** 用于文件名：yyyyMMddHHmmss */
    public static String formatForFile(DateTime dateTime) {
        return format("yyyyMMddHHmmss", toTimestamp(dateTime));
    }

    /** 按pattern格式化Unix秒数 */
    public static String format(String pattern, long seconds) {
        return formatMillis(seconds * 1000L, pattern);
    }

    /** 按pattern格式化毫秒数 */
    public static String formatMillis(long millis, String pattern) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // callers.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(millis);
    }

    /** 一、二……日 */
    public static String getWeekDay(DateTime dateTime) {
        // date4j numbers week days from 1 for Sunday to 7 for Saturday, so Sunday maps to index 0,
        // "日".
        return WEEK_DAYS[dateTime.getWeekDay() - 1];
    }

    /** 解析 yyyy-MM-dd 或 Unix秒数 */
    public static DateTime parse(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        // Text that date4j can parse, such as yyyy-MM-dd, is cut to its date. Anything else is
        // trimmed and tried as Unix seconds, and a non-number gives null.
        if (DateTime.isParseable(text)) {
            return startOfDay(new DateTime(text));
        }
        try {
            return toDateTime(Long.parseLong(text.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Calendar toCalendar(DateTime dateTime) {
        return DateUtils2.toCalendar(dateTime);
    }
}
