/*
 * Holds one menstrual cycle as calendar days (first day, optional end, ovulation and pregnancy
 * days) plus blood and period day counts, and fills gaps from a PoMenses summary. The opt methods
 * build on each other: optEndDate uses optPeriodLength, which falls back to the summary's average
 * when no end is stored, and isInPeriod tests a date against firstDate through that end.
 * toLuaTable writes days as day-start seconds and flags as 1 or 0, and fromLuaObject reads such a
 * table back. toJinQiJsonArray emits the first day and the blood end day as a two-element array.
 */
package com.evnotra.babytracker.entity;

import com.evnotra.babytracker.utils.LuaUtils;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import hirondelle.date4j.DateTime;

import java.io.Serializable;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;

/**
 * 单个经期信息
 */
public class PeriodInfo implements Serializable {

	private static final long serialVersionUID = 1652401484702124016L;

	public int number;
	public DateTime firstDate;//第一天
	public DateTime endDate;//最后一天
	public DateTime ovalute;//排卵日
	/**
	 * Counted from firstDate: optBloodEndDate adds it, and fromLuaObject recomputes it from
	 * bloodEndDay when that is present.
	 */
	public int bloodDays;//血期天数
	public int periodDays;//经期天数
	public boolean isLastPeriod = false;
	public boolean isPregnant;
	public boolean isForecastMens = true;      //是否是预测的
	public boolean isForecastOvulateDay = true; //是否是预测的排卵日
	public DateTime	pregnantDay;                  //absday
	public DateTime pregnantEndDay;               //absday

	public PeriodInfo() {
	}

	/**
	 * Counts days inclusively, so a first day on the 1st and an end day on the 5th give 4 + 1 = 5;
	 * returns -1 without an end date, which optPeriodLength treats as missing.
	 */
	public int getPeriodActDays() {
		if (endDate != null) {
			return firstDate.numDaysFrom(endDate) + 1;
		}
		return -1;
	}

	/**
	 * A null first day becomes today in the default time zone; periodDays stays 0 with this
	 * constructor.
	 */
	public PeriodInfo(int number, DateTime first, DateTime ovalute, DateTime end, int bloodDays, boolean isLastPeriod) {
		this.number = number;
		this.firstDate = first == null ? DateTime.today(TimeZone.getDefault()) : first;
		this.endDate = end;
		this.ovalute = ovalute;
		this.bloodDays = bloodDays;
		this.isLastPeriod = isLastPeriod;
	}

	public PeriodInfo(int number, DateTime first, DateTime ovalute, DateTime end, int bloodDays, int periodDays, boolean isLastPeriod) {
		this.number = number;
		this.firstDate = first == null ? DateTime.today(TimeZone.getDefault()) : first;
		this.endDate = end;
		this.ovalute = ovalute;
		this.bloodDays = bloodDays;
		this.isLastPeriod = isLastPeriod;
		this.periodDays = periodDays;
	}

	/**
	 * Both bounds are inclusive and all three dates are cut to the date only, so any time on the
	 * end day still counts; a cycle without a stored end spans the summary's average length.
	 */
	public boolean isInPeriod(DateTime date, PoMenses poMenses) {
		if (date == null) return false;

		DateTime notnull_date = DateUtils2.toDateOnly(date);
		DateTime notnull_start = DateUtils2.toDateOnly(firstDate);
		DateTime notnull_end = DateUtils2.toDateOnly(optEndDate(poMenses));

		if (notnull_date.gteq(notnull_start) && notnull_date.lteq(notnull_end))
			return true;

		return false;
	}

	/**
	 * Takes epoch seconds and compares day starts, so any second within the first or end day
	 * counts; a null first day is replaced by today.
	 */
	public boolean contain(int daySeconds) {
		int dayStartSeconds = DateUtils2.dayStartSeconds(daySeconds);
		int start = DateUtils2.dayStartOf(firstDate == null ? DateTime.today(TimeZone.getDefault()) : firstDate);
		int end = DateUtils2.dayStartOf(endDate);
		return dayStartSeconds >= start && dayStartSeconds <= end;
	}

	public DateTime getOvlDate() {
		return ovalute;
	}

	/**
	 * Returns the stored ovulation day as is when one is set; poMenses is read only when it is
	 * not.
	 */
	public DateTime optOvlDate(PoMenses poMenses) {
		DateTime ovlDate = getOvlDate();
		if (ovlDate == null) {
			// 未设置排卵日时，以本周期第一天加上 first_day 到 result 的天数
			DateTime result = new DateTime(poMenses.getResult());
			// For example, first_day on the 1st and result on the 15th give 14, so a cycle
			// starting on the 3rd gets the 17th.
			int differ = new DateTime(poMenses.first_day).numDaysFrom(result);
			ovlDate = firstDate.plusDays(differ);
		}
		return ovlDate;
	}

	/**
	 * Without an end date this counts the full length from the first day, so a 5-day period starting
	 * on the 1st ends on the 5th, as getPeriodActDays would count.
	 */
	public DateTime optEndDate(PoMenses poMenses) {
		return endDate == null ? firstDate.plusDays(optPeriodLength(poMenses) - 1) : endDate;
	}

	public int optPeriodLength(PoMenses poMenses) {
		//经期天数，如果该周期没有经期结束时间，则以平均经期天数计
		int periodActDays = getPeriodActDays();
		// A stored end earlier than firstDate also gives a count of 0 or less, for example -1 for
		// an end two days before, and falls back the same way.
		if (periodActDays <= 0) {
			periodActDays = poMenses.getPeriod();
		}
		return periodActDays;
	}

	/**
	 * Adds bloodDays without subtracting one, unlike optEndDate: 5 blood days from the 1st give
	 * the 6th.
	 */
	public DateTime optBloodEndDate() {
		return firstDate.plusDays(bloodDays);
	}

	/**
	 * Returns null when there is no first day; otherwise the first element carries firstDate and
	 * the second optBloodEndDate, with status 0 for both when hasPeriod, else 1 and 2.
	 */
	public JSONArray toJinQiJsonArray(boolean hasPeriod) {
		JSONArray ja = new JSONArray();
		if (firstDate == null) return null;
		DateTime blood_end = optBloodEndDate();
		JSONObject je1 = new JSONObject();
		JSONObject je2 = new JSONObject();
		try {
			je1.put("date", DateUtils2.formatDate(firstDate));
			je1.put("status", hasPeriod ? 0 : 1);
			je2.put("date", DateUtils2.formatDate(blood_end));
			je2.put("status", hasPeriod ? 0 : 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ja.put(je1);
		ja.put(je2);
		return ja;
	}

	/**
	 * Optional dates are left out of the table when null, and booleans go in as 1 or 0, which
	 * toFlag reads back.
	 */
	public LuaObject toLuaTable(LuaState l) {
		LuaObject lo = LuaUtils.newLuaTable(l, "periodInfo");
		try {
			LuaUtils.setField2(lo, "startDay", DateUtils2.dayStartOf(firstDate));
			if (endDate != null)
				LuaUtils.setField2(lo, "endDay", DateUtils2.dayStartOf(endDate));
			if (ovalute != null)
				LuaUtils.setField2(lo, "ovulateDay", DateUtils2.dayStartOf(ovalute));
			LuaUtils.setField2(lo, "index", number);
			LuaUtils.setField2(lo, "bloodDays", bloodDays);
			LuaUtils.setField2(lo, "periodDays", periodDays);
			LuaUtils.setField2(lo, "isLastPeriod", isLastPeriod ? 1 : 0);
			LuaUtils.setField2(lo, "isPregnant", isPregnant ? 1 : 0);

			// Lets fromLuaObject rebuild bloodDays: 5 blood days from the 1st write the 6th, and
			// numDaysFrom then gives 5 again.
			LuaUtils.setField2(lo, "bloodEndDay", DateUtils2.dayStartOf(optBloodEndDate()));
			LuaUtils.setField2(lo, "isForecastMens", isForecastMens ? 1 : 0);
			LuaUtils.setField2(lo, "isForecastOvulateDay", isForecastOvulateDay ? 1 : 0);

			if (pregnantDay != null) LuaUtils.setField2(lo, "pregnantDay", DateUtils2.dayStartOf(pregnantDay));
			if (pregnantEndDay != null) LuaUtils.setField2(lo, "pregnantEndDay", DateUtils2.dayStartOf(pregnantEndDay));
		} catch (LuaException e) {
			e.printStackTrace();
		}
		return lo;
	}

	/**
	 * Returns null for anything but a table. Each date is converted from seconds to a date-only
	 * value only when positive, so a zero or negative field leaves the matching date null.
	 */
	public static PeriodInfo fromLuaObject(LuaObject lo) throws LuaException {
		if (lo == null || !lo.isTable()) return null;

		long start = LuaUtils.toLong(lo.getField("startDay"));
		long end = LuaUtils.toLong(lo.getField("endDay"));
		long ovalute = LuaUtils.toLong(lo.getField("ovulateDay"));
		int index = LuaUtils.toInt(lo.getField("index"));
		int bloodDays = LuaUtils.toInt(lo.getField("bloodDays"));
		boolean isLastPeriod = toFlag(lo.getField("isLastPeriod"));
		boolean isPregnant = toFlag(lo.getField("isPregnant"));
		int periodDays = LuaUtils.toInt(lo.getField("periodDays"));
		long bloodEnd = LuaUtils.toLong(lo.getField("bloodEndDay"));
		boolean isForecastMens = toFlag(lo.getField("isForecastMens"));
		boolean isForecastOvulateDay = toFlag(lo.getField("isForecastOvulateDay"));
		long pregnantDay = LuaUtils.toLong(lo.getField("pregnantDay"));
		long pregnantEndDay = LuaUtils.toLong(lo.getField("pregnantEndDay"));

		PeriodInfo info = new PeriodInfo();
		info.bloodDays = bloodDays;
		info.number = index;
		info.isLastPeriod = isLastPeriod;
		info.isPregnant = isPregnant;
		info.periodDays = periodDays;
		if (start > 0)
			info.firstDate = DateUtils2.toDateOnly(DateUtils2.fromSeconds(start));
		if (end > 0)
			info.endDate = DateUtils2.toDateOnly(DateUtils2.fromSeconds(end));
		if (ovalute > 0)
			info.ovalute = DateUtils2.toDateOnly(DateUtils2.fromSeconds(ovalute));
		if (pregnantDay > 0)
			info.pregnantDay = DateUtils2.toDateOnly(DateUtils2.fromSeconds(pregnantDay));
		if (pregnantEndDay > 0)
			info.pregnantEndDay = DateUtils2.toDateOnly(DateUtils2.fromSeconds(pregnantEndDay));

		// Runs after firstDate is set because it needs it; the bloodDays value read above is
		// replaced by the day count from first day to blood end day.
		if (bloodEnd > 0) {
			DateTime bloodEnd_ = DateUtils2.toDateOnly(DateUtils2.fromSeconds(bloodEnd));
			info.bloodDays = info.firstDate.numDaysFrom(bloodEnd_);
		}

		info.isForecastMens = isForecastMens;
		info.isForecastOvulateDay = isForecastOvulateDay;
		return info;
	}

	/**
	 * A flag as getMenses gives it (a Lua boolean) or as toLuaTable writes it (1 or 0, where a
	 * plain Lua truth test would take 0 as true).
	 */
	private static boolean toFlag(LuaObject flag) {
		return flag.isNumber() ? flag.getNumber() != 0 : flag.getBoolean();
	}

	@Override
	public String toString() {
		return "PeriodInfo{" +
				"number=" + number +
				", firstDate=" + firstDate +
				", endDate=" + endDate +
				", ovalute=" + ovalute +
				", bloodDays=" + bloodDays +
				", periodDays=" + periodDays +
				", isLastPeriod=" + isLastPeriod +
				", isPregnant=" + isPregnant +
				", isForecastMens=" + isForecastMens +
				", isForecastOvulateDay=" + isForecastOvulateDay +
				", pregnantDay=" + pregnantDay +
				", pregnantEndDay=" + pregnantEndDay +
				'}';
	}
}
