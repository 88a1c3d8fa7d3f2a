/*
 * Builds the list of date4j dates in one month, from day 1 to the last day, in order.
 */
package com.evnotra.babytracker.utils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;

public class CalendarUtils {

	/**
	 * 获取一月的日期列表
	 */
	public static ArrayList<DateTime> getDaysOfMonth(int month, int year){
		ArrayList<DateTime> result = new ArrayList<DateTime>();
		DateTime first = DateTime.forDateOnly(year, month, 1);
		// The day count follows the calendar, so a leap-year February yields 29 entries.
		int count = first.getNumDaysInMonth();
		for (int i=0; i<count; i++){
			result.add(first.plusDays(i));
		}
		return result;
	}
}
