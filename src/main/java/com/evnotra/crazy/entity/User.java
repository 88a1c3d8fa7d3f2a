/*
 * Maps a user JSON object onto public fields with lenient opt* reads, so absent keys become 0 or
 * an empty string instead of an error.
 */
package com.evnotra.crazy.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class User implements JsonTag {

	/**
	 * Rename status codes; their numbers do not follow declaration order, since in-progress is 3
	 * and failed is 2.
	 */
	public static final int RENAMESTATUE_NO = 0;
	public static final int RENAMESTATUE_SUCCESS = 1;
	public static final int RENAMESTATUE_ING = 3;
	public static final int RENAMESTATUE_FAILED = 2;
	
	public int gender;
	public String mate;
	public int uid;
	public int pregnancy;
	public String cuid;
	public String username;
	public String access_token;
	public int isrename = RENAMESTATUE_SUCCESS;
	public String mateusername;

	public static User fromJson(JSONObject jo) throws JSONException {

		User user = new User();
		user.gender = jo.optInt("gender");
		user.mate = jo.optString("mate");
		user.uid = jo.optInt("uid");
		user.pregnancy = jo.optInt("pregnancy");
		user.cuid = jo.optString("cuid");
		user.username = jo.optString("username");
		user.access_token = jo.optString("access_token");
		// Falls back to RENAMESTATUE_SUCCESS when the key is missing. This matches the field's
		// initial value, so a User built directly and one parsed without that key agree.
		user.isrename = jo.optInt("isrename", RENAMESTATUE_SUCCESS);
		user.mateusername = jo.optString("mateusername");
		return user;
	}

	@Override
	public String toString() {
	    return "User [gender=" + gender + ", mate=" + mate + ", uid=" + uid
	            + ", pregnancy=" + pregnancy + ", cuid=" + cuid + ", username="
	            + username + ", access_token=" + access_token + ", isrename="
	            + isrename + ", mateusername=" + mateusername + "]";
	}
	
}
