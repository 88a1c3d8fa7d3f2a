package com.evnotra.crazy.entity;

import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.LuaConverter;

import java.io.Serializable;
import java.util.ArrayList;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;

public class PoMenses implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Date string of the predicted day. PeriodInfo parses it with DateTime, so its format must
	 * stay one that DateTime accepts.
	 */
	public String result;
	public String temperature;
	
	public double maturity;
	/** 经期 */
	public int period;
	public int bloodDays;
	public int mensesDelay;
	/** 出血第一天 */
	public String first_day;
	/** 预测排卵日 */
	public String bchao;
	public String dipstick;
	/**
	 * Starts empty so that toString can iterate even on an instance not built by fromLuaObject.
	 */
	public ArrayList<PeriodInfo> periodInfoList = new ArrayList<PeriodInfo>();
	public ArrayList<ToDoTask> todoList = new ArrayList<ToDoTask>();

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getDipstick() {
		return dipstick;
	}

	public void setDipstick(String dipstick) {
		this.dipstick = dipstick;
	}

	public String getBchao() {
		return bchao;
	}

	public void setBchao(String bchao) {
		this.bchao = bchao;
	}

	public double getMaturity() {
		return maturity;
	}

	public void setMaturity(double maturity) {
		this.maturity = maturity;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	@Override
	public String toString() {
		StringBuilder todolistInfo = new StringBuilder();

		for (PeriodInfo p : periodInfoList)
			todolistInfo.append("[" + p.toString() + "]");
		todolistInfo.append(", todolist=");
		for (ToDoTask p : todoList)
			todolistInfo.append("[" + p.toString() + "]");
		return "PoMenses [maturity=" + maturity + ", period=" + period + ", result=" + result + ", days=" + bloodDays
				+ ", first_day=" + first_day + ", periodInfoList=" + todolistInfo.toString() + "]";
	}

	/**
	 * Returns null for a missing or non-table object. The Lua key periodDays fills period, and
	 * startDay fills first_day.
	 */
	public static PoMenses fromLuaObject(LuaObject object) throws LuaException {
		if (object == null || !object.isTable()) {
			LogUtil.log("test", " poMenses is null");
			return null;
		}
		PoMenses menses = new PoMenses();

		menses.bloodDays = LuaConverter.toInt(object.getField("bloodDays"));
		menses.period = LuaConverter.toInt(object.getField("periodDays"));
		menses.maturity = LuaConverter.toDouble(object.getField("maturity"));

		menses.mensesDelay = LuaConverter.toInt(object.getField("mensesDelay"));
		long firstDay = LuaConverter.toLong(object.getField("startDay"));
		LogUtil.log("test", "startday:" + firstDay);
		menses.first_day = DateUtil.formatDate(firstDay);

		long bchao = LuaConverter.toLong(object.getField("guessDay"));
		// A guessDay of 0 leaves bchao null; startDay and result are formatted without this test.
		if (bchao != 0) {
			menses.bchao = DateUtil.formatDate(bchao);
		}

		long result = LuaConverter.toLong(object.getField("result"));
		menses.result = DateUtil.formatDate(result);

		LuaObject allPeriodTable = object.getField("all_period");
		menses.periodInfoList = new ArrayList<PeriodInfo>();
		// Entries rejected by PeriodInfo.fromLuaObject are dropped, so the list keeps the Lua
		// order minus the skipped items.
		for (LuaObject periodItem : LuaConverter.toList(allPeriodTable)) {
			PeriodInfo pInfo = PeriodInfo.fromLuaObject(periodItem);
			if (pInfo != null)
				menses.periodInfoList.add(pInfo);
		}

		LuaObject toDoTable = object.getField("todo");
		menses.todoList = new ArrayList<ToDoTask>();
		for (LuaObject todoItem : LuaConverter.toList(toDoTable)) {
			ToDoTask task = ToDoTask.fromluaObje(todoItem);
			if (task != null)
				menses.todoList.add(task);
		}

		LogUtil.log("test", menses == null ? " poMenses is null" : menses.toString());

		return menses;
	}

}
