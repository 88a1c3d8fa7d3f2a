/*
 * Stores a user's profile as public strings plus a sex code, converted to and from JSON with Gson
 * by field name; getDisplaySex gives a label and copyFrom overwrites these fields from another
 * profile.
 */
package com.evnotra.babytracker.entity;

import com.google.gson.Gson;

import java.io.Serializable;

//用户个人资料
public class PersonalInformation implements Serializable {
	private static final long serialVersionUID = 1L;

	//bbs
	public static final int BBS_SEX_MAN = 1;
	public static final int BBS_SEX_WOMAN = 2;

	/**
	 * 生日
	 */
	public String birthday;
	/**
	 * 所在省
	 */
	public String province;
	/**
	 * 所在城市
	 */
	public String city;
	/**
	 * 备孕方向field字段
	 */
	public String field;
	/**
	 * 是否妊娠
	 */
	public String pregnant;
	/**
	 * 性别。1代表男；2代表女
	 */
	public int sex;

	public static PersonalInformation fromJson(String json) {
		PersonalInformation info = new Gson().fromJson(json, PersonalInformation.class);
		return info;
	}

	/**
	 * Returns an empty string for any code other than 1 or 2, for example 0 when sex was never
	 * set.
	 */
	public String getDisplaySex() {
		String sexText = "";
		if (sex == BBS_SEX_MAN)
			sexText = "男";
		else if (sex == BBS_SEX_WOMAN)
			sexText = "女";
		return sexText;
	}

	public String toJsonString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}

	/**
	 * A null source leaves this object unchanged.
	 */
	public void copyFrom(PersonalInformation personalInformation) {
		if (personalInformation == null) return;
		this.birthday = personalInformation.birthday;
		this.province = personalInformation.province;
		this.city = personalInformation.city;
		this.pregnant = personalInformation.pregnant;
		this.sex = personalInformation.sex;
		this.field = personalInformation.field;
	}
}
