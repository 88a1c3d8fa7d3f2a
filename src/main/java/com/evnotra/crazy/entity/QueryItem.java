/*
 * Describes one entry in a month calendar view: date and day text, that day's Calendar record and
 * TestKit, a sort type, a predicted-ovulation flag and a DateTime. item_type marks an entry as
 * ITEM_MONTH or ITEM_OTHERS. equals compares every field except sortType, treating two nulls as
 * equal.
 */
package com.evnotra.crazy.entity;

import com.evnotra.crazy.db.Calendar;
import com.evnotra.crazy.db.TestKit;

import hirondelle.date4j.DateTime;

/**
 * 月历实体类
 * 每月对应的元素结构
 */
public class QueryItem {
	public static final int ITEM_MONTH = 0;
	public static final int ITEM_OTHERS = 1;

	/**
	 * Equals the number of item types above: ITEM_MONTH and ITEM_OTHERS.
	 */
	public static final int MAX_ITEM_COUNT = 2;

	public QueryItem(){}

	private Calendar calendar;
	private String date;
	private String day;
	private TestKit testKit;
	public int getItem_type() {
		return item_type;
	}

	public void setItem_type(int item_type) {
		this.item_type = item_type;
	}

	/**
	 * Defaults to ITEM_MONTH until setItem_type changes it.
	 */
	private int item_type = ITEM_MONTH;
	//0 月经期间 1 刷卡 ； 2 验孕/blh ,3外部数据
	private int sortType = 0;
	private boolean isForecastOvulateDay;
	private DateTime dateTime;

	public Calendar getCalendar() {
		return calendar;
	}

	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	@Override
	public boolean equals(Object o) {
		if(this == o)
			return true;
		// Nothing is equal to null.
		if(o == null) return false;

		// Object.equals compares identity, which was already ruled out above, so any non-QueryItem
		// gives false.
		if(!(o instanceof QueryItem)) {
			return super.equals(o);
		}

		QueryItem other = (QueryItem)o;

		// Each check below returns false on the first mismatch. A reference field matches only
		// when both sides are null, or both are non-null and equal.
		if (item_type != other.item_type) {
			return false;
		}
		// Example: date null here and a date string on the other side. Neither clause holds, so
		// the items differ.
		if (!(date != null && other.date != null && date.equals(other.date))
				&& !(date == null && other.date == null)) {
			return false;
		}
		if (!(day != null && other.day != null && day.equals(other.day))
				&& !(day == null && other.day == null)) {
			return false;
		}

		// Relies on TestKit's own equals; if it keeps identity equality, two separately loaded
		// records with the same data still differ.
		if (!(testKit != null && other.testKit != null && testKit.equals(other.testKit))
				&& !(testKit == null && other.testKit == null)) {
			return false;
		}
		// Same rule for Calendar, so its equals decides whether equal data counts as a match.
		if (!(calendar != null && other.calendar != null && calendar.equals(other.calendar))
				&& !(calendar == null && other.calendar == null)) {
			return false;
		}
		if (isForecastOvulateDay != other.isForecastOvulateDay) {
			return false;
		}
		if (!(dateTime != null && other.dateTime != null && dateTime.equals(other.dateTime))
				&& !(dateTime == null && other.dateTime == null)) {
			return false;
		}
		// sortType is never compared, so items that differ only in sort type are equal.
		return true;
	}

	public int getSortType() {
		return sortType;
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	public TestKit getTestKit() {
		return testKit;
	}

	public void setTestKit(TestKit testKit) {
		this.testKit = testKit;
	}

	/**
	 * 是否为预测排卵日
 	 * @return
	 */
	public boolean isForecastOvulateDay() {
		return isForecastOvulateDay;
	}

	public void setForecastOvulateDay(boolean forecastOvulateDay) {
		isForecastOvulateDay = forecastOvulateDay;
	}

	public DateTime getDateTime() {
		return dateTime;
	}

	public void setDateTime(DateTime dateTime) {
		this.dateTime = dateTime;
	}
}
