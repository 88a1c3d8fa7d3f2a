/*
 * JSON helpers built around one shared Gson instance. The is-checks validate a string with
 * org.json before any parse, so the String-based fromJson and fromType return null for empty or
 * malformed text instead of parsing it. The Reader overload skips that check and catches Gson's
 * syntax and IO exceptions instead. toJson converts in the other direction and passes strings
 * through unchanged.
 */
package com.evnotra.forum.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.Reader;
import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**  Gson 工具类 */
public class GsonUtils {
	private static final String TAG = "GsonUtils.fromJson";
	private static Gson gson = new Gson();

	/**
	 * 是否是JSONObject
	 * 
	 * @param json	待判断的数据
	 * */
	public static boolean isJsonObject(String json) {
		// Empty or null text is rejected without trying to parse it; otherwise the text counts as
		// an object only if the JSONObject constructor accepts it.
		boolean blnJson = (!TextUtils.isEmpty(json));
		if (blnJson) {
			try {
				new JSONObject(json);
			} catch (JSONException e) {
				blnJson = false;
			}
		}

		return blnJson;
	}

	/**
	 * 是否是JSONArray
	 * 
	 * @param json	待判断的数据
	 * */
	public static boolean isJsonArray(String json) {
		boolean blnJson = (!TextUtils.isEmpty(json));
		if (blnJson) {
			try {
				new JSONArray(json);
			} catch (JSONException e) {
				blnJson = false;
			}
		}
		return blnJson;
	}
	
	

	/**
	 * 是否是JSONObject或者是JSONArray格式
	 * @param json	待判断的数据
	 * */
	public static boolean isJson(String json) {

		// Tries an object first, then an array: "[1]" fails as an object but passes as an array,
		// while "abc" fails both.
		return isJsonObject(json) || isJsonArray(json);
	}

	/**
	 * 将json数据转为指定T对象
	 * <br><br>e.g. 如果是实体类<br>
	 * JsonBean jsonBean = GsonUtils.fromJson(jsonBeanStr, JsonBean.class)
	 * 
	 * @param json	待处理的Json
	 * @param clazz	转换的类型 
	 * */
	public static <T> T fromJson(String json, Class<T> clazz) {
		T t = null;
		// Text that is not a JSON object or array returns null instead of reaching Gson.
		if (isJson(json)) {
			t = gson.fromJson(json, clazz);
		}
		return t;
	}

	/**
	 * 将json数据转为指定T对象
	 * 
	 * @param json	待处理的Json
	 * @param type	转换的类型
	 * */
	public static <T> T fromType(String json, Type type) {
		T t = null;
		if (isJson(json)) {
			// Unchecked cast: the caller's T must match the Type passed in, or a
			// ClassCastException appears later where the result is used.
			t = (T) gson.fromJson(json, type);
		}
		return t;
	}

	/**
	 * 将json数据转为指定T对象
	 * 
	 * @param reader Json的Reader对象
	 * @param type 	转换的类型
	 */
	@SuppressWarnings("unchecked")
	public static <T> T fromType(Reader reader, Type type) {
		T t = null;

		try {
			// No pre-check is possible on a Reader, so malformed or unreadable input is caught
			// here and leaves the result null.
			t = (T) gson.fromJson(reader, type);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JsonIOException e) {
			e.printStackTrace();
		}

		return t;
	}

	/**
	 * Json格式对象转为字符串
	 * 
	 * @param jsonObject	Json格式对象
	 */
	public static String toJson(Object jsonObject) {
		String json = null;
		if (jsonObject != null) {
			// A String is assumed to be JSON already and is returned as is; org.json objects use
			// their own toString, and anything else is serialized by Gson. A null argument returns
			// null.
			if (jsonObject instanceof String) {
				json = (String) jsonObject;
			} else if (jsonObject instanceof JSONObject || jsonObject instanceof JSONArray) {
				json = jsonObject.toString();
			} else {
				json = gson.toJson(jsonObject);
			}
		}
		return json;
	}
}
