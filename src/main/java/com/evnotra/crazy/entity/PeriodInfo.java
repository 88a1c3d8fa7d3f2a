/*
 * Models one menstrual cycle as day dates: its start, a recorded or estimated end, the ovulation
 * day, a blood-day count and optional pregnancy dates. When the end or ovulation day is missing,
 * the opt* methods estimate it from a PoMenses summary by placing that summary's typical length or
 * ovulation gap at this cycle's firstDate. toLuaTable and fromLuaObject move the same fields into
 * and out of a Lua table, with dates as timestamps and flags as 1 or 0. toJinQiJsonArray and
 * toBgEntry build JSON and chart data. Most methods read firstDate, so it has to be set before
 * they are called.
 */
package com.evnotra.crazy.entity;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.db.Calendar;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.LuaConverter;
import com.evnotra.crazy.utils.PoMensesUtil;
import com.evnotra.crazy.views.DateRange;
import com.evnotra.crazy.views.bbtchart.BBTBgEntry;
import com.evnotra.crazy.views.bbtchart.BBTLineBuilder;

import hirondelle.date4j.DateTime;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;

public class PeriodInfo implements Serializable {

	private static final long serialVersionUID = 1652401484702124016L;

	/**
	 * 排卵日
	 */
	public DateTime ovalute;

	/**
	 * 经期结束日
	 */
	public DateTime endDate;

	/**
	 * 血净日(天数)
	 */
	public int bloodDays;

	/**
	 * 上次历史经期自动补齐经期天数
	 */
	public int periodDays;
	/**
	 * 第几次月经
	 */
	public int number;
	/**
	 * 经期开始日
	 */
	public DateTime firstDate;

	/**
	 * Marks the latest cycle; toBgEntry overlays forecast values from the app's PoMenses only on a
	 * cycle with this set.
	 */
	public boolean isLastPeriod = false;
	
	/**
	 * Both forecast flags default to true, travel to Lua as 1 or 0 in toLuaTable and are read back
	 * through toFlag.
	 */
	public boolean isForecastMens = true;

	public boolean isForecastOvulateDay = true;

	// 该次月经是否怀孕
	public DateTime pregnantDay, pregnantEndDay;

	public PeriodInfo() {

	}

	/**
	 * Full constructor; the one below differs only in leaving periodDays at 0.
	 */
	public PeriodInfo(int number, DateTime first_date, DateTime ovalute, DateTime endDate, int blooddays, int periodDays,
					  boolean isLastPeriod) {
		super();
		this.number = number;
		this.firstDate = first_date;
		this.endDate = endDate;
		this.ovalute = ovalute;
		this.bloodDays = blooddays;
		this.isLastPeriod = isLastPeriod;
		this.periodDays = periodDays;
	}

	public PeriodInfo(int number, DateTime first_date, DateTime ovalute, DateTime endDate, int blooddays,
					  boolean isLastPeriod) {
		super();
		this.number = number;
		this.firstDate = first_date;
		this.endDate = endDate;
		this.ovalute = ovalute;
		this.bloodDays = blooddays;
		this.isLastPeriod = isLastPeriod;
	}

	/**
	 * 获取该次实际经期天数
	 * 
	 * @return 该次实际经期天数，没有结束日时为-1
	 */
	public int getPeriodActDays() {
		// The count includes both ends: a start on the 3rd and an end on the 7th give numDaysFrom
		// 4, plus 1, which is 5 days. A null endDate gives -1, and optPeriodLength treats that as
		// no recorded length.
		return endDate != null ? firstDate.numDaysFrom(endDate) + 1 : -1;
	}

	/**
	 * 判断某个时间是不是在经期中
	 */
	public boolean isInPeriod(DateTime date, PoMenses menses) {
		if (date == null) {
			return false;
		}
		// Both sides are cut to the start of the day, so any time on the first or last day counts,
		// and both bounds are inclusive.
		DateTime tmpDate = DateUtil.startOfDay(date);
		DateTime start = DateUtil.startOfDay(firstDate);
		// With no recorded end date the end comes from optEndDate, so the range covers the typical
		// period length from menses, counted from firstDate.
		DateTime end = DateUtil.startOfDay(optEndDate(menses));
		return tmpDate.gteq(start) && tmpDate.lteq(end);
	}

	/**
	 * The argument is a timestamp in DateUtil's units and is rounded to its day start. Only the
	 * recorded endDate is used here, with no estimate from a PoMenses.
	 */
	public boolean contain(int date) {
		int day = DateUtil.dayStart(date);
		int start = DateUtil.toTimestamp(firstDate);
		int end = DateUtil.toTimestamp(endDate);
		return day >= start && day <= end;
	}

	/**
	 * 获取排卵日
	 */
	public DateTime getOvlDate() {
		return ovalute;
	}

	/**
	 * 获取排卵期，如果为没有，则预测
	 * 
	 * @param menses
	 *            经期信息
	 */
	public DateTime optOvlDate(PoMenses menses) {
		// A recorded ovulation day is returned as it is.
		DateTime calDate = getOvlDate();
		if (calDate == null) {
			// Otherwise the summary's gap from its first bleeding day to its result is moved onto
			// this cycle. If menses starts on the 1st and its result is the 15th, the gap is 14,
			// so a cycle starting on the 10th gets the 24th. Both result and first_day must be
			// date strings that DateTime can parse.
			DateTime result = new DateTime(menses.getResult());
			int mensesToResult = new DateTime(menses.first_day).numDaysFrom(result);
			calDate = firstDate.plusDays(mensesToResult);
		}
		return calDate;
	}

	/**
	 * 获取结束日，如果没有，则按经期长度推算
	 */
	public DateTime optEndDate(PoMenses menses) {
		// An estimated end is firstDate + period length - 1, the last day getPeriodActDays would
		// count for a recorded end.
		return endDate == null ? firstDate.plusDays(optPeriodLength(menses) - 1) : endDate;
	}

	/**
	 * With no endDate and menses.getPeriod() of 5, this returns 5, and optEndDate then gives
	 * firstDate plus 4.
	 */
	public int optPeriodLength(PoMenses menses) {
		int actDays = getPeriodActDays();
		return actDays <= 0 ? menses.getPeriod() : actDays;
	}

	/**
	 * There is no +1 as in getPeriodActDays: bloodDays 4 from the 3rd gives the 7th.
	 */
	public DateTime optBloodEndDate() {
		return firstDate.plusDays(bloodDays);
	}

	/**
	 * Looks up the calendar record for the computed blood-end day and is true only when its status
	 * is 2. It relies on getCalendar returning a record for that day.
	 */
	public boolean isBloodEndDateReal(DbUtils dbUtils) {
		DateTime end = optBloodEndDate();
		Calendar calendar = dbUtils.getCalendar(DateUtil.toTimestamp(end));
		LogUtil.log("test", "bloodEnd:" + calendar.getDate());
		return calendar.getStatus() == 2;
	}

	/**
	 * Returns the start day and the blood-end day (firstDate plus bloodDays), each with a date
	 * string and a status. With isStart both statuses are 0; otherwise the start gets 1 and the
	 * end gets 2. A null firstDate gives null instead of an array.
	 */
	public JSONArray toJinQiJsonArray(boolean isStart) {
		JSONArray jsonArray = new JSONArray();
		DateTime firstDate = this.firstDate;
		if (firstDate == null) {
			jsonArray = null;
		} else {
			DateTime bloodEndDate = firstDate.plusDays(bloodDays);
			JSONObject jsonStart = new JSONObject();
			JSONObject jsonEnd = new JSONObject();
			try {
				jsonStart.put("date", DateUtil.formatDate(firstDate));
				jsonStart.put("status", isStart ? 0 : 1);
				jsonEnd.put("date", DateUtil.formatDate(bloodEndDate));
				jsonEnd.put("status", isStart ? 0 : 2);
			} catch (JSONException e) {
				// The exception is only printed, and both objects are still appended below.
				e.printStackTrace();
			}
			jsonArray.put(jsonStart);
			jsonArray.put(jsonEnd);
		}

		return jsonArray;
	}

	/**
	 * Writes this cycle into a Lua table named periodInfo, using the keys that fromLuaObject reads
	 * back. Null dates (end, ovulation, pregnancy) are left out, so Lua sees those keys as absent.
	 * bloodEndDay is derived from bloodDays, so the two always agree when written.
	 */
	public LuaObject toLuaTable(LuaState state) {
		LuaObject obj = LuaConverter.createTable(state, "periodInfo");
		try {
			LuaConverter.setField(obj, "startDay", DateUtil.toTimestamp(firstDate));
			if (endDate != null) {
				LuaConverter.setField(obj, "endDay", DateUtil.toTimestamp(endDate));
			}
			if (ovalute != null) {
				LuaConverter.setField(obj, "ovulateDay", DateUtil.toTimestamp(ovalute));
			}
			LuaConverter.setField(obj, "index", number);
			LuaConverter.setField(obj, "bloodDays", bloodDays);
			LuaConverter.setField(obj, "periodDays", periodDays);
			LuaConverter.setField(obj, "isLastPeriod", isLastPeriod ? 1 : 0);
			LuaConverter.setField(obj, "bloodEndDay", DateUtil.toTimestamp(optBloodEndDate()));
			LuaConverter.setField(obj, "isForecastMens", isForecastMens ? 1 : 0);
			LuaConverter.setField(obj, "isForecastOvulateDay", isForecastOvulateDay ? 1 : 0);
			if (pregnantDay != null) {
				LuaConverter.setField(obj, "pregnantDay", DateUtil.toTimestamp(pregnantDay));
			}
			if (pregnantEndDay != null) {
				LuaConverter.setField(obj, "pregnantEndDay", DateUtil.toTimestamp(pregnantEndDay));
			}
		} catch (LuaException e) {
			// A LuaException stops the remaining fields, but the partly filled table is still
			// returned.
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * 根据经期获取BBTBgEntry
	 */
	public ArrayList<BBTBgEntry> toBgEntry() {
		// Returns the period band and, when PoMensesUtil gives a range, the ovulation band for the
		// chart.
		ArrayList<BBTBgEntry> entries = new ArrayList<BBTBgEntry>();
		// The period band's length is bloodDays, not the periodDays field.
		int periodDays = bloodDays;
		// 加入经期
		entries.add(BBTLineBuilder.createPeriodEntry(DateUtil.toDayIndex(firstDate), periodDays));
		// 加入预测信息
		if (isLastPeriod) {
			// For the latest cycle this overwrites ovalute, endDate and periodDays on this object
			// from the app-wide PoMenses. ovalute is set before getOvulationRange reads this
			// object. An endDate that is already set stays, because optEndDate returns it.
			PoMenses menses = CrazyApplication.getInstance().getPoMenses();
			// isParseable guards the DateTime construction from result.
			if (menses != null && DateTime.isParseable(menses.result)) {
				ovalute = new DateTime(menses.result);
				endDate = optEndDate(menses);
				this.periodDays = optPeriodLength(menses);
			}
		}

		// 排卵期
		DateRange dateRange = PoMensesUtil.getOvulationRange(this);
		if (dateRange != null) {
			entries.add(BBTLineBuilder.createOvulationEntry(DateUtil.toDayIndex(dateRange.getStart()), dateRange.getLength()));
		}
		return entries;
	}

	/**
	 * A flag as getMenses gives it (a Lua boolean) or as toLuaTable writes it (1 or 0, where a
	 * plain Lua truth test would take 0 as true).
	 */
	private static boolean toFlag(LuaObject flag) {
		return flag.isNumber() ? flag.getNumber() != 0 : flag.getBoolean();
	}

	/**
	 * 如果没有或者不是表，返回结果为null
	 */
	public static PeriodInfo fromLuaObject(LuaObject periodTable) throws LuaException {
		// Null or non-table input gives null, and PoMenses.fromLuaObject drops such entries.
		if (periodTable == null || !periodTable.isTable()) {
			return null;
		}
		long start = LuaConverter.toLong(periodTable.getField("startDay"));
		long end = LuaConverter.toLong(periodTable.getField("endDay"));
		long ovulate = LuaConverter.toLong(periodTable.getField("ovulateDay"));
		int index = LuaConverter.toInt(periodTable.getField("index"));
		int bloodDays = LuaConverter.toInt(periodTable.getField("bloodDays"));
		boolean isLastPeriod = toFlag(periodTable.getField("isLastPeriod"));
		int periodDays = LuaConverter.toInt(periodTable.getField("periodDays"));
		long bloodEnd = LuaConverter.toLong(periodTable.getField("bloodEndDay"));

		boolean isForecastMens = toFlag(periodTable.getField("isForecastMens"));
		boolean isForecastOvulateDay = toFlag(periodTable.getField("isForecastOvulateDay"));
		long preg = LuaConverter.toLong(periodTable.getField("pregnantDay"));
		long pend = LuaConverter.toLong(periodTable.getField("pregnantEndDay"));

		// A date key read as 0 or less is treated as absent below, and its field stays null.
		PeriodInfo result = new PeriodInfo();
		result.bloodDays = bloodDays;
		result.number = index;
		result.isLastPeriod = isLastPeriod;
		result.periodDays = periodDays;

		if (start > 0) {
			// Each date is cut to the start of the day so that later day arithmetic is exact.
			result.firstDate = DateUtil.startOfDay(DateUtil.toDateTime(start));
		}
		if (end > 0) {
			result.endDate = DateUtil.startOfDay(DateUtil.toDateTime(end));
		}
		if (ovulate > 0) {
			result.ovalute = DateUtil.startOfDay(DateUtil.toDateTime(ovulate));
		}
		if (preg > 0) {
			result.pregnantDay = DateUtil.startOfDay(DateUtil.toDateTime(preg));
		}
		if (pend > 0) {
			result.pregnantEndDay = DateUtil.startOfDay(DateUtil.toDateTime(pend));
		}

		// A positive bloodEndDay overrides bloodDays with the day count from firstDate: a start on
		// the 3rd and a blood end on the 7th give 4, which matches optBloodEndDate. This step
		// needs firstDate, so startDay must be positive whenever bloodEndDay is.
		if (bloodEnd > 0) {
			DateTime bloodEndDate = DateUtil.startOfDay(DateUtil.toDateTime(bloodEnd));
			result.bloodDays = result.firstDate.numDaysFrom(bloodEndDate);
		}

		result.isForecastMens = isForecastMens;
		result.isForecastOvulateDay = isForecastOvulateDay;
		return result;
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
				", isForecastMens=" + isForecastMens +
				", isForecastOvulateDay=" + isForecastOvulateDay +
				", pregnantDay=" + pregnantDay +
				", pregnantEndDay=" + pregnantEndDay +
				'}';
	}
}
