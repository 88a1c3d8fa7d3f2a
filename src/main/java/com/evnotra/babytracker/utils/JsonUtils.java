/*
 * Static helpers that test whether a string parses as a JSON object or array with org.json, and
 * convert between JSON text and Java objects with one shared Gson instance. The string-based
 * readers check isJson first and return null for empty or unparsable text instead of handing it to
 * Gson.
 */
package com.evnotra.babytracker.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    private static Gson gson = new Gson();

    /**
     * 校验是否是Json
     */
    public static boolean isJson(String toString) {
        // Null or empty input gives false, since both checks start from TextUtils.isEmpty before
        // trying to parse.
        return isJsonArray(toString) || isJsonObject(toString);
    }

    /**
     * @param json <ul>
     *             <li>cannot accept "Array" Type json,
     *             such as [{},{}];return false. </li>
     *             <li>can accept {},return true</li>
     *             </ul>
     */
    public static boolean isJsonObject(String json) {
        boolean parseSuccess = !TextUtils.isEmpty(json);
        if (parseSuccess) {
            try {
                new JSONObject(json);
            } catch (JSONException e) {
                parseSuccess = false;
            }
        }
        return parseSuccess;
    }

    /**
     * @param json <ul>
     *             <li>cannot accept "Object" Type json,
     *             such as {};return false. </li>
     *             <li>can accept [{},{}],return true</li>
     *             </ul>
     */
    public static boolean isJsonArray(String json) {
        boolean parseSuccess = !TextUtils.isEmpty(json);
        if (parseSuccess) {
            try {
                new JSONArray(json);
            } catch (JSONException e) {
                parseSuccess = false;
            }
        }
        return parseSuccess;
    }

    @Nullable
    public static <T> T fromJson(String json, Class<T> clazz) {
        LogUtil.info("test", "is json? " + isJson(json));
        if (!isJson(json)) return null;
        // Text that is valid JSON but does not fit clazz can still make Gson throw
        // JsonSyntaxException.
        return gson.fromJson(json, clazz);
    }

    public static <T> List<T> fromJsonList(String json, Type type) {
        // The check passes for any JSON object or array text, since isJson already covers arrays.
        if ((!isJson(json) && !isJsonArray(json))) return null;
        return gson.fromJson(json, type);
    }

    @Nullable
    public static String toJson(@Nullable Object o) {
        if (o == null) {
            return null;
        } else if (o instanceof String) {
            // A String is returned unchanged rather than encoded, so abc comes back as abc, not as
            // a quoted JSON string.
            return (String) o;
        } else if (o instanceof JSONObject || o instanceof JSONArray) {
            // org.json values use their own toString, which already yields JSON text.
            return o.toString();
        } else {
            return gson.toJson(o);
        }
    }

    public static <T> T fromReader(Reader in, Type type) {
        // Syntax and IO errors are printed and turned into a null result.
        try {
            return gson.fromJson(in, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JsonIOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
