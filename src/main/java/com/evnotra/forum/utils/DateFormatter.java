/*
 * Turns server seconds values into display text and compares them. Parsing is lenient, so bad
 * input never throws out of formatDate, toDate or isUpdated.
 */
package com.evnotra.forum.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示：服务器的 dateline 为秒数（字符串）；一分钟内“刚刚”，一小时内“n分钟前”，一天内“n小时前”，
 * 今年内“MM-dd HH:mm”，更早“yyyy-MM-dd”
 */
public class DateFormatter {

	public static String format(long seconds) {
		long now = System.currentTimeMillis();
		long millis = seconds * 1000L;
		// A dateline in the future gives a negative diff and so shows as just now. For example, 90
		// minutes ago gives 5,400,000 ms, which falls in the hour branch and prints 1 followed by
		// the hour suffix.
		long diff = now - millis;
		if (diff < 60 * 1000L) {
			return "刚刚";
		} else if (diff < 60 * 60 * 1000L) {
			return diff / (60 * 1000L) + "分钟前";
		} else if (diff < 24 * 60 * 60 * 1000L) {
			return diff / (60 * 60 * 1000L) + "小时前";
		}
		String year = format(new Date(now), "yyyy");
		Date date = new Date(millis);
		return year.equals(format(date, "yyyy")) ? format(date, "MM-dd HH:mm") : format(date, "yyyy-MM-dd");
	}

	/** dateline 秒数；不是数字时原样返回 */
	public static String formatDate(String dateline) {
		try {
			return format(Long.parseLong(dateline.trim()));
		} catch (RuntimeException e) {
			// A null dateline fails in trim with a NullPointerException, which is caught here and
			// yields an empty string.
			return dateline == null ? "" : dateline;
		}
	}

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	public static Date toDate(String dateline) {
		try {
			return new Date(Long.parseLong(dateline.trim()) * 1000L);
		} catch (RuntimeException e) {
			return new Date(0);
		}
	}

	/** The date at the precision of the pattern (e.g. seconds for "yyyy-MM-dd HH:mm:ss"). */
	public static Date applyPattern(Date date, String pattern) {
		SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
		try {
			// Formatting and parsing back drops whatever the pattern omits, such as milliseconds
			// for the example pattern.
			return f.parse(f.format(date));
		} catch (ParseException e) {
			return date;
		}
	}

	/** 最新帖子的时间晚于上次查看的时间（没有查看过也算） */
	public static boolean isUpdated(String dateline, String lastViewTime) {
		long latest;
		try {
			latest = Long.parseLong(dateline.trim());
		} catch (RuntimeException e) {
			return false;
		}
		// A non-numeric lastViewTime also counts as updated, while a non-numeric dateline, handled
		// above, never does.
		if (TextUtils.isEmpty(lastViewTime)) {
			return true;
		}
		try {
			return latest > Long.parseLong(lastViewTime.trim());
		} catch (NumberFormatException e) {
			return true;
		}
	}
}
