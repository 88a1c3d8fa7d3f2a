package com.evnotra.crazy.entity;

/**
 * 签到实体类
 */
public class SignModel implements JsonTag {

	// {"status":"1",	是否签到
	// "last_sign_date":"1435107314",					上次签到日期
	// "sign_count_series":"1",						连续签到天数
	// "sign_type":"0",
	// "sign_count_week":"1",							本周连续签到天数
	// "kedou":"5",									签到得到的可豆
	// "total_kedou":"1641",							总可豆数
	// "Message":"获得5可豆"}							提示信息
	public long last_sign_date;
	public int sign_count_series;
	public int sign_type;
	public int sign_count_week;
	public int kedou;
	public int total_kedou;
	public int status; // 1为已签到，0为未签到

	/**
	 * Only status 1 counts as signed; every other value, including unexpected ones, means not
	 * signed.
	 */
	public boolean hasSigned() {
		return status == 1;
	}
	
	@Override
	public String toString() {
		// status is not included in this string.
		return "SignModel{" +
				"last_sign_date=" + last_sign_date +
				",sign_count_series=" + sign_count_series +
				",sign_type=" + sign_type +
				",sign_count_week=" + sign_count_week +
				",kedou=" + kedou +
				",total_kedou=" + total_kedou +
				'}';
	}
}
