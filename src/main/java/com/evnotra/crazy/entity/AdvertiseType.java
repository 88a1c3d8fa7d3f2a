/*
 * Pairs a pregnancy stage code, whose values the TYPE constants name, with the list of
 * advertisements for that stage.
 */
package com.evnotra.crazy.entity;

import java.util.List;

/**
 * 不同类型的备孕孕期广告
 *
 */
public class AdvertiseType {

	public static final int TYPE_PREPARE=0; // 备孕
	public static final int TYPE_PREGNANT=1; // 孕期
	public static final int TYPE_All=2; // 通栏
	
	/**
	 * 种类,0表示备孕,1表示孕期,2表示通栏
	 */
	public int pregnancyType;
	/**
	 * 该种孕期状态下的广告列表
	 */
	public List<Advertise> advertiseArray;
	
}
