// Stand-in for an OpenIM SDK class (under the letter its caller uses): keeps the session id for an
// IM account made later.
package com.alibaba.mobileim;

public class a {

    private static String sessionId;

    public static void a(String sid) {
        sessionId = sid;
    }

    static String getSessionId() {
        return sessionId;
    }
}
