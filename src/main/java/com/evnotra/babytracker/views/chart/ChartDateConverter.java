/*
 * Converts Unix-second timestamps and date4j dates to whole-day counts from 1970-01-01 in the
 * default time zone, and turns day counts back into dates, for use as chart x values.
 */
package com.evnotra.babytracker.views.chart;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

public class ChartDateConverter {
	private static DateTime EPOCH = DateTime.forDateOnly(1970, 1, 1);

	public static int toDayIndex(long timeStamp) {
		return toDayIndex(DateTime.forInstant(timeStamp*1000, TimeZone.getDefault()));
	}

	static int toDayIndex(DateTime dt) {
		return EPOCH.numDaysFrom(dt);
	}

	public static DateTime fromDayIndex(int dayIndex) {
		return EPOCH.plusDays(dayIndex);
	}
}
