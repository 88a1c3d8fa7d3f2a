// Stand-in for ShareSDK's PlatformDb: the account a platform holds after sign-in, kept in memory.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {

    private final HashMap<String, String> values = new HashMap<String, String>();

    public String get(String key) {
        return values.get(key);
    }

    void putAll(Map<String, String> account) {
        values.putAll(account);
    }

    void clear() {
        values.clear();
    }

    public String getToken() {
        return values.get("token");
    }

    public String getUserId() {
        return values.get("userId");
    }

    public String getUserName() {
        return values.get("userName");
    }

    public String getUserIcon() {
        return values.get("userIcon");
    }
}
