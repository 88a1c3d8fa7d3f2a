/*
 * Summarizes cycle predictions from a Lua result table: fromLuaObject turns day-second values into
 * date strings and each all_period entry into a PeriodInfo. PeriodInfo reads this summary back,
 * taking period for missing period lengths and the gap from first_day to result as the ovulation
 * offset in optOvlDate.
 */
package com.evnotra.babytracker.entity;

import com.evnotra.babytracker.utils.LogUtil;
import com.evnotra.babytracker.utils.LuaUtils;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import java.io.Serializable;
import java.util.ArrayList;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;

/**
 * 经期记录实体类
 * 
 */
public class PoMenses implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * 体温
     */
    public String temperature;
    /**
     * 试纸
     */
    public String dipstick;
    /**
     * 由 guessDay 得到的日期
     */
    public String bchao;
    /**
     * 成熟度
     */
    public double maturity;
    /**
     * 月经预测平均周期
     */
    public int period;// n 天
	/**
     * 下一次月经周期
     */
    public String result;
    /**
     * 血期天数
     */
    public int bloodDays;
    
    /**
     * Date string of startDay; optOvlDate measures from here to result.
     */
    public String first_day;
    /**
     * 月经推迟天数
     */
    public int mensesDelay;
    /**
     * 所有周期的列表
     */
    public ArrayList<PeriodInfo> periodInfoList = new ArrayList<PeriodInfo>();
    
	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
	public String getTemperature()
	{
		return temperature;
	}

	public void setTemperature(String temperature)
	{
		this.temperature = temperature;
	}

	public String getDipstick()
	{
		return dipstick;
	}

	public void setDipstick(String dipstick)
	{
		this.dipstick = dipstick;
	}

	public String getBchao()
	{
		return bchao;
	}

	public void setBchao(String bchao)
	{
		this.bchao = bchao;
	}

	public double getMaturity()
	{
		return maturity;
	}

	public void setMaturity(double maturity)
	{
		this.maturity = maturity;
	}
	
	public int getPeriod()
	{
		return period;
	}

	public void setPeriod(int period)
	{
		this.period = period;
	}

	/**
	 * Returns null for anything but a table. The Lua key periodDays feeds period, not a field of
	 * the same name.
	 */
	public static PoMenses fromLuaObject(LuaObject lo) throws LuaException {
		if (lo == null || !lo.isTable()) return null;
		
		PoMenses pm = new PoMenses();
		pm.bloodDays = LuaUtils.toInt(lo.getField("bloodDays"));
		pm.period = LuaUtils.toInt(lo.getField("periodDays"));
		pm.maturity = LuaUtils.toDouble(lo.getField("maturity"));
		pm.mensesDelay = LuaUtils.toInt(lo.getField("mensesDelay"));
		
		long startDay = LuaUtils.toLong(lo.getField("startDay"));
		LogUtil.debug("test", "startday:" + startDay);
		pm.first_day = DateUtils2.formatDate(startDay);
		
		long guessDay = LuaUtils.toLong(lo.getField("guessDay"));
		// Only a non-zero guessDay sets bchao, so it stays null otherwise; startDay and result are
		// formatted without such a check.
		if (guessDay != 0) {
			pm.bchao = DateUtils2.formatDate(guessDay);
		}

		long result = LuaUtils.toLong(lo.getField("result"));
		pm.result = DateUtils2.formatDate(result);
		
		LuaObject all_period = lo.getField("all_period");
		// A new list replaces the initializer's, and entries that PeriodInfo.fromLuaObject rejects
		// as non-tables are skipped, so the list can be shorter than all_period.
		pm.periodInfoList = new ArrayList<PeriodInfo>();
		
		for (LuaObject e: LuaUtils.toList(all_period)) {
			PeriodInfo info = PeriodInfo.fromLuaObject(e);
			if (info != null)
				pm.periodInfoList.add(info);
		}
		
		return pm;
	}

	@Override
	public String toString() {
		return "PoMenses{" +
				"temperature='" + temperature + '\'' +
				", dipstick='" + dipstick + '\'' +
				", bchao='" + bchao + '\'' +
				", maturity=" + maturity +
				", period=" + period +
				", result='" + result + '\'' +
				", bloodDays=" + bloodDays +
				", first_day='" + first_day + '\'' +
				", mensesDelay=" + mensesDelay +
				", periodInfoList=" + periodInfoList +
				'}';
	}
}
