/*
 * Holds one reminder read from a Lua table. fromluaObje reads the table's fields, turns positive
 * begin and end times into date4j DateTime values, and fills the public fields. isExpired checks
 * today against the begin-to-end span. getTaskID maps the type string to a fixed number.
 */
package com.evnotra.crazy.entity;

import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.LuaConverter;

import hirondelle.date4j.DateTime;

import java.io.Serializable;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;

/**
 * <pre>
 * Todo:业务实体类；包含各数值通知提醒功能信息
 * </pre>
 */
public class ToDoTask implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String EXTRA_KEY = "ToDoTask";

	/** 体温提醒 */
	public static final String TYPE_TEMPERATURE = "temperature";
	/** 试纸提醒 */
	public static final String TYPE_DIPSTICK = "dipstick";
	/** B超提醒 */
	public static final String TYPE_BCHAO = "bchao";

	public DateTime begin;
	public DateTime end;
	/** 周期! */
	public int loop;
	/** 是否有倒计时 */
	public boolean isClock;
	public String message;

	public String type;

	/**
	 * Maps temperature to 12003, dipstick to 12004 and bchao to 12005; any other type, null
	 * included, gives -1. Calling equals on the constant keeps a null type from throwing.
	 */
	public int getTaskID() {
		if (TYPE_TEMPERATURE.equals(type))
			return 12003;
		else if (TYPE_DIPSTICK.equals(type))
			return 12004;
		else if (TYPE_BCHAO.equals(type))
			return 12005;
		else
			return -1;
	}

	/**
	 * 任务是否过期
	 * 
	 * @return true:过期
	 */
	public boolean isExpired() {
		DateTime today = DateUtil.getToday();
		// Starts as expired, so a task missing begin or end always counts as expired.
		boolean isExpired = true;
		if (begin != null && end != null) {
			int beginspace = begin.numDaysFrom(today);
			int endspace = end.numDaysFrom(today);
			// begin.numDaysFrom(today) is zero or more when today is on or after begin, and
			// end.numDaysFrom(today) is zero or less when today is on or before end, so both ends
			// are inclusive. For example, begin 3 days ago and end 2 days ahead give 3 and -2, so
			// the task is not expired.
			if (beginspace >= 0 && endspace <= 0)
				isExpired = false;
		}
		return isExpired;
	}

	@Override
	public String toString() {
		return "ToDoTask [type=" + type + ", begin=" + begin + ", end=" + end + ", loop=" + loop + ", isClock=" + isClock
				+ ", message=" + message + "]";
	}

	/**
	 * <pre>
	 * 获取字段有notifytype, begin, notifyend, loop, is_clock, message
	 * </pre>
	 * 
	 * @throws LuaException
	 */
	public static ToDoTask fromluaObje(LuaObject obj) throws LuaException {
		ToDoTask t = null;
		// Returns null, not an empty task, for a null or non-table object.
		if (obj == null || !obj.isTable())
			return t;

		t = new ToDoTask();
		// Lua keys differ from the field names: notifyend fills end, notifytype fills type and
		// is_clock fills isClock.
		long begin = LuaConverter.toLong(obj.getField("begin"));
		long end = LuaConverter.toLong(obj.getField("notifyend"));
		String type = obj.getField("notifytype").getString();
		String message = obj.getField("message").getString();
		int loop = LuaConverter.toInt(obj.getField("loop"));
		boolean isClock = obj.getField("is_clock").getBoolean();

		// A begin or end of zero or below leaves the matching DateTime null, which isExpired then
		// treats as expired.
		if (begin > 0)
			t.begin = DateUtil.toDateTime(begin);
		if (end > 0)
			t.end = DateUtil.toDateTime(end);

		t.loop = loop;
		t.type = type;
		t.isClock = isClock;
		t.message = message;

		return t;
	}
}
