package com.evnotra.forum.utils;

import java.util.ArrayList;
import com.evnotra.forum.po.PoHomeContent;
import com.evnotra.forum.po.PoAd;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's answers: {"error_code":0,"error_message":"","data":...}. A field that is
 * missing or of another type reads as 0, "", false or null, and an answer that can't be parsed
 * (or none, null) has error code -1.
 */
public class ResponseUtils {

	public static JSONObject toJsonObject(String json) {
		if (json == null) {
			return null;
		}
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			return null;
		}
	}

	public static int getErrorCode(String json) {
		JSONObject jo = toJsonObject(json);
		if (jo == null || !jo.has("error_code")) {
			return -1;
		}
		return jo.optInt("error_code", -1);
	}

	public static String getErrorMessage(String json) {
		JSONObject jo = toJsonObject(json);
		return jo == null ? "" : jo.optString("error_message", "");
	}

	/** The "data" object, or null. */
	public static JSONObject getData(String json) {
		JSONObject jo = toJsonObject(json);
		return jo == null ? null : jo.optJSONObject("data");
	}

	public static int getInt(JSONObject json, String key) {
		return getInt(json, key, 0);
	}

	public static int getInt(JSONObject json, String key, int defaultValue) {
		if (json == null || json.isNull(key)) {
			return defaultValue;
		}
		return json.optInt(key, defaultValue);
	}

	public static String getString(JSONObject json, String key) {
		if (json == null || json.isNull(key)) {
			return "";
		}
		return json.optString(key, "");
	}

	/** true, 1 or "1"/"true" */
	public static boolean getBoolean(JSONObject json, String key) {
		if (json == null || json.isNull(key)) {
			return false;
		}
		Object value = json.opt(key);
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value instanceof Number) {
			return ((Number) value).intValue() != 0;
		}
		return "1".equals(value.toString()) || "true".equalsIgnoreCase(value.toString());
	}

	public static JSONArray getJSONArray(JSONObject json, String key) {
		return json == null ? null : json.optJSONArray(key);
	}

	public static JSONObject getJSONObject(JSONArray array, int index) {
		return array == null ? null : array.optJSONObject(index);
	}

	/** 首页内容（帖子）列表 */
	public static ArrayList<PoHomeContent> parseHomeContents(JSONArray array) {
		return parseList(array, PoHomeContent.class);
	}

	/** 置顶内容在前，其后为其余内容 */
	public static ArrayList<PoHomeContent> mergeHomeContents(JSONArray top, ArrayList<PoHomeContent> contents) {
		ArrayList<PoHomeContent> merged = parseHomeContents(top);
		merged.addAll(contents);
		return merged;
	}

	public static ArrayList<PoAd> parseAds(JSONArray array) {
		return parseList(array, PoAd.class);
	}

	private static <T> ArrayList<T> parseList(JSONArray array, Class<T> type) {
		ArrayList<T> list = new ArrayList<T>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject jo = array.optJSONObject(i);
			T item = jo == null ? null : GsonUtils.fromJson(jo.toString(), type);
			if (item != null) {
				list.add(item);
			}
		}
		return list;
	}
}
