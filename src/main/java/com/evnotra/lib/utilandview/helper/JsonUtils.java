/*
 * Wraps org.json parsing so malformed input does not throw. parseObject returns null, and the two
 * opt helpers parse the whole text on each call. They return 0 or an empty string when the key is
 * missing or the text does not parse.
 */
package com.evnotra.lib.utilandview.helper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    @Nullable
    public static JSONObject parseObject(@NonNull String jsonString) {
        // Text that is not a JSON object leaves this null, so callers must check the result.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 如果没有（或者解析错误）会返回0
     */
    public static int optIntFromJson(String json, String keyName) {
        int result = 0;

        try {
            JSONObject jsonObject = new JSONObject(json);
            result = jsonObject.optInt(keyName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String optStringFromJson(String json, String keyName) {
        String result = "";

        try {
            JSONObject jsonObject = new JSONObject(json);
            result = jsonObject.optString(keyName, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
