/*
 * Common view of one fetal heart sample, implemented by FhrData and LKNfhrData, with clone and
 * clear.
 */
package com.daltalix.data;

/**
 * FetalHeartData 常用接口，提供统一使用的数据结构
 */


public interface FHRInfo  extends Cloneable{

	int getFhr();

	int getToco();

	int getDevicePower();

	int getRealDevicePower();

	Object clone();

	void clear();

	public Integer  getBlueSignValue();

	boolean isTocoResetSuccess();

	boolean isBle();

	boolean isBabyWakeUpSuccess();
}
