/*
 * Extends BaseHardware with a recommend flag, a purchase link and hasBinded, which starts false.
 * isRecommend is true only when recommend is 1.
 */
package com.evnotra.crazy.entity;

/**
 * 已准备硬件设备（已购入）
 */
public class ReadiedHardware extends BaseHardware {
    public int recommend;// 是否推荐 1--是 0--否
    public String buy_url;// 购买地址
    public boolean hasBinded = false;// 是否已绑定
    
    public boolean isRecommend() {
        return recommend == 1;
    }

	/**
	 * Prints only this class's three fields, not any inherited from BaseHardware.
	 */
	@Override
	public String toString() {
		return "ReadiedHardware{" +
				"recommend=" + recommend +
				", buy_url='" + buy_url + '\'' +
				", hasBinded=" + hasBinded +
				'}';
	}
}
