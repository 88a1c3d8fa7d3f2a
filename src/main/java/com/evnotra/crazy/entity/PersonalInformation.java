/*
 * Holds a user's profile fields and turns them into JSON and back with Gson, using the field names
 * as keys.
 */
package com.evnotra.crazy.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class PersonalInformation implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These are the values of sex. getDisplaySex maps 1 and 2 to the Chinese labels and any other
	 * value to an empty string.
	 */
	public static final int BBS_SEX_MAN = 1;
	public static final int BBS_SEX_WOMAN = 2;

	public String birthday;
	public String field;
	public String pregnant;
	public String province;
	public String city;
	public int sex;

	public static PersonalInformation fromJson(String inJson) {
		Gson gson = new Gson();

		return gson.fromJson(inJson, PersonalInformation.class);
	}

	public String getDisplaySex() {
		String sex = "";
		if (this.sex == BBS_SEX_MAN) {
			sex = "男";
		} else if (this.sex == BBS_SEX_WOMAN) {
			sex = "女";
		}
		return sex;
	}

	public String toJsonString() {
		Gson gson = new Gson();

		return gson.toJson(this);
	}

	/**
	 * A null argument is ignored; otherwise all six fields are overwritten.
	 */
	public void copyFrom(PersonalInformation info) {
		if (info != null) {
			birthday = info.birthday;
			province = info.province;
			city = info.city;
			pregnant = info.pregnant;
			sex = info.sex;
			field = info.field;
		}
	}

}
