/*
 * Reads server replies of the form in the class comment with org.json and never throws: every
 * entry point first calls parse, which yields null for null or malformed text, and each getter
 * then falls back to null, empty text, 0 or -1. toJsonObject and parseArray unwrap the data field
 * when present, so callers may pass either a full reply or a bare payload. The typed getters take
 * an already parsed object and only guard against that object being null.
 */
package com.evnotra.crazy.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回的json：{"error_code":0,"error_message":"","count":n,"data":...}，以及取字段的工具
 */
public class JsonUtils {

    private static final String ERROR_CODE = "error_code";
    private static final String ERROR_MESSAGE = "error_message";
    private static final String DATA = "data";

    /** 服务器返回的json时为其data对象，其他json对象为它本身；不是json对象时返回null */
    public static JSONObject toJsonObject(String json) {
        JSONObject object = parse(json);
        // The data member is taken only when error_code is present; e.g.
        // {"error_code":0,"data":{"a":1}} yields {"a":1}, while {"a":1}, or a reply whose data is
        // missing or an array, yields the whole object.
        JSONObject data = object != null && object.has(ERROR_CODE) ? object.optJSONObject(DATA) : null;
        return data != null ? data : object;
    }

    private static JSONObject parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /** 应答的data数组（或本身是json数组）；都不是时返回null */
    public static JSONArray parseArray(String json) {
        if (json == null) {
            return null;
        }
        JSONObject object = parse(json);
        // Any parsed object is treated as a reply even without error_code: its data array comes
        // back, or null when data is missing or not an array; the bare-array attempt runs only
        // when the text is not an object.
        if (object != null) {
            return object.optJSONArray(DATA);
        }
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /** 返回的错误码，无法解析时为-1 */
    public static int getErrorCode(String response) {
        JSONObject json = parse(response);
        // Unparsable text and a reply without a numeric error_code both give -1.
        return json == null ? -1 : json.optInt(ERROR_CODE, -1);
    }

    public static String getErrorMessage(String response) {
        JSONObject json = parse(response);
        return json == null ? "" : json.optString(ERROR_MESSAGE, "");
    }

    /** data字段的文本，没有时为null */
    public static String getData(String response) {
        JSONObject json = parse(response);
        // isNull is true for a missing key and for an explicit JSON null, so opt below never
        // returns null here; arrays, objects and numbers all come back as their text form.
        if (json == null || json.isNull(DATA)) {
            return null;
        }
        return json.opt(DATA).toString();
    }

    /** data字段是json对象时返回它，否则为null */
    public static JSONObject getDataObject(String response) {
        JSONObject json = parse(response);
        return json == null ? null : json.optJSONObject(DATA);
    }

    /** 字段的文本，没有时为"" */
    public static String getString(JSONObject json, String key) {
        return getString(json, key, "");
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        // Checking isNull first makes an explicit null return defaultValue; optString alone would
        // return the text "null".
        if (json == null || json.isNull(key)) {
            return defaultValue;
        }
        return json.optString(key, defaultValue);
    }

    public static String getString(String json, String key, String defaultValue) {
        // The text goes through toJsonObject, so for a full reply the key is looked up inside its
        // data object.
        return getString(toJsonObject(json), key, defaultValue);
    }

    /** 整数字段，没有或不是数字时为0 */
    public static int getInt(JSONObject json, String key) {
        // org.json's optInt also converts numeric strings such as "7"; anything else gives 0.
        return json == null ? 0 : json.optInt(key, 0);
    }

    public static long getLong(JSONObject json, String key) {
        return json == null ? 0 : json.optLong(key, 0);
    }

    public static double getDouble(JSONObject json, String key) {
        return json == null ? 0 : json.optDouble(key, 0);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    public static JSONObject getJSONObject(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }
}
