/*
 * Parses the baby-info answer into static state with setBabyInfos, and setRids turns that state
 * into the saved rid string. setRids must therefore run after setBabyInfos to reflect the latest
 * answer. The state lives in static fields shared by every caller, while each instance only
 * carries one baby's name, birth and sex.
 */
package com.evnotra.forum.po;

import android.content.Context;

import com.evnotra.forum.utils.cache.CachePreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户身份与宝宝信息（ucenter/baby.json 的 data：preInfo 备孕、pregInfo 怀孕、babyInfo 宝宝列表），
 * 以及由它得出的发帖身份 rid：1 备孕中、2 怀孕中、3 已有宝宝，按此顺序以逗号连接
 */
public class BabyInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String babyname;
	public String babybirth;
	public int babysex;

	private static boolean preparing;
	private static boolean pregnant;
	private static ArrayList<BabyInfo> babyInfos = new ArrayList<BabyInfo>();

	/** Keeps the identity of the answer's data, replacing the one kept before. */
	public static void setBabyInfos(String json) {
		// Resetting first means a missing data object or a parse failure leaves no identity from
		// an earlier answer. In that case setRids saves an empty string.
		preparing = false;
		pregnant = false;
		babyInfos = new ArrayList<BabyInfo>();
		try {
			JSONObject data = new JSONObject(json).optJSONObject("data");
			if (data == null) {
				return;
			}
			preparing = data.optJSONObject("preInfo") != null;
			pregnant = data.optJSONObject("pregInfo") != null;
			JSONArray babies = data.optJSONArray("babyInfo");
			for (int i = 0; babies != null && i < babies.length(); i++) {
				JSONObject jo = babies.getJSONObject(i);
				BabyInfo info = new BabyInfo();
				info.babyname = jo.optString("babyname");
				info.babybirth = jo.optString("babybirth");
				info.babysex = jo.optInt("babysex");
				babyInfos.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Saves the rids of the identity kept (see the class comment). */
	public static void setRids(Context context) {
		StringBuilder rids = new StringBuilder();
		if (preparing) {
			rids.append("1");
		}
		if (pregnant) {
			// A comma goes in only when something precedes it, so preparing with babies but not
			// pregnant gives "1,3".
			rids.append(rids.length() > 0 ? ",2" : "2");
		}
		if (!babyInfos.isEmpty()) {
			rids.append(rids.length() > 0 ? ",3" : "3");
		}
		CachePreferences.saveInitRid(context, rids.toString());
	}
}
