// Stand-in for the OpenIM SDK's IMUtil (called member only).
package com.alibaba.mobileim.utility;

public class IMUtil {

    /** True for a Latin letter. */
    public static boolean isEnglishOnly(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }
}
