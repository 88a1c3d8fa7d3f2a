// Stand-in for the OpenIM SDK's CloudChatSyncUtil (called member only).
package com.alibaba.mobileim.channel.cloud.message;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class CloudChatSyncUtil {

    /** The query parameters of the url, decoded; null for a url without a query. */
    public static Map<String, String> parseQueryString(String url) {
        if (url == null || url.indexOf('?') < 0) {
            return null;
        }
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return params;
    }
}
