/*
 * Holds the result of a BBT analysis: a result type code named by the constants, a day count, and
 * a list of extra integers. luaToBbtAnalysResult builds it from a Lua table, reading the
 * ResultType, number and info fields through LuaConverter.
 */
package com.evnotra.crazy.entity;

import android.util.Log;

import com.evnotra.crazy.utils.LuaConverter;

import java.util.ArrayList;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;

/**
 * Bbt分析结果
 */
public class BbtAnalysResult implements JsonTag {
	
	public static final int BBTCurrent12Hours = 1;
	public static final int BBTCurrentPragnent = 2;// 怀孕状态
	public static final int BBTCurrentHightTemperature = 3;// 高温状态
	public static final int BBTCurrentMens = 4;// 排经期
	public static final int BBTCurrentShortDatas = 5;// 当前数据过少
	public static final int BBTPastNoOvulate = 6;// 过去未排卵
	public static final int BBTPastAbnormalLuteal = 7;// 过去黄体期异常
	public static final int BBTPastUnder12Days = 8;// 过去周期数据不足12天
	public static final int BBTPastShortRange = 9;// 过去上升幅度小于175
	public static final int BBTPastNoHighRange = 10;// 过去未进入12天高温范围
	public static final int BBTPastShortDatas= 11;// 过去数据过少
	public static final int BBTAnalysisNormal = 12;// 正常分析
	
	/**
	 * 分析结果类型
	 */
	public int resultType;
	/**
	 * 宫腔积血天数
	 */
	public int number;
	/**
	 * 分析结果附属信息
	 */
	public ArrayList<Integer> info;
	
	public BbtAnalysResult(int resultType, int number, ArrayList<Integer> info) {
		super();
		this.resultType = resultType;
		this.number = number;
		this.info = info;
	}
	
	/**
	 * A null table gives null. A LuaException raised while reading a field propagates to the
	 * caller.
	 */
	public static final BbtAnalysResult luaToBbtAnalysResult(
			LuaObject luaObject) throws LuaException {
		BbtAnalysResult bbtAnalysResult = null;
		
		if (luaObject != null) {
			final int resultType = LuaConverter.toInt(luaObject
					.getField("ResultType"));
			final int number = LuaConverter.toInt(luaObject
					.getField("number"));
			
			// Logs the parsed values at debug level under the tag test.
			Log.d("test", "resultType:" + resultType);
			
			final ArrayList<Integer> info = new ArrayList<Integer>();
			
			// Each element yielded for the info field is converted to an Integer and appended.
			for (LuaObject object : LuaConverter.toList(luaObject
					.getField("info"))) {
				info.add(LuaConverter.toInt(object));
			}
			
			Log.d("test", "info:" + info);
			
			bbtAnalysResult = new BbtAnalysResult(resultType, number, info);
		}
		
		return bbtAnalysResult;
	}
	
	@Override
	public String toString() {
		return "BbtAnalysResult [ResultType=" + resultType + ", number="
				+ number + ", info=" + info + "]";
	}
	
}
