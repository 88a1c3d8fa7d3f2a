// Stand-in for the Alibaba TAE SDK's JSONUtils.
package com.alibaba.sdk.android.util;

import org.json.JSONObject;

public class JSONUtils {

    /** The string under key, or null when it is absent or JSON null. */
    public static String optString(JSONObject json, String key) {
        if (json == null || json.isNull(key)) {
            return null;
        }
        return json.optString(key);
    }
}
