// Stand-in for the OpenIM SDK's CustomLog: one log line, written "level@tag msg" so that a TagPattern
// finds it by level and tag.
package com.alibaba.mobileim.log;

public class CustomLog {

    private final int level;
    private final String tag;
    private final String msg;

    public CustomLog(int level, String tag, String msg) {
        this.level = level;
        this.tag = tag;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return level + "@" + tag + " " + msg;
    }
}
