package com.evnotra.babytracker.entity;

/**
 * 产检实体-孕期体重总览实体
 * 
 */
public class WeightPandectEntry implements JsonTag {

	/** 日期 */
	public String dateStr;
	/** 状态指标 */
	public String resultStr;

}
