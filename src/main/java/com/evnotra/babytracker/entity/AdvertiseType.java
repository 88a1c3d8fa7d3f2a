/*
 * Pairs a pregnancy type code, one of the TYPE_ constants, with the list of advertisements to show
 * for that type.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

/**
 * 显示广告的类型
 */
public class AdvertiseType {
	public static final int TYPE_BABY = 0;
	public static final int TYPE_PREGNANT = 1;
	public static final int TYPE_BEGINNING_PREGNANT = 3;
	public static final int TYPE_PERIOD = 4;
	
	public int pregnancyType;
    public List<Advertise> advertiseArray;
}
